/*
 * A mutable pair of a sticker's size and ratio, held as doubles.
 */
package com.syvavia.Models;

public class StickerMetaData {
    public double size;
    public double ratio;

    public StickerMetaData(double size, double ratio) {
        this.size = size;
        this.ratio = ratio;
    }
}
