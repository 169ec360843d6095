/*
 * Mutable holder for six independent String values, each with a plain getter and setter and no
 * validation, so every field stays null until its setter is called and any value, including null
 * or empty, is stored as given.
 */
package com.obsavik.Bean;

public class CallInterfaceEntity {

    /**
     * Fields begin with capitals, so reflection on fields sees names such as ImageId, while bean
     * introspection of the accessors yields imageId.
     */
    private String ImageId;
    private String ImageURL;
    private String UploadAddress;
    private String RequestId; //请求ID
    private String UploadAuth;
    private String FileURL;

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getUploadAddress() {
        return UploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        UploadAddress = uploadAddress;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getUploadAuth() {
        return UploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        UploadAuth = uploadAuth;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setFileURL(String fileURL) {
        FileURL = fileURL;
    }
}
