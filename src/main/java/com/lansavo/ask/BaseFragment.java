package com.lansavo.ask;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support-v4, for the pager adapters).
 */
public class BaseFragment extends Fragment {
}
