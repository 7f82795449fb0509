/*
 * Login screen that fills in the user name, and optionally the password, from SharedPreferences,
 * and sends the entered credentials to HaierWaterPurifierLoginClient. The remember-password state
 * lives in the static jizhumimaboolean. It is restored from the "jizhumima" preference in init,
 * written back by the checkbox listener and passed along with each login request. The other
 * buttons open the home, password-recovery or registration screen and finish this one. onCreate
 * must run FindViewById, then init, then OnClickListener: init needs the views, and its setChecked
 * call must come before the checkbox listener exists so that restoring the state writes no
 * preferences.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierGetUserDeviceClient;
import com.lorverex.http.HaierWaterPurifierLoginClient;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

public class Zhuce1 extends Activity {

    private Button fanhui;
    public EditText yonghuming;
    public EditText mima;
    private CheckBox jizhumima;
    /**
     * Static, so the value is shared by every instance of this screen; each login call passes it
     * as the remember-password flag.
     */
    private static Boolean jizhumimaboolean = true;

    private Button denglu;
    private String namestr;
    private String pwdstr = null;
    private TextView wangjimima;
    private TextView zhuce;
    private AlertDialog dengludialog = null;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce1);
        // Clears the stored transaction id each time the login screen is created.
        SharedPreferencesUtil.SaveTransactionId(getApplicationContext(), "");
        MyApplication.getInstance().addActivity(this);

        FindViewById();

        init();

        OnClickListener();

        // Hands this activity to the login client through that client's static contextSta field.
        HaierWaterPurifierLoginClient.contextSta = this;
    }

    private void init() {
        yonghuming.setText(SharedPreferencesUtil.GetOneString(this, "loginID"));

        // Places the cursor after the restored name instead of at its start.
        yonghuming.setSelection(yonghuming.getText().toString().length());

        // The password is restored only when the stored preference holds exactly the
        // remember-password text that the checkbox listener writes when checked.
        if (SharedPreferencesUtil.GetOneString(getApplicationContext(), "jizhumima").equals("记住密码")) {

            jizhumimaboolean = true;
            jizhumima.setChecked(true);

            mima.setText(SharedPreferencesUtil.GetOneString(this, "pwd"));
            mima.setSelection(mima.getText().toString().length());
            // Registered only when a password was restored. When the user name becomes empty,
            // message 1 is posted and the handler empties the password field, so the restored
            // password does not stay once the name is erased.
            yonghuming.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    if (yonghuming.getText().toString().length() == 0) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            jizhumimaboolean = false;
            jizhumima.setChecked(false);
        }
    }

    private void OnClickListener() {

        jizhumima
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {

                        // Each toggle writes both the name0 and jizhumima preferences, so the
                        // stored choice follows the checkbox at once instead of waiting for a
                        // login.
                        jizhumimaboolean = isChecked;
                        if (jizhumimaboolean)

                        {

                            SharedPreferencesUtil.SaveOneString(
                                    getApplicationContext(), "name0", "用户已登录");
                            SharedPreferencesUtil.SaveOneString(
                                    getApplicationContext(), "jizhumima", "记住密码");
                        }

                        if (!jizhumimaboolean) {
                            SharedPreferencesUtil.SaveOneString(
                                    getApplicationContext(), "name0",
                                    "用户未登录");
                            SharedPreferencesUtil.SaveOneString(
                                    getApplicationContext(), "jizhumima",
                                    "不记住密码");
                        }

                    }
                });

        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Zhuce1.this, UnHomeActivity.class);
                Zhuce1.this.startActivity(intent);
                finish();
            }
        });

        wangjimima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Zhuce1.this, Wangjimima1.class);
                Zhuce1.this.startActivity(intent);
                finish();
            }
        });

        zhuce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the saved registration fields so that Zhuce2, which fills its inputs
                // from them in getString2Edittext, opens blank.
                SharedPreferencesUtil.SaveZhuCeString(Zhuce1.this, "", "");
                Intent intent = new Intent();
                intent.setClass(Zhuce1.this, Zhuce2.class);
                Zhuce1.this.startActivity(intent);
                finish();
            }
        });

        denglu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without an active, connected network only a toast is shown, and no dialog or
                // request is started.
                if (getnet()) {
                    try {
                        HaierWaterPurifierGetUserDeviceClient.context = Zhuce1.this;
                        HaierWaterPurifierGetUserDeviceClient.cancelDiag = true;
                        dengludialog = new AlertDialog.Builder(Zhuce1.this)
                                .create();
                        // The waiting dialog cannot be closed with the back key. On the
                        // valid-input path it is handed to the login client, and this class does
                        // not close it itself.
                        dengludialog.setCancelable(false);
                        dengludialog.show();
                        dengludialog.getWindow().setContentView(
                                R.layout.mydialoglogin);
                    } catch (Exception e) {
                        System.out.println();
                    }
                    namestr = yonghuming.getText().toString();
                    pwdstr = mima.getText().toString();
                    // Both fields only need to be non-empty. For example, a name with an empty
                    // password dismisses the waiting dialog and shows a toast without sending any
                    // request.
                    if (namestr.length() != 0 && pwdstr.length() != 0) {
                        HaierWaterPurifierLoginClient.SignUpPost(Zhuce1.this, namestr, pwdstr, 1,
                                jizhumimaboolean, dengludialog);
                    } else {
                        dengludialog.dismiss();
                        showToast("您的用户名或密码输入有误");
                    }
                } else {
                    Toast.makeText(Zhuce1.this, "无网络连接", 1000).show();
                }
            }
        });
    }

    /**
     * Handles only what == 1, which the user-name watcher posts, by clearing the password; other
     * messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mima.setText("");
                break;
            }
        }
    };

    protected boolean getnet() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null
        // NetworkInfo, as when there is no network, yields false.
        if (netinfo != null && netinfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    private void FindViewById() {

        fanhui = (Button) findViewById(R.id.fanhui);
        yonghuming = (EditText) findViewById(R.id.yonghuming);
        mima = (EditText) findViewById(R.id.mima);
        jizhumima = (CheckBox) findViewById(R.id.jizhumima);
        wangjimima = (TextView) findViewById(R.id.wangjimima);
        zhuce = (TextView) findViewById(R.id.zhucebutton);
        denglu = (Button) findViewById(R.id.denglubutton);
    }

}
