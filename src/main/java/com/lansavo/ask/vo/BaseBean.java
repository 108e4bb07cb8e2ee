package com.lansavo.ask.vo;

import java.io.Serializable;

/**
 * Base of the vo result classes; their setJson fills code and tip from the "code" and "tip" keys.
 */
public abstract class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by each subclass's setJson; the success value is 1 in some results and 0 in others.
	 */
	public int code;
	public String tip;
	public int errorData;
}
