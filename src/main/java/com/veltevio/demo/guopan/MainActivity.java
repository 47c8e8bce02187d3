package com.veltevio.demo.guopan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.STSSAggSdkListener;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * The example game: one screen that calls the aggregate SDK and writes every answer to gp_tv_log.
 */
public class MainActivity extends Activity {

    private TextView mLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_activity_main);
        mLog = findViewById(R.id.gp_tv_log);
        STSSAggGame.setSDKListener(new STSSAggSdkListener() {
            @Override
            public void onInitResult(InitResult result) {
                log("onInitResult: init finished");
                // login is dropped until init has finished, so it follows the init answer
                STSSAggGame.login();
            }

            @Override
            public void onAuthResult(STSSUToken token) {
                log("onAuthResult: suc=" + token.isSuc() + " game_uid=" + token.getGame_uid());
            }

            @Override
            public void onLogout() {
                log("onLogout");
            }

            @Override
            public void onPayResult(PayResult result) {
                log("onPayResult");
            }

            @Override
            public void onExitResult() {
                log("onExitResult");
            }

            @Override
            public void onResult(int code, String msg) {
                log("onResult: " + code + " " + msg);
            }
        });
        findViewById(R.id.gp_btn_invoke_init_and_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STSSAggGame.init(MainActivity.this);
            }
        });
        findViewById(R.id.gp_buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STSSAggGame.orderAndPay(payParams());
            }
        });
        findViewById(R.id.gp_btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STSSAggGame.logout();
            }
        });
        findViewById(R.id.gp_btn_invoke_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STSSAggGame.exit();
            }
        });
        findViewById(R.id.gp_btn_invoke_query_cert_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("isIdentify=" + STSSAggGame.isIdentify() + " isAdult=" + STSSAggGame.isAdult());
            }
        });
        findViewById(R.id.gp_btn_invoke_open_cert_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STSSAggGame.identify();
            }
        });
        STSSAggGame.onCreate();
    }

    private STSSPayParams payParams() {
        String serial = text(R.id.gp_serial_number);
        STSSPayParams params = new STSSPayParams();
        params.setCpOrderId(TextUtils.isEmpty(serial) ? "cp" + System.currentTimeMillis() : serial);
        params.setProductId(text(R.id.gp_item_id));
        params.setProductName(text(R.id.gp_item_name));
        params.setProductDesc(text(R.id.gp_item_description));
        params.setPrice(text(R.id.gp_price));
        params.setBuyNum(text(R.id.gp_item_count));
        params.setRatio("10");
        params.setCoinNum("100");
        params.setCurrencyName("gold");
        params.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
        params.setCallBack("example");
        params.setPayNotifyUrl("");
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("10001");
        params.setRoleName("Hero");
        params.setRoleLevel("10");
        params.setVip("1");
        return params;
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void log(String line) {
        mLog.append(line + "\n");
    }

    @Override
    protected void onStart() {
        super.onStart();
        STSSAggGame.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        STSSAggGame.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        STSSAggGame.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        STSSAggGame.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        STSSAggGame.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        STSSAggGame.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        STSSAggGame.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        STSSAggGame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        STSSAggGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        STSSAggGame.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        STSSAggGame.onConfigurationChanged(newConfig);
    }
}
