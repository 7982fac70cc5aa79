package com.torvoria.data.entities;

/**
 * One row of the bookmarks table. The image is the page icon as PNG bytes, or null.
 */
public class Bookmark {

    private int id;
    private String url;
    private String name;
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
