package com.syvavia.api.dto;

/**
 * Gson model of an upload response (image, audio and video): {success, imageId, error}. imageId
 * is the upload key that messages and profiles then refer to.
 */
public class ImageUploadResult {

    private boolean success;
    private String imageId;
    private String error;

    public boolean success() {
        return success;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * The server's message when success is false.
     */
    public String getError() {
        return error;
    }
}
