package com.wellevo.app.data;

/**
 * The error body the server sends with a refused request.
 */
public class ApiErrorMessage extends BaseDataObject {

    /**
     * The code is looked up in ErrorMessage for the text shown to the user.
     */
    private String code;
    private String error;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
