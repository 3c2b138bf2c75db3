/*
 * Common parent for the screens. onCreate logs, pushes the activity onto the application's
 * activity manager and locks portrait orientation, and onDestroy pops it again. Each lifecycle
 * step writes a log line. Subclasses supply onBindView, onInitView and onRegisterViewAction, which
 * the subclasses here call in that order from their own onCreate, after setContentView.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.utils.LogFactory;

import org.slf4j.Logger;

/**
 * Activity子类都需要继承的父类
 * 完成onRegisterViewAction()、onBindView()、onInitView()三个方法的抽象化
 * 
 */

public abstract class BaseActivity extends Activity {
	
	protected Logger logger = LogFactory.getLogger(getClass());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.logger.error(this.getClass().toString() + "onCreate");
		
		MainApplication app = (MainApplication) this.getApplication();
		// Pushed on every creation, including recreation after a configuration change; the
		// matching pop happens in onDestroy.
		app.getActivityManager().pushActivity(BaseActivity.this); //添加activity到栈

		// Portrait is forced for every subclass; a subclass that needs another orientation has to
		// change it after calling super.onCreate.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.logger.error(this.getClass().toString() + "onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.logger.error("onStart");
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		this.logger.error(this.getClass().toString() + "onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.logger.info("onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Taken off the stack again, also when it is destroyed without finishing (a configuration
		// change), so the stack holds no destroyed screen.
		((MainApplication) getApplication()).getActivityManager().popActivity(this);
		this.logger.info("onDestroy");
	}
	
	/**
	 * onBindView 组件声明初始化
	 * 
	 */
	public abstract void onBindView();
	/**
	 * onInitView 组件布局和样式设置
	 * 
	 */
	public abstract void onInitView();
	/**
	 * onRegisterViewAction 事件注册
	 * 
	 */
	public abstract void onRegisterViewAction();
}
