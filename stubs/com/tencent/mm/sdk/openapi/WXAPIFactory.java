// Stand-in for the WeChat SDK's WXAPIFactory, written for this project. WeChat is not installed on
// this host: isWXAppInstalled() is false and sendReq() sends nothing and returns false.
// registerApp(appId) returns true (there is nothing to register with). handleIntent builds a
// BaseResp from the extras BaseResp.EXTRA_TYPE / EXTRA_ERR_CODE / EXTRA_ERR_STR and calls
// handler.onResp (it returns false, calling nothing, when the intent has no EXTRA_TYPE).
// For tests only: setWXAppInstalledForTests(true) makes WeChat count as installed; sendReq(PayReq)
// then starts <package>.wxapi.WXPayEntryActivity with a COMMAND_PAY_BY_WX response whose errCode
// is 0 if setPaidForTests(true) was called before (the flag is used up), else -2 (cancelled).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static volatile boolean installedForTests;
    private static volatile boolean paidForTests;

    /** For tests only: make WeChat count as installed on this host. */
    public static void setWXAppInstalledForTests(boolean installed) {
        installedForTests = installed;
    }

    /** For tests only: the next payment sent while WeChat counts as installed is made (errCode 0). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installedForTests;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installedForTests || req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            int errCode = paidForTests ? 0 : -2;
            paidForTests = false;
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(BaseResp.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
                return false;
            }
            handler.onResp(new BaseResp(intent.getIntExtra(BaseResp.EXTRA_TYPE, 0),
                    intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, -1),
                    intent.getStringExtra(BaseResp.EXTRA_ERR_STR)));
            return true;
        }
    }
}
