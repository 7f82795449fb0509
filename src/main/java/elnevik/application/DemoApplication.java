package elnevik.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import elnevik.consts.Const;

/**
 * 应用入口：控制界面通过它取得主线程的Handler，
 * 设备登录失败、取消订阅等结果在这里提示
 */
public class DemoApplication extends Application {
	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Const.MSG_DEVICE_LOGIN_OUT:
				case Const.MSG_COMMOND_RESULT:
					Toast.makeText(DemoApplication.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	public Handler getHandler() {
		return mHandler;
	}
}
