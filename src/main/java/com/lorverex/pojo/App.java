/*
 * Holds a list of applist entries; the constructor and setter store the caller's list reference
 * itself, and toString prints it.
 */
package com.lorverex.pojo;

import java.util.List;

public class App {

	private List<applist> app;

	public List<applist> getApp() {
		return app;
	}

	public void setApp(List<applist> app) {
		this.app = app;
	}

	public App(List<applist> app) {

		this.app = app;
	}

	public App() {

	}

	@Override
	public String toString() {
		return "App [app=" + app + "]";
	}

}
