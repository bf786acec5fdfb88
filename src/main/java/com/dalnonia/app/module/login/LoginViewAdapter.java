/*
 * Pager adapter over a fixed list of prebuilt views; each page is the view at its index.
 */
package com.dalnonia.app.module.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoginViewAdapter extends PagerAdapter {
	private List<View> mData;
	public LoginViewAdapter(List<View> data) {
		super();
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mData.get(position));

		return mData.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mData.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
