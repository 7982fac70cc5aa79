package com.torvoria.data.entities;

/**
 * One row of the history table, or a date header of the history list.
 */
public class History {

    private int id;
    private String url;
    private String title;
    private String date;
    private byte[] image;
    private boolean isHeader;

    public History() {
    }

    /**
     * Header row. The adapter shows a header's text through getUrl, so the date is kept in url as
     * well as in date.
     */
    public History(String date, boolean isHeader) {
        this.url = date;
        this.date = date;
        this.isHeader = isHeader;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * "dd/MM/yyyy".
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
