package com.lansavo.ask.bean;

/**
 * 评价提交内容
 */
public class AskBean {
	public String tid;// 话题ID
	public String content;// 评价内容
	/**
	 * Carries no comment of its own, unlike tid and content, and nothing here fills it in.
	 */
	public String replyconten; 
}
