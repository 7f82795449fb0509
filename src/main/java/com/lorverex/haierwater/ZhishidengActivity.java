/*
 * Displays a fixed screen whose only control, the confirm button, closes the activity.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorverex.util.MyApplication;

public class ZhishidengActivity extends Activity {

    private Button quedingbutton;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zhishideng);

        MyApplication.getInstance().addActivity(this);

        // Views must be looked up before OnClickListener runs, since it attaches the listener to
        // quedingbutton.
        FindViewById();

        OnClickListener();
    }

    private void OnClickListener() {
        quedingbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result or passing anything back.
                ZhishidengActivity.this.finish();
            }
        });
    }

    private void FindViewById() {
        quedingbutton = (Button) findViewById(R.id.queding);
    }

}
