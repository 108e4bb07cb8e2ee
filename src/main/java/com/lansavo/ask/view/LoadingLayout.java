package com.lansavo.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;

/**
 * Loading state of a screen (layout loading): a spinner while loading, an error text with a retry
 * button on failure, and on success it hides itself and shows the content view.
 */
public class LoadingLayout extends LinearLayout {

	private View loadLayoutIng;
	private View loadLayoutErr;
	private TextView errText;
	private Button retryBtn;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading, this, true);
		loadLayoutIng = findViewById(R.id.loadLayoutIng);
		loadLayoutErr = findViewById(R.id.loadLayoutErr);
		errText = (TextView) findViewById(R.id.errText);
		retryBtn = (Button) findViewById(R.id.retryBtn);
	}

	/**
	 * Shows the spinner.
	 */
	public void setLoadStrat() {
		setVisibility(View.VISIBLE);
		loadLayoutIng.setVisibility(View.VISIBLE);
		loadLayoutErr.setVisibility(View.GONE);
	}

	/**
	 * ok: hide this layout and show view (if any); otherwise show the message and the retry button.
	 */
	public void setLoadStop(boolean ok, View view, int msgResId) {
		setLoadStop(ok, view, getContext().getString(msgResId));
	}

	public void setLoadStop(boolean ok, View view, String msg) {
		// On success the spinner's visibility is left as it is; setLoadStrat resets it on the next
		// load.
		if (ok) {
			setVisibility(View.GONE);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			setVisibility(View.VISIBLE);
			loadLayoutIng.setVisibility(View.GONE);
			loadLayoutErr.setVisibility(View.VISIBLE);
			// A null message falls back to the generic loading error text.
			errText.setText(msg != null ? msg : getContext().getString(R.string.loading_err));
		}
	}

	public void setBtnRetry(View.OnClickListener listener) {
		retryBtn.setOnClickListener(listener);
	}
}
