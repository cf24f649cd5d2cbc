package com.letv.epg.widget;

import android.view.KeyEvent;

import com.letv.epg.listener.Intefaces;

public class ReginChecker {
	
	/**
	 * Lets the listener handle a move past the start or end of its region.
	 * 
	 * @param event
	 *            key event
	 * @param onArrivedReginListner
	 *            region listener
	 * @param isFocused
	 *            focus state, passed in from outside
	 * @return true if the listener handled the move
	 */
	public static boolean exe(KeyEvent event, Intefaces.OnReginArrivedListener onArrivedReginListner, boolean isFocused) {
		// Acts only when the listener is set, wants region checks and isFocused is true; key up
		// never triggers. Horizontal listeners react to left and right, others to up and down, and
		// any other key returns false.
		if(null != onArrivedReginListner && onArrivedReginListner.isCheckRegin() && event.getAction() != KeyEvent.ACTION_UP && isFocused) {
			if(event.getKeyCode() ==(onArrivedReginListner.isHorizontal() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP)) {
				return onArrivedReginListner.checkMovePreAndDo();
			}else if(event.getKeyCode() ==(onArrivedReginListner.isHorizontal() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN)) {
				return onArrivedReginListner.checkMoveNextAndDo();
			}
		}
		return false;
	}

}
