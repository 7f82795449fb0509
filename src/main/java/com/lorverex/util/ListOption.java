package com.lorverex.util;

public class ListOption {
	public String[] containsValue1=new String[]{
			"未绑定","意见反馈","关于"
	};
	public String[] containsValue2=new String[]{
			"未锁定","",""	
	};
	public String[] containsValue3=new String[]{
			"未锁定","","新版本"	
	};
}
