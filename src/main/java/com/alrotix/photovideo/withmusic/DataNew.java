/*
 * Mutable holder for one entry with four values: an int image id and strings for an icon name, an
 * image URL and a package name. The single constructor sets all four, and each field has a getter
 * and setter. Because that constructor is the only one, the field initialisers (-1 and one-space
 * strings) are always overwritten.
 */
package com.alrotix.photovideo.withmusic;

public class DataNew {
    private int idImage = -1;
    private String nameIcon_new = " ";
    private String urlImage_new = " ";
    private String packgename_new = " ";

    public DataNew(int idImage, String nameIcon_new, String urlImage_new, String packgename_new) {
        this.idImage = idImage;
        this.nameIcon_new = nameIcon_new;
        this.urlImage_new = urlImage_new;
        this.packgename_new = packgename_new;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }

    public String getNameIcon_new() {
        return nameIcon_new;
    }

    public void setNameIcon_new(String nameIcon_new) {
        this.nameIcon_new = nameIcon_new;
    }

    public String getUrlImage_new() {
        return urlImage_new;
    }

    public void setUrlImage_new(String urlImage_new) {
        this.urlImage_new = urlImage_new;
    }

    public String getPackgename_new() {
        return packgename_new;
    }

    public void setPackgename_new(String packgename_new) {
        this.packgename_new = packgename_new;
    }

}
