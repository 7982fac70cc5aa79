package com.torvoria.data.entities;

/**
 * One row of the wishlist table. Unlike bookmarks and history, the image is a URL string.
 */
public class Wish {

    private int id;
    private String name;
    private String url;
    private String image;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * "dd/MM/yy | HH:mm".
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
