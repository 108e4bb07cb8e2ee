package com.lansavo.ask;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragments (support-v4).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
