package com.telrono.healthyhelper.module.usercenter;

import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

/**
 * 完成加载用户信息或更新用户信息之后的回调函数
 */
public interface UserInfoCallback {
	/**
	 * 完成更新用户信息之后的回调函数
	 * 
	 * @param userInfo 更新后的用户信息
	 */
	void onInfoUpdated(UserProfile userInfo);
	/**
	 * 完成加载用户信息之后的回调函数
	 * 
	 * @param userInfo 加载的用户信息
	 */
	void onInfoLoaded(UserProfile userInfo);
}
