/*
 * Wraps the private SharedPreferences file "healthyhelperuser", which holds the username,
 * password, user icon and auto-login flag. Each setter writes one key with commit, which writes
 * synchronously on the calling thread. Getters return an empty string, or false for auto-login,
 * when a key is absent.
 */
package com.telrono.healthyhelper.module.usercenter.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

	private SharedPreferences prefs;

	public UserPreferences(Context context) {
		prefs = context.getSharedPreferences("healthyhelperuser", Context.MODE_PRIVATE);
	}
	
	public String getUsername(){
		return prefs.getString("username", "");
	}
	
	public void setUsername(String name){
		prefs.edit().putString("username", name).commit();
	}
	
	public void setAutoLogin(boolean auto){
		prefs.edit().putBoolean("autologin", auto).commit();
	}
	
	public String getPassword(){
		return prefs.getString("password", "");
	}
	
	public void setPassword(String password){
		prefs.edit().putString("password", password).commit();
	}
	
	public String getUserIcon(){
		return prefs.getString("usericon", "");
	}
	
	public void setUserIcon(String icon){
		prefs.edit().putString("usericon", icon).commit();
	}
	
	public boolean getAutoLogin(){
		return prefs.getBoolean("autologin", false);
	}
	
}
