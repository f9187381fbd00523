/*
 * Retrofit interface for the file endpoints. Two GETs return the raw response for a file id or for
 * a form's PDF export. Two multipart POSTs each send a "file" part and return an
 * ImageUploadResult, the audio upload reusing that type. Every call is an Observable.
 */
package com.syvavia.api;

import com.syvavia.api.dto.ImageUploadResult;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface EkoApi {

    @GET("/file/file/{fileId}")
    Observable<Response> downloadFile(@Path("fileId") String fileId);

    @GET("/form/export/{formId}")
    Observable<Response> downloadPDF(@Path("formId") String formId);

    @Multipart
    @POST("/file/upload-image")
    Observable<ImageUploadResult> uploadImage(@Part("file") TypedFile file);

    @Multipart
    @POST("/file/upload-audio")
    Observable<ImageUploadResult> uploadAudio(@Part("file") TypedFile file);
}
