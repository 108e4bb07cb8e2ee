package com.lansavo.ask.activity.question;

import com.lansavo.ask.view.BaseActivity;

/** Placeholder until its screen is written. */
public class LookPictureActivity extends BaseActivity {
}
