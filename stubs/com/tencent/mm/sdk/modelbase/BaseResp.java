// Stand-in for the WeChat SDK's BaseResp (WeChat's answer to a request), written for this project.
// IWXAPI.handleIntent builds one from the intent extras named here; the stand-in's sendReq puts
// them on the intent that starts <package>.wxapi.WXPayEntryActivity, and a test may put them there
// itself.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** int extra: the response type, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
    public static final String EXTRA_TYPE = "wx_resp_type";
    /** int extra: the error code, 0 paid, -1 failed, -2 cancelled. */
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    /** String extra (optional): the error text. */
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getType() {
        return type;
    }
}
