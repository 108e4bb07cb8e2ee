package com.lansavo.ask.activity.user;

import com.lansavo.ask.view.BaseActivity;

/** Placeholder until its screen is written. */
public class UpdateActivity extends BaseActivity {
}
