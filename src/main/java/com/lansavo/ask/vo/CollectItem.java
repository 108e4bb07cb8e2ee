package com.lansavo.ask.vo;

/**
 * One doctor row of a CollectList (indices 22 and 238): the same row as FindDoctorRelateItem,
 * whose TAG already names it CollectItem.
 */
public class CollectItem extends FindDoctorRelateItem {
	private static final long serialVersionUID = 1L;
}
