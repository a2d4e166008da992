/*
 * Result subclass that carries a raw body string plus an error code, a second message, a status
 * and a status code. Only the body can be read back through this class; the other fields are
 * set-only here.
 */
package com.telrono.healthyhelper.module.nearbyhospital.model;

import com.alrinor.library.net.Result;

public class HttpResult extends Result
{

    private String body;
    private int errorCode;
    private String message2;
    private int status;
    private int statusCode;

    public HttpResult()
    {
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String s)
    {
        body = s;
    }

    public void setErrorCode(int i)
    {
        errorCode = i;
    }

    public void setMessage2(String s)
    {
        message2 = s;
    }

    public void setStatus(int i)
    {
        status = i;
    }

    public void setStatusCode(int i)
    {
        statusCode = i;
    }
}
