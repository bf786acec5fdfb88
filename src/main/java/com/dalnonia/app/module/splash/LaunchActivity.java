/*
 * Sends app launch to one of two splash screens, chosen by the stored "isGDT" flag that SplashAct
 * writes from the previous run's server config. When the intent says the task was only brought to
 * the front, it opens nothing. It always finishes itself, so it never stays in the back stack.
 * Pause and resume are forwarded to the analytics agent and CommonReportLogUtils.
 */
package com.dalnonia.app.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.utils.log.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.SharedPreferencesUtil;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // 任务只是被带回前台时不再打开开屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            boolean isGDT = SharedPreferencesUtil.getInstance().getBoolean("isGDT");
            LogUtil.e("isGDT=" + isGDT);
            if (isGDT) {
                startActivity(new Intent(this, SplashAct.class));
            } else {
                startActivity(new Intent(this, SplashCSJAct.class));
            }
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

}
