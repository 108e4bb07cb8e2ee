package com.lansavo.ask.activity.kit;

import com.lansavo.ask.view.BaseActivity;

/** Placeholder until its screen is written. */
public class KitActivity extends BaseActivity {
}
