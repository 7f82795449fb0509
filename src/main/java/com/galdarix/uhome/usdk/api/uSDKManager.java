/*
 * Gives apps one eagerly created manager that forwards SDK work to the SdkController singleton.
 * startSDK copies server files from the jar into the app's files directory, then asks the
 * controller to start. It waits up to five seconds on the returned CommandRecord for a reply and
 * may start a second time when checkSdkVersion returns true. Only an RET_USDK_OK reply marks the
 * controller started and refreshes devices. The running server version is a static string shared
 * through setRunningServerVer and read by getuSDKVersion and the version check.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * SDK接口调用管理器
 * 
 */
public class uSDKManager {

	// 本地版本号，需要加载的SDK Server 版本号
	private static final String mLocalServerVer = "2.0.03_2014062417";
	
	// 实例
	private static uSDKManager mInstance = new uSDKManager();
	
	// 触发器管理器
	private SdkController mTriggerManager = null;
		
	// 正在运行的SDK Server版本号
	private static String mRunningServerVer = ""; 
	


	/**
	 * 获取SDK当前版本号
	 * @return 客户端版本号与正在运行的SDK Server版本号
	 */
	public String getuSDKVersion(){
		
		// Joins the fixed client prefix with the running server version. Until setRunningServerVer
		// stores a value, the suffix is empty and the result ends in "-S".
		return "C2.0.02_2014062418-S"+ mRunningServerVer ; 
	}
	
	/**
	 * 获取SDK本地版本号
	 * @return 本地SDK Server版本号
	 */
	protected String getLocalServerVer(){
		
		return mLocalServerVer ; 
	}
	
	/**
	 * 获取正在运行的SDK Server版本号
	 * @return 正在运行的SDK Server版本号
	 */
	protected String getRunningServerVer(){
		
		return mRunningServerVer ;
	}
	
	/**
	 *	设置正在运行的SDK Server版本号
	 * 	@param serverVer 指定的SDK Server 版本号
	 */
	protected void setRunningServerVer(String serverVer){
		
		mRunningServerVer = serverVer ;
	}
	
	/**
	 * Private, and run once when the class loads for the static instance, so every
	 * getSingleInstance call shares the same controller reference.
	 */
	private uSDKManager() {
		
		 mTriggerManager = SdkController.getInstance() ;
	}
	
	/**
	 * 发送字符串数据
	 * @param msg
	 */
	protected void sendMsg(String msg){
		
		mTriggerManager.sendString(msg);
	}
	
	/**
	 * 获取接口层实例
	 * @return
	 */
	public static uSDKManager getSingleInstance(){
		
		return mInstance ;
	}

	/**
	 *	设置日志级别
	 * @param	logLevel		{@link	uSDKLogLevelConst}
	 * @param	isDebugVersion		是否为DEBUG测试版本, true为测试版本
	 */
	public uSDKErrorConst initLog(uSDKLogLevelConst logLevel, boolean isDebugVersion) {

		// 创建JSON数据包
		CommandRecord command = mTriggerManager.fireSetLogLevel(logLevel, isDebugVersion) ;
		
		// JSON数据组装错误
		if(command == null) {
			
			Logger.warn("initLog build json error!");
			// Nothing is sent when the command cannot be built.
			return uSDKErrorConst.RET_USDK_BUILD_JSON_ERR ;		
		}
		
		// 发送JSON数据
		mTriggerManager.sendString(command.getJson());
		
		return uSDKErrorConst.RET_USDK_OK ;
	}

	public uSDKErrorConst startSDK(Context context) {
		
		/* 1、启动SDK */
		if(mTriggerManager.isStarted())
		{
			// An already started SDK returns at once, skipping both the file copy and the
			// reconnect.
			return uSDKErrorConst.RET_USDK_OK;
		}
		if(context == null)
		{
			Logger.warn("startSDK error, the context is null!");
			return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
		}
		
		//将jar包中的文件拷贝到files目录下
		loadFiles(context, context.getFilesDir().getAbsolutePath());
		//连接服务器
		CommandRecord command = mTriggerManager.startSdk(context);
			
		if(command == null) {
			Logger.warn("startSDK connect server fail !");
			return uSDKErrorConst.RET_USDK_START_FAILED;
		}
		/* 等待响应 */
		synchronized (command) {
			try {
				// Waits at most 5 seconds unless the reply is already there, and is not re-checked
				// in a loop, so an early wakeup or an interrupt also falls through to the null
				// check below.
				if(command.getResponse() == null) {
					command.wait(5000L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
		
		/* 2、判断 启动状态 */
		Event event = command.getResponse();
		// On a missing reply, the request JSON is sent once more, the connection is dropped, and
		// TIMEOUT is returned. The started flag stays unset, so a later call retries the whole
		// start.
		if(event == null) {
			
			// 回应超时处理
			mTriggerManager.sendString(command.getJson());
			// 断开连接
			mTriggerManager.disconnect();
			Logger.warn("connect to uSDKServer success, but no answer!so return timeout error!");
			return uSDKErrorConst.RET_USDK_TIMEOUT_ERR;
		}
		else
		{/*检测SDK版本*/
			// When this returns true, the first reply is discarded and startSdk runs again. The
			// second reply alone decides the result, with the same five second wait and timeout
			// handling.
			if(mTriggerManager.checkSdkVersion(context, this.getRunningServerVer()))
			{
				
				/*是旧版本，关闭当前服务*/
				Logger.debug("the running server version is old,so stop it!");
				CommandRecord restartCommand = mTriggerManager.startSdk(context);
				
				if(restartCommand == null) {
					return uSDKErrorConst.RET_USDK_START_FAILED;
				}
				/* 等待响应 */
				synchronized (restartCommand) {
					try {
						if(restartCommand.getResponse() == null) {
							restartCommand.wait(5000L);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
				
				/*检测stop后的状态*/
				Event restartEvent = restartCommand.getResponse();
				if(restartEvent == null) {
					
					// 回应超时处理
					mTriggerManager.sendString(restartCommand.getJson());
					// 断开连接
					mTriggerManager.disconnect();
					Logger.warn("connect to uSDKServer success, but no answer!so return timeout error!");
					return uSDKErrorConst.RET_USDK_TIMEOUT_ERR;
				}
				

				// The reply's source is cast to the result code. A non-OK code is returned as it
				// is, without setting the started flag or refreshing devices.
				uSDKErrorConst ret = (uSDKErrorConst)restartEvent.getSource();
				if(ret == uSDKErrorConst.RET_USDK_OK) {
					// 本地登录状态改变
					mTriggerManager.setStarted(true);
					// 刷新设备列表
					mTriggerManager.fireRefreshDevices();
					Logger.debug("SDK is start ok, version is " + getuSDKVersion());
				}
				return ret;
			}
		}
		
		// The normal path, taken when no restart was needed.
		uSDKErrorConst ret = (uSDKErrorConst)event.getSource();
		if(ret == uSDKErrorConst.RET_USDK_OK) {
			// 本地登录状态改变
			mTriggerManager.setStarted(true);
			// 刷新设备列表
			mTriggerManager.fireRefreshDevices();
			Logger.debug("SDK is start ok, version is " + getuSDKVersion());
		}
		
		return ret ;
	}

	/**
	 *  停止SDK
	 */
	public uSDKErrorConst stopSDK() {
		
		// Returns OK whatever resetSdk does.
		mTriggerManager.resetSdk();
		Logger.debug("stop sdk now!");
		return uSDKErrorConst.RET_USDK_OK;
	}
	
	
	/**
	 *	加载SDK文件，拷贝jar包中的文件到files目录下，只针对jar包的启动形式
	 */
	protected void loadFiles(Context context, String filesDirPath) {
		
		JarFile jarFile = null;
		try {
			// 去除老版本的服务端文件
			File dirs = context.getFilesDir();
			// Checks only the files that ServerFileFilter accepts.
			File[] sdkFiles = dirs.listFiles(new ServerFileFilter(this));
			boolean isDelete = false;
			if(sdkFiles != null && sdkFiles.length > 0) {
				
				Logger.info("files dir has server file,so compare it!");
				try {
					for(File sdk : sdkFiles) {
						// Names that are empty, exactly "uSDKServer", or 11 characters or shorter
						// count as stale without a version check. Longer names have their version
						// read from the 12th character onward.
						if(TextUtils.isEmpty(sdk.getName())
								|| "uSDKServer".equals(sdk.getName())
								|| sdk.getName().length() <= 11) {
							
							Logger.info("server file is " + sdk.getName() + ", may be version 1.0 , so delete it.");
							isDelete = true ;
							break ;
						}
						
						// For a name of 11 prefix characters plus a version, substring(11) yields
						// just that version. A true result from isNewerVersion with the bundled
						// version first marks the file stale.
						if(Utils.isNewerVersion(mLocalServerVer, sdk.getName()
								.substring(11))) {
							Logger.info("server file is old,so delete it! local is " + sdk.getName() 
									+" , jar is " + mLocalServerVer);
							isDelete = true ;
							break ;
						}
					}
				
					// One stale server file clears the server files in the files directory
					// before copying; the app's other files stay.
					if(isDelete) {
						
						if(sdkFiles != null && sdkFiles.length > 0) {
							for(File file : sdkFiles) {
								file.delete();
							}
						}
					}
				} catch (Exception e) {
					
					e.printStackTrace() ;
				}
			}
			
			
			// 从jar包拷贝文件到手机
			URL fileURL = uSDKManager.class.getResource("files/default");
			// The cast works only when this class is loaded from a jar. Otherwise, as with a
			// missing resource, the outer catch ends the copy with nothing written.
			JarURLConnection jurlcon = (JarURLConnection)fileURL
					.openConnection();
			// Without caching, getJarFile returns a JarFile of its own, so closing it at the end
			// does not close a shared handle.
			jurlcon.setUseCaches(false);
			jurlcon.connect();
			jarFile = jurlcon.getJarFile();
			Enumeration<JarEntry>  jarEntries = jarFile.entries() ;  
			while(jarEntries.hasMoreElements()) { 
				
				JarEntry entry = jarEntries.nextElement(); 
				// Any entry whose path contains "files" anywhere is taken, not only entries beside
				// files/default.
				if(!entry.getName().contains("files")){
					continue ;
				}
				
				// Keeps the leading slash, so "x/files/a.so" gives "/a.so". The source URL is
				// rebuilt in the directory of files/default with that name.
				String name = entry.getName().substring(entry.getName().lastIndexOf("/")) ;
				String path = fileURL.toString().substring(0, fileURL.toString().lastIndexOf("/")) + name ;
				
				File checkFile = new File(filesDirPath+name);
				// An existing file is never overwritten; only the stale check above removes it so
				// that a new copy is made.
				if(checkFile.exists()) {
					continue;
				}
				
				URL url = new URL(path);
				URLConnection connection = url.openConnection();
				InputStream in = connection.getInputStream();
				
				FileOutputStream out = null;
				try {
					// The slash is dropped because openFileOutput takes a bare name. The file
					// lands in the same directory as the existence check only when filesDirPath is
					// the app's files directory, as startSDK passes.
					out = context.openFileOutput(name.replace("/", ""), Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					while(true) { 
						int readLen=in.read(buf);
						if(readLen == -1) break; 
						out.write(buf,0,readLen); 
					}
					
					Logger.debug("copy File " +entry.getName()+  " Success, Size = " + entry.getSize());
				} finally {
					// Closes both streams even if a read or write fails, and the failure then ends
					// the loop through the outer catch.
					in.close(); 
					if(out != null) {
						out.close();
					}
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace() ;
		} finally {
			// Closed in finally so the jar handle is released on every path, including a failed
			// copy.
			if(jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					e.printStackTrace() ;
				}
			}
		}


	}


	
}
