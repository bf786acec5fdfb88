/*
 * A RelativeLayout that infers soft keyboard visibility from its bottom edge across layout passes
 * and reports init, show and hide states to an optional listener.
 */
package com.dalnonia.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * 根据布局高度的变化判断软键盘的显示与隐藏
 */
public class KeyboardLayout extends RelativeLayout {

	private static final String TAG = KeyboardLayout.class.getSimpleName() ;
	
	/**
	 * The largest bottom coordinate seen so far, taken as the height without the keyboard.
	 */
	private int mHeight ;
	private boolean mHasKeybord ;
	private boolean mHasInit ;
	
	private onKeyboaddsChangeListener mListener ;
	
	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}
	
	public void setOnkbdStateListener(onKeyboaddsChangeListener listener){
		mListener = listener ;
	}
	
	/**
	 * 对外键盘状态回调接口 
	 */
	public interface onKeyboaddsChangeListener{
		abstract void onKeyBoardStateChange(final int state);
	}
	
	/**
	 * Negative byte codes that reach the listener as int values.
	 */
	public static final byte KEYBOARD_STATE_INIT = -1 ;
	public static final byte KEYBOARD_STATE_HIDE = -2 ;
	public static final byte KEYBOARD_STATE_SHOW = -3 ;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		Log.v("devtag","onLayout onLayoutonLayoutonLayoutonLayoutonLayout");
		if (!mHasInit) {
			mHasInit = true;
			// The first layout records the bottom and reports INIT before any show or hide check.
			mHeight = b;
			if (null != mListener) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			mHeight = mHeight < b ? b : mHeight;
		}
		// A bottom below the recorded maximum means the keyboard is up, and SHOW fires on every
		// such layout pass, not only on the change. With a maximum of 1920 and b at 1100, SHOW
		// fires, and a later b of 1920 fires HIDE once.
		if (mHasInit && mHeight > b) {
			mHasKeybord = true;
			if (null != mListener) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
			Log.w(TAG, "show keyboard.......");
		}
		if (mHasInit && mHasKeybord && mHeight == b) {
			mHasKeybord = false;
			if (null != mListener) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
			Log.w(TAG, "hide keyboard.......");
		}
	}
}
