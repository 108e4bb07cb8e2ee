package com.lansavo.ask.util;

import com.lansavo.ask.bean.FindDoctorInfoList;

/**
 * Shared screen interfaces and the listeners that pass a doctor's page data between the doctor
 * screen and its answer page.
 */
public class CommonService {
	/**
	 * Each static field holds one listener. A later set replaces the earlier one, which stays
	 * referenced until then.
	 */
	public static GetFindDoctorMainListener infolistener;
	public static GetIntroListener introlistener;

	public interface InitService {
		void findView();

		void setListener();

		void onNetTask();
	}

	public interface GetFindDoctorMainListener {
		void setFindDoctorMain(FindDoctorInfoList infoList);
	}

	public interface GetIntroListener {
		void setIntroView(String introduce, String adept);
	}

	public static void setFindDoctorMain(GetFindDoctorMainListener listener) {
		infolistener = listener;
	}

	public static void setIntro(GetIntroListener listener) {
		introlistener = listener;
	}
}
