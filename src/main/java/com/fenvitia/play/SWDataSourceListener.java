/*
 * Callback base for connection and stream events; every method is an empty default, so subclasses
 * override only what they need.
 */
package com.fenvitia.play;

public abstract class SWDataSourceListener {

	/**
	 * 连接成功
	 */
	public void onConnected() {
	}

	/**
	 * 重连
	 */
	public void onReconnecting(int ms) {
	}

	/**
	 * 连接断开
	 */
	public void onDisconnected(int errorCode) {
	}

	/**
	 * 屏幕旋转
	 */
	public void onScreenRotation(int rotate) {
	}

	public void onSensorInput(int type, int diff) {

	}

	public void onPlayInfo(String info) {
	}
}
