package com.galdarix.uhome.usdk.model;

/**
 * The server's log level and log file path ("" when the server writes no file).
 */
public class LogConfig {

	private int level;
	private String path = "";

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getFilePath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
