/*
 * Holds the command string of an image button; it carries no image data itself.
 */
package com.letv.epg.pojo;

/**
 * 图片按钮
 */
public class ImgTitle {

	private String cmd;	// 按钮命令

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
