package com.pridatra.catchtoy.callback;

public interface ReportListener {

    /** Success: code 0, data = the payload of the response */
    void onReportDetail(int code, String msg, String data);

    /** Failure: server code or AppException code */
    void onReport(int code, String msg);
}
