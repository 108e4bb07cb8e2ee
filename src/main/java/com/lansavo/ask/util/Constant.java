package com.lansavo.ask.util;

/**
 * App-wide settings and flags shared between screens.
 */
public class Constant {
	/** Backend address NetTask posts to; tests point it at the stub server. */
	public static String SERVER_URL = "http://127.0.0.1:8088/";
	/** Intent key of a doctor id handed to the ask screen. */
	public static final String TOM_ID = "tomId";

	/**
	 * Mutable statics shared by all screens and kept for the life of the process. The -1, 0, ""
	 * and false defaults are the state before any screen sets them.
	 */
	public static float LOCAL_VER_CODE = 0f;
	public static int screenWidth = 0;
	public static String CAMERA_PATH = "";
	public static boolean IS_CAMERA_PIC = false;
	public static int INDEX_NICKNAME = -1;
	public static boolean IS_CHENK_NICKNAME = false;
	public static int IS_CHECK_DOC = -1;
	public static boolean IS_COLLECT_DOC = false;
	public static boolean IS_GOTO_DOC = false;
	public static boolean IS_GOTO_FINDOC = false;
	public static boolean IS_CLOSE_ACTIVITY = false;
	public static boolean IS_CREATE_MED_OK = false;
	public static boolean IS_CHECK_MINEASK_STATE = false;
	public static boolean IS_RETURN_BANNERS = false;
}
