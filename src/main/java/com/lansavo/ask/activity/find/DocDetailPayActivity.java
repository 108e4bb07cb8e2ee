package com.lansavo.ask.activity.find;

import com.lansavo.ask.view.BaseActivity;

/** Placeholder until its screen is written. */
public class DocDetailPayActivity extends BaseActivity {
}
