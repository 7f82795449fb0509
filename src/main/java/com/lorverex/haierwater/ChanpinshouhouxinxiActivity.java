/*
 * Shows the bound device's nickname, brand and model from stored product preferences and lets the
 * user rename or unbind the device. Renaming checks the edited name, then calls RenameDeviceClient
 * with a CommListener whose callback saves the new name and restarts HomeActivity. Unbinding asks
 * for confirmation and posts through UnbindDeviceClient. It then waits for one of two broadcast
 * actions, which UnbindReceiver handles by clearing stored state and moving to
 * LoginIsNotBindingHomeActivity. A TextWatcher keeps the nickname free of whitespace and within a
 * width budget where non-ASCII characters count double. Each network step shows a waiting dialog
 * that the callback or receiver later dismisses.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.constant.NetCondition;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;
import com.lorverex.http.RenameDeviceClient;
import com.lorverex.http.UnbindDeviceClient;
import com.lorverex.notification.service.AlarmService;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能描述：产品售后信息
 */

public class ChanpinshouhouxinxiActivity extends Activity {
  
	private Button fanhui;
	private Button wancheng;
	private EditText nickName;     //设备昵称
	private TextView type;       //设备品牌
	private TextView model;       //设备型号
	private TextView jiebang;

	// 是否解除绑定对话框
	private AlertDialog myDialog = null;
	// 是否解除绑定对话框取消按钮
	private TextView mydialognobutton = null;
	// 是否解除绑定对话框确定按钮
	private TextView mydialogyesbutton;
	// 修改昵称等待对话框
	private AlertDialog changenamedialog = null;
	// 解绑dialog
	private AlertDialog unbindDialog = null;
	// 是否解除绑定对话框标题
	private TextView textviewzhuxiao1, textviewzhuxiao2, textviewzhuxiao3;
	
	/**
	 * Listens for the unbind result, which arrives as a broadcast rather than a callback. It is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private UnbindReceiver receiver = new UnbindReceiver();
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chanpinshouhouxinxi);
		MyApplication.getInstance().addActivity(this);
		FindViewById();
		OnClickListener();
		// 设置昵称

		String nicheng = SharedPreferencesUtil.GetchanpinOneString(
				getApplicationContext(), "nicheng");
		nickName.setText(nicheng);
		// Puts the cursor at the end of the loaded nickname.
		nickName.setSelection(nickName.getText().toString().length());
		String typestr = SharedPreferencesUtil.GetchanpinOneString(
				getApplicationContext(), "pinpai");
		// The stored value can be the literal text "null", which is shown as an empty field rather
		// than as the word; the same applies to the model below.
		if(typestr.equals("null")){
			typestr = "";
		}
		type.setText(typestr);
		String modelstr = SharedPreferencesUtil.GetchanpinOneString(
				getApplicationContext(), "xinghao");
		if(modelstr.equals("null")){
			modelstr = "";
		}
		model.setText(modelstr);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.unbindfailed");
		filter.addAction("com.lorverex.haierwater.unbindsuccess");
		registerReceiver(receiver, filter);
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
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 功能描述：按钮事件
	 */

	private void OnClickListener() {
		
		wancheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button stays disabled while the waiting dialog is open, and the dialog's
				// dismiss listener enables it again, so each branch below that dismisses the
				// dialog also unlocks the button.
				wancheng.setEnabled(false);
				getdialog();
				String formorNikeName = SharedPreferencesUtil
						.GetchanpinOneString(getApplicationContext(), "nicheng");
				String nikename = nickName.getText().toString();
				if(nikename.length() == 0){
					changenamedialog.dismiss();
					wancheng.setEnabled(true);
					Toast.makeText(ChanpinshouhouxinxiActivity.this,"设备名称不能为空", Toast.LENGTH_SHORT).show();
				}else if (formorNikeName.equals(nikename)) {
					changenamedialog.dismiss();
					Toast.makeText(getApplicationContext(), "用户信息未修改", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// When online, the waiting dialog stays open until CommListener.callBack
					// dismisses it.
					boolean netConn = getnet();
					if (netConn) {
						RenameDeviceClient.RenameDevice(getApplicationContext(), nikename, new CommListener());
					} else {
						changenamedialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络无连接", Toast.LENGTH_SHORT).show();
					}
				}

			}

		});
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		jiebang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getmyDialog();
			}
		});

	}
	/**
	 * 功能描述：dialog等待
	 **/
	protected void getdialog() {
		// Builds a new dialog on each call and overwrites the field, so the callback always
		// dismisses the most recent one.
		changenamedialog = new AlertDialog.Builder(
				ChanpinshouhouxinxiActivity.this).create();

		changenamedialog.show();
		// Although it is set after show, the listener still fires on every later dismiss,
		// including the ones in CommListener.
		changenamedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            	wancheng.setEnabled(true);
            }
        });
		changenamedialog.getWindow().setContentView(R.layout.dialogyijianfankui);

	}

	protected void getmyDialog() {

		// The shared confirm layout has three title lines; only the middle one is used here and
		// the other two are hidden.
		myDialog = new AlertDialog.Builder(ChanpinshouhouxinxiActivity.this)
				.create();
		myDialog.show();
		myDialog.getWindow().setContentView(
				R.layout.mydialogzhuxiao);
		textviewzhuxiao1 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle1);
		textviewzhuxiao1.setVisibility(View.GONE);
		textviewzhuxiao2 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle2);
		textviewzhuxiao2.setText("是否解除绑定?");
		textviewzhuxiao3 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle3);
		textviewzhuxiao3.setVisibility(View.GONE);
		mydialognobutton = (TextView) myDialog.getWindow().findViewById(
				R.id.button_back_dialog);
		mydialognobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		mydialogyesbutton = (TextView) myDialog.getWindow().findViewById(
				R.id.button_yes_dialog);
		mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The waiting dialog is shown before the network check so the offline branch can
				// dismiss it; when online it stays open until UnbindReceiver receives a result
				// broadcast.
				getUnbindDialog();
				if(NetCondition.isNetOk(getApplicationContext())){
					UnbindDeviceClient.SignUpPost(ChanpinshouhouxinxiActivity.this);
				}else{
					unbindDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接出现问题，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

	}
	protected void getUnbindDialog() {
		// Replaces the field on each call, so UnbindReceiver dismisses the dialog from the latest
		// attempt.
		unbindDialog = new AlertDialog.Builder(ChanpinshouhouxinxiActivity.this).create();
		unbindDialog.show();
		unbindDialog.getWindow().setContentView(R.layout.mydialogmap);
	}


	/**
	 * 功能描述：给控件赋值
	 **/
    private void FindViewById() {
	fanhui = (Button) findViewById(R.id.fanhuibutton);
	wancheng = (Button) findViewById(R.id.wanchengbutton);
	nickName = (EditText) findViewById(R.id.tv_item_small1);
	// The watcher is attached before onCreate sets the stored nickname, so that text also passes
	// through the same filtering.
	nickName.addTextChangedListener(mTextWatcher);
	type = (TextView) findViewById(R.id.tv_item_small2);
	model = (TextView) findViewById(R.id.tv_item_small3);
	jiebang = (TextView) findViewById(R.id.jiebangbutton);

    }
    
    TextWatcher mTextWatcher = new TextWatcher() {  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        	String text = nickName.getText().toString();
        	// Taken before filtering, so the cursor returns to where the first whitespace was.
        	int cursor = text.split("\\s", 2)[0].length();
        	
            String filtered = stringFilter(text);  
              
            if(!text.equals(filtered)){  
                // setText re-enters this listener; the second pass finds nothing to strip, so it
                // stops. That pass may still cut the text to the length cap, so the cursor is kept
                // within the text.
                nickName.setText(filtered);  
                nickName.setSelection(Math.min(cursor, nickName.length()));  
            } 
            
            // Below five characters the width cannot reach 10 even when every character counts
            // double (4 × 2 = 8), so the filters are left unchanged.
            if(filtered.length() >= 5){
	        	// Replaces any earlier filter with a plain cap of 10 characters, which the width
	        	// check below may then tighten.
	        	InputFilter[] filters = {new InputFilter.LengthFilter(10)};
	        	nickName.setFilters(filters);
	        	int asciiCount =0;
	        	int otherCount =0;
	            char[] chars = filtered.toCharArray();  
	  
	            // 非ASCII字符按两个长度计算，总长度不超过10
	            for(int i=0; i <chars.length ; i++){  
	                if((chars[i]) < 128){  
	                    asciiCount++;  
	                }else{  
	                    otherCount++;  
	                }
	                
	                // Trace for "abcd中文中文": four ASCII characters count 4, then the non-ASCII ones
	                // bring the total to 6, 8 and 10 at the seventh character. The text is cut to
	                // its first seven characters and further input is capped at seven. For
	                // "abcdefghij" the tenth character reaches 10, nothing is cut and the cap is
	                // 10.
	                if(otherCount*2 + asciiCount >= 10){
	                	String newStr = filtered.substring(0, asciiCount+otherCount);  
	                	if(!newStr.equals(filtered)){  
	                		// setText re-enters onTextChanged; the shortened text reaches the
	                		// budget at its last character, so that pass cuts nothing and sets the
	                		// same cap again.
	                		nickName.setText(newStr);  
	                		nickName.setSelection(newStr.length());
	                	}

	                	// The cap is the number of characters that filled the budget, so a name
	                	// made of double-width characters allows fewer characters than an ASCII
	                	// one.
	                	InputFilter[] filters2 = {new InputFilter.LengthFilter(asciiCount+otherCount)};
	                	nickName.setFilters(filters2);
	                	break;
	                }
	            }
            } 
        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			 Log.d("haierWater_input", "CharSequence为：" + s + ";start为" + start + ";count为：" + count + ";after为："+after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	    private String stringFilter(String str) {  
	        String dest = "";  
	        if(str != null)  
	        {  
	            // \\s* also matches the empty string at every position, and replacing those empty
	            // matches with "" changes nothing, so the net effect is that every whitespace run
	            // is removed.
	            String   regEx   =   "\\s*|\t|\r|\n";     //正则表达式规则  
	            Pattern   p   =   Pattern.compile(regEx);     //把正则表达式规则编译成模板  
	            Matcher m   =   p.matcher(str);     //用编译好的正则表达式规则匹配字符串  
	            dest   =   m.replaceAll("");     //执行过滤完成  
	        }  
	        // A null input gives an empty string.
	        return dest;  
	    }		
    }; 

	/**
	 * 判断网络是否可用
	 */
	protected boolean getnet() {
		// Returns true only when there is an active network and it reports connected; with no
		// active network it returns false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		boolean netConn = true;
		if (netinfo != null && netinfo.isConnected()) {
			netConn = true;
		} else {
			netConn = false;
		}
		return netConn;
	}
	
	

	class CommListener  implements HaierWaterPurifierHTTPConnection.CallbackListener	{
		public void callBack(String ret,String responseCode) {
			// Runs on every response, whether it succeeds or fails; the name is read from the
			// field at this moment, not at the time the request was sent.
			changenamedialog.dismiss();
			final String nikename = nickName.getText().toString();
				try {
					JSONObject json = new JSONObject(ret);
					String retCode = (json.get("retCode")).toString();
					// Only retCode "00000" counts as success. Any other code, a missing key or
					// unparsable JSON shows the failure toast.
					if (retCode.equals("00000")) {
						setToast("昵称修改成功");
						SharedPreferencesUtil.SavechanpinOneString(
								getApplicationContext(), "nicheng", nikename);
						SharedPreferencesUtil.SaveOneString(
								getApplicationContext(), "name2", "已绑定"+nikename);
						// After the new name is saved, the existing home screen is finished
						// through its static instance and a fresh HomeActivity is started.
						HomeActivity.instance.finish();
						final Intent intent = new Intent();
						intent.setClass(ChanpinshouhouxinxiActivity.this,
								HomeActivity.class);
						startActivity(intent);
						finish();
					} else {
						changenamedialog.dismiss();
						setToast("昵称修改失败");
					}

				} catch (Exception e) {
					changenamedialog.dismiss();
					setToast("昵称修改失败");
				}
		}
		private void setToast(String info) {
			Toast.makeText(getApplicationContext(),info, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	class UnbindReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// An action other than these two is ignored.
			if(action.equals("com.lorverex.haierwater.unbindfailed")){
				unbindDialog.dismiss();
				Toast.makeText(getApplicationContext(), "解绑失败，请重新解绑", Toast.LENGTH_SHORT).show();
			}else if(action.equals("com.lorverex.haierwater.unbindsuccess")){
				unbindDialog.dismiss();
				Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
				// Clears the stored product info and resets the status labels before leaving.
				// AlarmService clears the stored device MAC once it has unsubscribed.
				SharedPreferencesUtil.SavechanpinString(ChanpinshouhouxinxiActivity.this);
				SharedPreferencesUtil.SaveOneString(ChanpinshouhouxinxiActivity.this, "name2", "未绑定");
				SharedPreferencesUtil.SaveOneString(
						ChanpinshouhouxinxiActivity.this, "name3","未锁定");
				SharedPreferencesUtil.SaveOneString(
						ChanpinshouhouxinxiActivity.this, "daiji","待机已取消");
				
				//解绑成功后取消原设备报警标识
				AlarmService.UNBING_TAG = false;
				BroadUtil.sendUnsubcribeDevice(getApplicationContext());
				
				// If HomeActivity.instance is null, calling finish throws and the catch finishes
				// LoginIsNotBindingHomeActivity.instance instead.
				try{
					HomeActivity.instance.finish();
				}catch(Exception e){
					LoginIsNotBindingHomeActivity.instance.finish();
				}
				// The confirm dialog from getmyDialog is still open under the waiting dialog and
				// is closed here before leaving.
				myDialog.dismiss();
				final Intent it2 = new Intent();
				it2.setClass(
						ChanpinshouhouxinxiActivity.this,
						LoginIsNotBindingHomeActivity.class);
				startActivity(it2);
				finish();
			}
		}
		
	}
}
