// Stand-in for the BeeCloud payment SDK's BCPayResult (cn.beecloud.entity): the result of a payment,
// "SUCCESS", "CANCEL" or "FAIL", with an error code and a detail.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    public static final String RESULT_FAIL = "FAIL";

    private final String mResult;
    private final Integer mErrCode;
    private final String mDetailInfo;

    public BCPayResult(String result, Integer errCode, String detailInfo) {
        mResult = result;
        mErrCode = errCode;
        mDetailInfo = detailInfo;
    }

    public String getResult() {
        return mResult;
    }

    public Integer getErrCode() {
        return mErrCode;
    }

    public String getDetailInfo() {
        return mDetailInfo;
    }
}
