/*
 * Shows a feedback form with a title field and a content field and sends both to the server
 * through HaierWaterPurifierFeedbackClient. Pressing the submit button opens a waiting dialog and
 * disables the button. The dialog's dismiss listener is what enables the button again, so each
 * path that ends the wait (empty input or the server callback) closes that dialog. The inner
 * CommListener receives the reply and closes the waiting dialog. It then uses getmyDialog to show
 * a one-button message with either thanks or a retry notice.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierFeedbackClient;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;
import com.lorverex.util.MyApplication;

import org.json.JSONObject;

public class YijianfankuiActivity extends Activity {

    /**
     * Result message dialog; each getmyDialog call replaces it with a new instance.
     */
    private AlertDialog myDialog = null;
    private TextView mydialogyesbutton = null;
    private AlertDialog yijianfankuidialog = null;

    private EditText biaoti;
    private EditText neirong;

    private Button fabubutton;
    private Button fanhuibutton;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yijianfankui);

        MyApplication.getInstance().addActivity(this);

        FindViewById();

        OnClickListener();
    }

    private void OnClickListener() {

        fanhuibutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        fabubutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown before the inputs are checked, so the empty-input branch
                // must dismiss it again; that dismissal also enables the button again through the
                // dismiss listener.
                getdialog();
                fabubutton.setEnabled(false);

                String biaotistr = biaoti.getText().toString();
                String neirongstr = neirong.getText().toString();
                // Both fields must be non-empty; nothing is trimmed, so text made only of spaces
                // passes this check.
                if (biaotistr.length() != 0 && neirongstr.length() != 0) {

                    HaierWaterPurifierFeedbackClient
                            .SignUpPost(getApplicationContext(), biaoti
                                    .getText().toString(), neirong.getText()
                                    .toString(), new CommListener());
                } else {
                    Toast.makeText(YijianfankuiActivity.this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
                    yijianfankuidialog.dismiss();
                }
            }
        });

    }

    protected void getdialog() {
        // A new dialog is built on every submit, so this field refers to the latest one, which is
        // the one CommListener cancels.
        yijianfankuidialog = new AlertDialog.Builder(this).create();
        yijianfankuidialog.show();
        yijianfankuidialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                fabubutton.setEnabled(true);
            }
        });
        // The custom layout is set only after show(), because AlertDialog installs its own content
        // when first shown and would replace anything set earlier.
        yijianfankuidialog.getWindow().setContentView(R.layout.dialogyijianfankui);
    }

    protected void getmyDialog(String title, String content) {
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogyijianfankui);

        TextView textview1 = (TextView) myDialog.getWindow().findViewById(
                R.id.yijianfankuititle1);
        // The first title line is hidden; only the second and third lines carry the caller's title
        // and content.
        textview1.setVisibility(View.GONE);
        TextView textview2 = (TextView) myDialog.getWindow().findViewById(
                R.id.yijianfankuititle2);
        textview2.setText(title);
        TextView textview3 = (TextView) myDialog.getWindow().findViewById(
                R.id.yijianfankuititle3);
        textview3.setText(content);
        mydialogyesbutton = (TextView) myDialog.getWindow().findViewById(
                R.id.button_yes_dialog_yijianfankui);
        mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    private void FindViewById() {
        fanhuibutton = (Button) findViewById(R.id.fanhuibutton);
        fabubutton = (Button) findViewById(R.id.fabubutton);
        biaoti = (EditText) findViewById(R.id.biaoti);
        neirong = (EditText) findViewById(R.id.neirong);
    }

    class CommListener implements HaierWaterPurifierHTTPConnection.CallbackListener {

        @Override
        public void callBack(String result, String Header) {
            // cancel() on the next line also fires the dismiss listener, which enables the button
            // a second time.
            fabubutton.setEnabled(true);
            yijianfankuidialog.cancel();
            // The literal string "fail" marks a request with no usable response; any other result
            // is parsed as JSON.
            if (result.equals("fail")) {
                getmyDialog("温馨提示", "由于网络问题，请稍后重试");
            } else {
                try {

                    JSONObject js = new JSONObject(result);
                    // Only a retCode of 00000 clears both fields and shows the thanks dialog. Any
                    // other code, invalid JSON, or a missing retCode key (which makes get throw)
                    // ends in the same retry notice.
                    if (js.get("retCode").toString().equals("00000")) { // 收到服务器返回

                        biaoti.setText("");
                        neirong.setText("");
                        getmyDialog("感谢您提出的珍贵意见及建议！", "我们将努力做得更好");
                    } else {
                        getmyDialog("温馨提示", "由于网络问题，请稍后重试");
                    }

                } catch (Exception e) {
                    getmyDialog("温馨提示", "由于网络问题，请稍后重试");
                }
            }
        }

    }
}
