package com.lansavo.ask.vo;

/** Placeholder until the coin log is written. */
public class BannerLogItem extends BaseBean {
	public String getTypeName() {
		return null;
	}

	public int getAmount() {
		return 0;
	}

	public String getCreateOn() {
		return null;
	}
}
