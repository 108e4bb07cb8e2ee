/*
 * Declares an empty bean with no fields or parsing of its own.
 */
package com.lansavo.ask.vo;

/***
 * 医生信息
 * 
 *
 */
public class TelAskDocItem extends BaseBean {

    private static final String TAG = "TelAskDocItem";

	public TelAskDocItem() {
		super();
	}
}
