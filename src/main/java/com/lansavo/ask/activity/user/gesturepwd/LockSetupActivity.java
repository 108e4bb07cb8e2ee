/*
 * Records or checks a 3x3 gesture pattern, in a mode chosen by Intent extras. In setup modes the
 * user draws twice: onPatternDetected keeps the first drawing in choosePattern and moves to
 * STEP_3, then compares the second with it, and updateView at STEP_4 either saves it as lock_key
 * and finishes or shows a mismatch. In unlock mode each drawing is compared with the saved
 * lock_key and the screen finishes only on a match, while back goes to the home screen. A close
 * broadcast receiver is registered while the activity lives.
 */
package com.lansavo.ask.activity.user.gesturepwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.receiver.CloseActivityReceiver;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockSetupActivity extends Activity implements LockPatternView.OnPatternListener,
		View.OnClickListener {
    private ImageView userIcon;
    private TableLayout gesturePwdIconTablayout;
    private HeadBar headBar;
    private TextView hintTv;

    /**
     * isOpen switches to unlock mode, isReset adds a reset hint, and isCreate or isReset decide
     * whether the success toast appears.
     */
    private boolean isCreate, isReset, isOpen;

	/**
	 * The first drawing in setup modes; null means the next drawing is the first one. STEP_1
	 * resets it.
	 */
	private List<LockPatternView.Cell> choosePattern;

	private LockPatternView lockPatternView;

	private PrefrencesDataUtil appDataSP;

	private static final String TAG = "LockSetupActivity";

	private Context context;
	
	 // 设定九个imageView
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;
    private ImageView iv9;
    // 九个小图标按行列排列
    private ImageView[][] gestureLookup;
    // 记录首次绘制的图案经过了哪些格子
    private boolean[][] mPatternDrawLookup = new boolean[3][3];

	/**
	 * Created and registered on the first onResume only, and unregistered in onDestroy, so
	 * repeated resumes do not register it twice.
	 */
	private CloseActivityReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_setup);
		context = this;
		
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		// Missing extras read as false; with all three false the screen still runs the two-draw
		// setup and saves the pattern, just without the toast.
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		isReset = getIntent().getBooleanExtra("isReset", false);
		isOpen = getIntent().getBooleanExtra("isOpen", false);
		appDataSP = new PrefrencesDataUtil(this);
		// guideTv must be found before findImageViews, because that call runs updateView in setup
		// modes and updateView writes to guideTv.
		guideTv = (TextView) findViewById(R.id.guideTv);
		headBar = (HeadBar) findViewById(R.id.lockSetupHead);
		findImageViews();
		headBar.setTitleTvString("手势密码锁定");
	}
	
	// 手势密码下面的9个图标
	private void findImageViews() {
		hintTv = (TextView) findViewById(R.id.hintTv);
		userIcon = (ImageView) findViewById(R.id.userIcon);
		gesturePwdIconTablayout = (TableLayout) findViewById(R.id.gesturePwdIconTablayout);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		iv6 = (ImageView) findViewById(R.id.iv6);
		iv7 = (ImageView) findViewById(R.id.iv7);
		iv8 = (ImageView) findViewById(R.id.iv8);
		iv9 = (ImageView) findViewById(R.id.iv9);
		// Array rows and columns follow LockPatternView cell rows and columns, so for example row
		// 1, column 2 lights iv6.
		gestureLookup = new ImageView[][]{{iv1, iv2, iv3},{iv4, iv5, iv6},{iv7, iv8, iv9}};
		if (isReset) {
			hintTv.setVisibility(View.VISIBLE);
			hintTv.setText("重置手势密码");
		}
		// Unlock mode hides the title bar and the small preview grid, shows the user picture, and
		// makes the hint text open login with isGesture set.
		if(isOpen) {
			headBar.setVisibility(View.GONE);
			userIcon.setVisibility(View.VISIBLE);
			// The picture is loaded only when the user_logo preference is not empty; otherwise the
			// layout's own image stays.
			if(!StrUtil.isEmpty(appDataSP.getStrValue("user_logo", ""))) {
				ImageManager.from(context).displayImage(userIcon, appDataSP.getStrValue("user_logo", ""), R.drawable.ic_launcher);
			}
			gesturePwdIconTablayout.setVisibility(View.GONE);
			hintTv.setVisibility(View.VISIBLE);
			hintTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("isGesture", true);
					startActivity(intent);
				}
			});
		} else {
			// Setup modes start at STEP_1, which clears any earlier choice and enables drawing.
			step = STEP_1;
			updateView();
		}
    }

	private TextView guideTv;

	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private static final int STEP_4 = 4;

	/**
	 * onPatternDetected moves this to STEP_3 after the first drawing and to STEP_4 after the
	 * second.
	 */
	private int step;
	private boolean confirm = false;

	private void updateView() {
		switch (step) {
		case STEP_1:
			guideTv.setText("绘制解锁图案");
			choosePattern = null;
			confirm = false;
			lockPatternView.enableInput();
			break;
		case STEP_2:
			lockPatternView.disableInput();
			break;
		case STEP_3:
			guideTv.setText("再次确认解锁图案");
			lockPatternView.enableInput();
			break;
		case STEP_4:
			// On a mismatch choosePattern is kept, so the next drawing is compared again with the
			// same first drawing.
			if (confirm) {
				if(isCreate||isReset) ToastUtil.show(context, "手势密码设置成功");
				lockPatternView.disableInput();
				appDataSP.putStrValue("lock_key",
						LockPatternView.patternToString(choosePattern));
				finish();
			} else {
				guideTv.setText("密码输入不一致");
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.enableInput();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 注册广播接收者
		if (receiver == null) {
			receiver = new CloseActivityReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.lansavo.ask.close");
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onPatternStart() {
		LogUtil.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		LogUtil.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		LogUtil.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		LogUtil.d(TAG, "onPatternDetected");
		// Clears the drawing 400 ms later whatever the outcome, so the Wrong display mode set
		// below stays visible briefly.
		lockPatternView.postDelayed(new Runnable() {
			public void run() {
				lockPatternView.clearPattern();
			}
		}, 400);
		// Drawings of fewer than four cells are rejected before any check; choosePattern and step
		// stay unchanged, so a short first drawing does not count.
		if (pattern.size() < 4) {
			// 如果少于四个点
			ToastUtil.show(context, R.string.lockpattern_recording_incorrect_too_short);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			if(isOpen) {
				//验证已经存过的密码是否正确。
				String savedPattern = appDataSP.getStrValue("lock_key", null);
				String lockPatternString = LockPatternView.patternToString(pattern);
				// A null saved value never matches, so unlock mode cannot finish by drawing when
				// no pattern is stored.
				if(savedPattern!=null&&savedPattern.equals(lockPatternString)) {
					finish();
				} else {
					lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					guideTv.setText("密码错误");
				}
			} else {
				if (choosePattern == null) {
					// Copied into a new list so the kept first drawing does not depend on the list
					// the view passed in.
					choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
					LogUtil.d(TAG, "choosePattern = "
							+ Arrays.toString(choosePattern.toArray()));
					// 标记首次图案经过的格子，并点亮对应的小图标
					for (LockPatternView.Cell cell : pattern) {  
	                    mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;  
	                }
					for (int i = 0; i < gestureLookup.length; i++) {  
	                    for (int j = 0; j < gestureLookup.length; j++) {  
	                        if (mPatternDrawLookup[i][j]) {  
	                        	gestureLookup[i][j].setImageResource(R.drawable.page_indicator);  
	                        }  
	                    }  
	                }
					step = STEP_3;
					updateView();
				} else {
					LogUtil.d(TAG, "choosePattern = "
							+ Arrays.toString(choosePattern.toArray()));
					LogUtil.d(TAG,
							"pattern = " + Arrays.toString(pattern.toArray()));
					// List.equals compares element by element in order, so the same cells drawn in
					// another order do not match.
					if (choosePattern.equals(pattern)) {
						LogUtil.d(TAG, "pattern = "
								+ Arrays.toString(pattern.toArray()));
						confirm = true;
					} else {
						confirm = false;
					}
					step = STEP_4;
					updateView();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收者
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		// In unlock mode, back starts the home screen in a new task instead of closing the lock
		// screen, leaving this activity in place.
		if(isOpen) {
			//退出解锁界面，固定到后台。
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		} else {
			super.onBackPressed();
		}
	}
	
	
}
