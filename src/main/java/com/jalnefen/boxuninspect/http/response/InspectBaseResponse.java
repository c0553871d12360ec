package com.jalnefen.boxuninspect.http.response;

/**
 * Envelope of the order and upload answers: {"errcode":200,"errmsg":"...","result":...,"count":n}.
 * count is the total number of records on the server, used for paging.
 */
public class InspectBaseResponse<T> {
    private int errcode;
    private String errmsg;
    private T result;
    private long count;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public long getCount() {
        return count;
    }
}
