/*
 * Serializable base that holds the result code and tip text, which most reply subclasses read from
 * the code and tip keys.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回执行结果错误代码0：失败;1:成功
	 */
	public int code;
	/**
	 * 返回执行结果的错误信息
	 */
	public String tips;

	public BaseBean() {
		super();
	}

	public BaseBean(int code, String desc) {
		super();
		this.code = code;
		this.tips = desc;
	}

}
