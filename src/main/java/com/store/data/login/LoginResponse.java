package com.store.data.login;

import com.google.gson.annotations.SerializedName;

import quaretia.io.quaretia.Model.StudentObj;

/**
 * The store's sign-in reply: the student as the school's own login gives it.
 */
public class LoginResponse {
    /**
     * The keys are "StatusCode" and "MESSAGE" in these cases. The status is a string and is
     * compared with "200".
     */
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("MESSAGE")
    private String message;
    @SerializedName("StudentObj")
    private StudentObj studentObj;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public StudentObj getStudentObj() {
        return studentObj;
    }
}
