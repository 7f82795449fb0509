package elnevik.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用入口：控制界面通过它取得主线程的Handler
 */
public class DemoApplication extends Application {
	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public Handler getHandler() {
		return mHandler;
	}
}
