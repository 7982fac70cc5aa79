/*
 * Holds one downloaded file's id, name, path, date text and MIME type as a plain bean, with one
 * getter and one setter per field and no checks.
 */
package com.torvoria.data.entities;

import java.io.Serializable;

/**
 * One row of the downloads table. Serializable so the clicked download outlives a recreation of
 * the downloads screen.
 */
public class Download implements Serializable {

    /**
     * Each field keeps its default, 0 or null, until its setter runs, so a Download can be passed
     * on partly filled.
     */
    private int id;
    private String name;
    /**
     * Kept as plain text; nothing here checks that the file is still there.
     */
    private String path;
    private String date;
    private String mimeType;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
