package com.elnofen.hai360.api;

/**
 * One file part of a multipart request: the form field name and the path of the file to send.
 */
public class FileEntry {
    private String fieldName;
    private String filePath;

    /**
     * Only the path is kept here; the file is not opened or checked.
     */
    public FileEntry(String fieldName, String filePath) {
        this.fieldName = fieldName;
        this.filePath = filePath;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFilePath() {
        return filePath;
    }
}
