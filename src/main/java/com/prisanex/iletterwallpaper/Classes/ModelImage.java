/*
 * Plain data holder for one wallpaper, filled by setters or by the three-argument constructor.
 * SubCategory_Adapter reads its id and its small and large URLs to draw the thumbnail and build
 * the display intent.
 */
package com.prisanex.iletterwallpaper.Classes;

/**
 * One wallpaper: its id (also the favourites key), category name and large and small image URLs.
 */
public class ModelImage {
    String id, cname, imaglarge, img_small;

    public ModelImage() {
    }

    /**
     * Leaves cname null; setCname is the only way to set it.
     */
    public ModelImage(String id, String imaglarge, String img_small) {
        this.id = id;
        this.imaglarge = imaglarge;
        this.img_small = img_small;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImaglarge() {
        return imaglarge;
    }

    public void setImaglarge(String imaglarge) {
        this.imaglarge = imaglarge;
    }

    public String getImg_small() {
        return img_small;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }
}
