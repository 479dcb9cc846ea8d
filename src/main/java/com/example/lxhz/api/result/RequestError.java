/*
 * Describes a failed request as an Error category plus a message, and offers a Builder that
 * creates the three common cases with their messages already filled in.
 */
package com.example.lxhz.api.result;

import com.example.lxhz.dto.Error;

public class RequestError {


    private Error error;
    private String msg;

    /**
     * Only the nested Builder calls this, and it then sets both fields directly.
     */
    private RequestError() {

    }
    public RequestError(Error error) {
        this.error = error;
    }

    /**
     * Any error built from a message alone is classed as OTHER_ERROR.
     */
    public RequestError(String msg) {

        error = Error.OTHER_ERROR;
        this.msg = msg;
    }

    public Error getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }


    /**
     * Each method creates a new RequestError and also stores it in result, replacing the previous
     * one. serverError and networdError copy their message from the enum's getError().
     */
    public static class Builder{

        private RequestError result;

        public RequestError serverError(){
            result = new RequestError();
            result.error = Error.SERVER_ERROR;
            result.msg = Error.SERVER_ERROR.getError();
            return result;
        }

        public RequestError otherError(String msg){
            result = new RequestError();
            result.error = Error.OTHER_ERROR;
            result.msg = msg;
            return result;
        }

        public RequestError networdError(){
            result = new RequestError();
            result.error = Error.NET_WORK_ERROR;
            result.msg = Error.NET_WORK_ERROR.getError();
            return result;
        }


    }

}
