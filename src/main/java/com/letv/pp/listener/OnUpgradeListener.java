package com.letv.pp.listener;

/**
 * Told by UpgradeTask how a CDE engine upgrade goes.
 */
public interface OnUpgradeListener {

	/**
	 * @param success true when the engine is up to date or the new one is saved
	 */
	void completed(boolean success);

	/**
	 * @param percent download progress of the upgrade package, 0-100
	 */
	void progress(int percent);
}
