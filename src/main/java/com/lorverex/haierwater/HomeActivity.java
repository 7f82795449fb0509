package com.lorverex.haierwater;

import android.os.Bundle;

public class HomeActivity extends LocationActivity {
	public static HomeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
