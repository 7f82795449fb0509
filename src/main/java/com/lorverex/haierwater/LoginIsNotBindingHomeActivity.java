package com.lorverex.haierwater;

import android.os.Bundle;

public class LoginIsNotBindingHomeActivity extends LocationActivity {
	public static LoginIsNotBindingHomeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
