/*
 * Registration form for a phone number and password that sends them through
 * HaierWaterPurifierClient. It then waits behind a modal dialog until a broadcast with the
 * CLOSEREGDIALOG action arrives. The entered values are saved to SharedPreferences by
 * SaveZhuCeString and read back in onCreate, so they refill the form when this screen is created
 * again. The agreement checkbox sets agreed, which controls whether the next-step button proceeds.
 * That button stays disabled from the request until the waiting dialog is dismissed.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.constant.NetCondition;
import com.lorverex.http.HaierWaterPurifierClient;
import com.lorverex.http.HaierWaterPurifierEmailClient;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

public class Zhuce2 extends Activity {

    /**
     * Action name of the broadcast that closes the waiting dialog; the receiver is registered for
     * this action in onCreate and unregistered in onDestroy.
     */
    public static final String CLOSEREGDIALOG = "com.lorverex.haierwater.closeregdialog";
    /**
     * Assigned in onCreate to the newest instance; nothing in this class resets it.
     */
    public static Zhuce2 instance = null;

    private Button fanhui;
    private TextView yonghuxieyi;
    private Button xiayibu;
    private CheckBox mycheckbox;
    private EditText phonenum;
    private EditText phonepwd;
    private LinearLayout layout1;
    private LinearLayout layout2;

    private boolean fasong = true;
    private EditText mailnum;
    private EditText mailpwd;
    private String mailstr;
    private String mailpwdstr = null;
    private String phonenumstr;
    private String phonepwdstr;

    /**
     * Starts true, so the next step is allowed until the checkbox reports unchecked.
     */
    private Boolean agreed = true;

    private AlertDialog myDialog3 = null;
    private TextView mydialogtext3 = null;
    private Button mydialogReturnbutton = null;
    private AlertDialog registerDialog = null;

    /**
     * Created with the activity; initFilter and onDestroy tie its registration to the activity's
     * lifetime.
     */
    private dialogReceiver receiver = new dialogReceiver();
    /**
     * 隐藏导航栏
     */
    private void HideNavigation() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce2);
        instance = this;

        MyApplication.getInstance().addActivity(this);

        FindViewById();

        getString2Edittext();

        OnClickListener();

        initFilter();

    }

    private void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSEREGDIALOG);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; without it Android reports a
        // leaked receiver when the activity is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void getString2Edittext() {
        // Index 0 holds the saved phone number and index 1 the password, matching the order
        // SaveZhuCeString is called with; a null entry leaves that field as the layout defines it.
        String newStr[] = SharedPreferencesUtil.GetZhuCeString(this);

        if (newStr[0] != null) {
            phonenum.setText(newStr[0]);
        }
        if (newStr[1] != null) {
            phonepwd.setText(newStr[1]);
        }
    }

    private void OnClickListener() {

        mycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });

        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Zhuce2.this, Zhuce1.class);
                Zhuce2.this.startActivity(intent);
                finish();
            }
        });

        yonghuxieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed values are saved before the agreement screen opens. This screen is not
                // finished, and the saved copy refills the fields whenever a new instance is
                // created.
                phonenumstr = phonenum.getText().toString();
                phonepwdstr = phonepwd.getText().toString();
                SharedPreferencesUtil.SaveZhuCeString(Zhuce2.this,
                        phonenumstr, phonepwdstr);
                Intent intent = new Intent();
                intent.setClass(Zhuce2.this, Zhuce3.class);
                Zhuce2.this.startActivity(intent);
            }
        });

        xiayibu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (agreed) {

                    if (NetCondition.isNetOk(getApplicationContext())) {
                        if (fasong) { // 手机号注册

                            phonenumstr = phonenum.getText().toString();
                            phonepwdstr = phonepwd.getText().toString();

                            // The phone number must be exactly 11 characters long and the password
                            // non-empty. A 10- or 12-character entry gets the toast and no
                            // request. The characters are not checked to be digits here.
                            if (phonenumstr.length() == 11
                                    && phonepwdstr.length() != 0) {
                                // The button is disabled before the dialog appears. The dialog's
                                // dismiss listener, fired when the CLOSEREGDIALOG broadcast
                                // dismisses it, is the only place that enables the button again.
                                xiayibu.setEnabled(false);
                                getRegisterDialog();
                                HaierWaterPurifierClient.SignUpPost(Zhuce2.this,
                                        phonepwdstr, phonenumstr);

                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "您输入的账号密码有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (!fasong) { // 邮箱注册
                            mailstr = mailnum.getText().toString();
                            mailpwdstr = mailpwd.getText().toString();
                            if (mailstr.length() != 0
                                    && mailpwdstr.length() != 0) {
                                // The sign-up request is started and Zhuce5 is opened at once,
                                // without waiting for the reply. The address and password go in
                                // the extras under mailstr and mailpwdstr.
                                HaierWaterPurifierEmailClient.SignUpPost(
                                        Zhuce2.this, mailstr, mailpwdstr, "0");
                                Intent intent = new Intent();
                                intent.setClass(Zhuce2.this, Zhuce5.class);
                                Bundle myPassData = new Bundle();
                                myPassData.putString("mailstr", mailstr);
                                myPassData.putString("mailpwdstr", mailpwdstr);
                                intent.putExtras(myPassData);
                                Zhuce2.this.startActivity(intent);
                                finish();
                            } else {
                                getmyDialog3("您的邮箱地址或密码输入有误");
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    getmyDialog3("请您查看并同意《用户协议》");
                }
            }
        });
    }

    protected void getRegisterDialog() {
        registerDialog = new AlertDialog.Builder(this).create();
        registerDialog.show();
        // Not cancelable, so the back key cannot end the wait; it ends only through dismiss.
        registerDialog.setCancelable(false);
        registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                xiayibu.setEnabled(true);
            }
        });
        // Reuses the feedback screen's waiting layout, set after show() so that AlertDialog's own
        // content does not replace it.
        registerDialog.getWindow().setContentView(R.layout.dialogyijianfankui);
    }

    /**
     * Each call creates and shows a new one-button dialog with the given text and replaces the
     * stored reference.
     */
    protected void getmyDialog3(String string) {
        myDialog3 = new AlertDialog.Builder(this).create();
        myDialog3.show();
        myDialog3.getWindow().setContentView(R.layout.mydialog5);
        mydialogtext3 = (TextView) myDialog3.getWindow().findViewById(R.id.title);
        mydialogtext3.setText(string);
        mydialogReturnbutton = (Button) myDialog3.getWindow().findViewById(
                R.id.button_yes_dialog);
        mydialogReturnbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog3.dismiss();
            }
        });
    }

    private void FindViewById() {

        fanhui = (Button) findViewById(R.id.fanhui);
        yonghuxieyi = (TextView) findViewById(R.id.yonghuxieyi);
        xiayibu = (Button) findViewById(R.id.xiayibu);
        layout1 = (LinearLayout) findViewById(R.id.linearlayoutid1);
        phonenum = (EditText) findViewById(R.id.shoujihaoma);
        phonepwd = (EditText) findViewById(R.id.mima);
        mycheckbox = (CheckBox) findViewById(R.id.checkboxid);

    }

    class dialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the CLOSEREGDIALOG action, dismissing the waiting dialog, which in turn
            // enables the next-step button again.
            if (intent.getAction().equals(CLOSEREGDIALOG)) {
                registerDialog.dismiss();
            }

        }

    }
}
