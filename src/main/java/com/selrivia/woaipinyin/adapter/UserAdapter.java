/*
 * Adapts User items into UserView rows for the library BaseAdapter, using each user's id as the
 * row id.
 */
package com.selrivia.woaipinyin.adapter;

import android.view.ViewGroup;

import com.selrivia.woaipinyin.model.User;
import com.selrivia.woaipinyin.view.UserView;

import zuo.biao.library.base.BaseAdapter;

/**成员信息列表	 */
public class UserAdapter extends BaseAdapter<User, UserView> {


	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}


	@Override
	public UserView createView(int position, ViewGroup parent) {
		return new UserView(activity, parent);
	}


}
