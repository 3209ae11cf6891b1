/*
 * Keeps login, book and lock settings in the app's default SharedPreferences through one shared
 * instance. getInstance creates that instance on the first call and stores the given context on
 * every call; every getter and setter then goes through getPreferences with that context. Each
 * setter writes one key and commits it straight away, and each getter returns a fixed default when
 * the key was never saved.
 */
package com.cyvimex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

	/**
	 * This one instance is shared by every caller, and the last context passed to getInstance is
	 * the one used for all reads and writes.
	 */
	private static PreferenceStore instance = null;

	private Context context = null;
	
	/**
	 * These strings are the stored key names; renaming one makes any value saved under the old
	 * name unreachable.
	 */
	private final String bookIdKey = "bookID";
	private final String userIdKey = "userID";
	private final String tenantIdKey = "tenantID";
	private final String usernameKey = "username";
	private final String passwordKey = "password";
	private final String autoLoginKey = "auto_login";
	private final String appAuthKey = "appAuth";
	private final String lockStateKey = "lock_state";
	private final String lockPasswordKey = "lock_password";
	private final String firstOpenKey = "first_open_soft";
	private final String serviceInProcessKey = "service_in_process";//服务是否正在进行
	
	/**
	 * 获取配置
	 * @param context
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			// 只在第一此运行时调用
			instance = new PreferenceStore();
		}
		// 每次使用都重新设置上下文
		instance.context = context;
		return instance;
	}

	/**
	 * 取得软件是否为第一次打开
	 */
	public boolean isFirstOpen(){
		// It defaults to true, so it reads true until markFirstOpenDone stores false.
		return getBoolean2(firstOpenKey, true);
	}
	
	/**
	 * 标记已打开过
	 */
	public void markFirstOpenDone(){
		saveBoolean(firstOpenKey, false);
	}
	
	/************************* 下面添加配置项. ************************/


	/**
	 * support user config
	 */
	private PreferenceStore() {
	}
	
	/**
	 * 保存整数数据到key为name的配置项
	 * @param name
	 * @param value
	 */
	private void saveInt(String name, int value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name, value);
		// commit writes synchronously on the calling thread before it returns; the other save
		// methods do the same.
		editor.commit();
	}

	/**
	 * 保存字符型数据到key为name的配置项
	 * @param name
	 * @param value
	 */
	private void saveString(String name, String value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * 保存布尔型数据到key为name的配置项
	 * @param name
	 * @param value
	 */
	private void saveBoolean(String name, boolean value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	/**
	 * 取数字型配置，如果name找不到返回defaultVale
	 * @param name
	 * @param defaultValue
	 */
	private int getInt2(String name, int defaultValue) {
		SharedPreferences settings = getPreferences();
		// Reading a key that was stored with another type throws ClassCastException, so each key
		// must always be saved with one type.
		return settings.getInt(name, defaultValue);
	}

	/**
	 * 取字符型配置，如果name找不到返回defaultVale
	 * @param name
	 * @param defaultValue
	 */
	private String getString2(String name, String defaultValue) {
		SharedPreferences settings = getPreferences();
		return settings.getString(name, defaultValue);
	}

	/**
	 * 取布尔型配置，如果name找不到返回defaultVale
	 * @param name
	 * @param defaultValue
	 */
	private boolean getBoolean2(String name, boolean defaultValue) {
		SharedPreferences settings = getPreferences();
		return settings.getBoolean(name, defaultValue);
	}

	/**
	 * 取SharedPreferences对象。默认使用getDefaultSharedPreferences method
	 */
	private SharedPreferences getPreferences() {
		// This uses the context held in the field, so getInstance must have been called with a
		// non-null context before any read or write.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/************************* 配置项. ************************/
	/**
	 * 获取账本ID
	 */
	public Integer getBookId() {
		// An unset book ID reads as 0, and the same holds for the user ID.
		return getInt2(bookIdKey, 0);
	}
	/**
	 * 设置账本ID
	 * @param bookId
	 */
	public void setBookId(Integer bookId) {
		// A null bookId throws on unboxing, as does a null value passed to setUserId or
		// setTenantId.
		saveInt(bookIdKey, bookId);
	}
	/**
	 * 设置用户名
	 * @param username
	 */
	public void setUsername(String username) {
		saveString(usernameKey, username); 
	}
	/**
	 * 保存自动登录配置到文件
	 * @param value
	 */
	public void setAutoLogin(boolean value){
		saveBoolean(autoLoginKey, value);
	}
	/**
	 * 获取用户ID
	 */
	public Integer getUserId(){
		return getInt2(userIdKey, 0);
	}
	/**
	 * 保存用户ID到标识文件
	 * @param value
	 */
	public void setUserId(Integer value){
		saveInt(userIdKey, value);
	}
	/**
	 * 保存租户ID到标识文件
	 * @param value
	 */
	public void setTenantId(Integer value){
		saveInt(tenantIdKey, value);
	}
	/**
	 * 保存用户登录密码到配置文件
	 * @param value
	 */
	public void setPassword(String value){
		saveString(passwordKey, value);
	}
	/**
	 * 保存当前屏幕锁状态
	 * @param value
	 */
	public void setLockState(boolean value){
		saveBoolean(lockStateKey, value);
	}
	public String getUsername() {
		// Returns null when no username was saved; the lock password and app auth getters behave
		// the same way.
		return getString2(usernameKey, null);
	}
	/**
	 * 保存软件锁密码到配置文件
	 * @param value
	 */
	public void setLockPassword(String value){
		saveString(lockPasswordKey, value);
	}
	
	/**
	 * 设置软件认证编码
	 * @param value
	 */
	public void setAppAuth(String value){
		saveString(appAuthKey, value);
	}
	/**
	 * 获取是自动登录
	 */
	public boolean isAutoLogin(){
		// Both the auto-login and lock flags read false until they are set.
		return getBoolean2(autoLoginKey, false);
	}
	
	/**
	 * 是否屏幕已锁定
	 */
	public boolean isLockState(){
		return getBoolean2(lockStateKey, false);
	}
	/**
	 * 获取当前的屏幕锁密码
	 */
	public String getLockPassword(){
		return getString2(lockPasswordKey, null);
	}

	/**
	 * 获取软件认证编码
	 */
	public String getAppAuth() {
		return getString2(appAuthKey, null);
	}
}
