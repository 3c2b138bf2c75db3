/*
 * Base for the app's fragments: it gives each fragment a logger and declares the three setup steps
 * that MeFragment calls in order from onCreateView.
 */
package com.soltario.jiangdou.ui.fragment;

import android.app.Fragment;

import com.soltario.jiangdou.utils.LogFactory;

import org.slf4j.Logger;

/**
 * Fragment子类都需要继承的父类
 * 与BaseActivity一样完成onRegisterViewAction()、onBindView()、onInitView()三个方法的抽象化
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * getClass() returns the runtime subclass, so log lines name, e.g., MeFragment.
	 */
	protected Logger logger = LogFactory.getLogger(getClass());

	/**
	 * onBindView 组件声明初始化
	 */
	public abstract void onBindView();

	/**
	 * onInitView 组件布局和样式设置
	 */
	public abstract void onInitView();

	/**
	 * onRegisterViewAction 事件注册
	 */
	public abstract void onRegisterViewAction();
}
