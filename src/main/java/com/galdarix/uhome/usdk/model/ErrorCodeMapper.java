/*
 * Translates integer error codes into uSDKErrorConst values through one static switch; callers
 * pass the raw code and get an enum constant back, and no state is kept between calls.
 */
package com.galdarix.uhome.usdk.model;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class ErrorCodeMapper {

	public static uSDKErrorConst toErrorConst(int err) {
		// This starting value is always overwritten, since every case and the default assign
		// retErr.
		uSDKErrorConst retErr = uSDKErrorConst.RET_USDK_OK;
		switch (err) {
		// Zero is the only code mapped to success; for example, 0 gives RET_USDK_OK.
		case 0:
			retErr = uSDKErrorConst.RET_USDK_OK;
			break;
		case 40015:
			retErr = uSDKErrorConst.RET_USDK_GET_ALARM_ERR;
			break;
		case 40014:
			retErr = uSDKErrorConst.RET_USDK_EXE_ERR;
			break;
		case 40006:
			retErr = uSDKErrorConst.RET_USDK_GET_DEV_INFO_ERR;
			break;
		case 40004:
			retErr = uSDKErrorConst.RET_USDK_TIMEOUT_ERR;
			break;
		 case 40023:
			 retErr = uSDKErrorConst.RET_USDK_GET_DEVSTATUS_ERR;
			 break;
		 case 40034:
			 retErr = uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
			 break;
		 case 40035:
			 retErr = uSDKErrorConst.RET_USDK_DEV_UNREADY_ERR;
			 break;
		case 40036:
			 retErr = uSDKErrorConst.RET_USDK_CREATE_SOCKET_ERR;
			 break;
		case 40037:
			 retErr = uSDKErrorConst.RET_USDK_CREATE_THREAD_ERR;
			 break;
		case 40038:
			 retErr = uSDKErrorConst.RET_USDK_CONFIG_DEV_BUSY_ERR;
			 break;
		case 40039:
			 retErr = uSDKErrorConst.RET_USDK_JSON_FORMAT_ERR;
			 break;
		case 40040:
			 retErr = uSDKErrorConst.RET_USDK_SSID_TOOLONG_ERR;
			 break;
		case 40041:
			 retErr = uSDKErrorConst.RET_USDK_PWD_TOOLONG_ERR;
			 break;
		 // Cases are not in numeric order, so check the whole switch before adding a code, because
		 // a duplicate case label would not compile.
		 case 40047:
			 retErr = uSDKErrorConst.RET_USDK_DEV_NOT_EXIST_ERR;
		 break;
		 case 40029:
			 retErr = uSDKErrorConst.RET_USDK_DEVICE_NOREPLY_ERR;
			 break;
			 
		 case 40048:
			 retErr = uSDKErrorConst.RET_USDK_JSON_TO_EPLUSPLUS_ERR;
			 break;
		 case 40046:
			 retErr = uSDKErrorConst.RET_USDK_UNRECV_SMART_ACK_ERR;
			 break;
		 case 40201:
			 retErr = uSDKErrorConst.RET_USDK_LOG_LEVEL_ERR;
			 break;
		 case 40202:
			 retErr = uSDKErrorConst.RET_USDK_LOG_SIZE_ERR;
			 break;
		 case 40203:
			 retErr = uSDKErrorConst.RET_USDK_LOG_PATH_ERR;
			 break;
		 case 40204:
			 retErr = uSDKErrorConst.RET_USDK_LOG_BUSY_ERR;
			 break;
		 case 40205:
			 retErr = uSDKErrorConst.RET_USDK_CLIEN_NOT_AUTH_ERR;
			 break;
		 case 40206:
			 retErr = uSDKErrorConst.RET_USDK_HAS_SET_DOMAIN;
			 break;
		 // Any code without a case, such as 40100 or a negative value, falls through to
		 // RET_USDK_OTHER instead of failing.
		 default:
			 retErr = uSDKErrorConst.RET_USDK_OTHER;
			 break;
		}
		return retErr;
	}
}
