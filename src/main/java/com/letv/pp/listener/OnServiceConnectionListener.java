package com.letv.pp.listener;

/**
 * Told by CdeHelper when the CDE service is bound or lost.
 */
public interface OnServiceConnectionListener {

	void onServiceConnected();

	void onServiceDisconnected();
}
