package com.obsavik.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fir.mybase.dialog.ColorDialog;
import com.fir.mybase.http.Params;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.NoticeEntity;
import com.obsavik.R;
import com.obsavik.fragment.ActivityFragment;
import com.obsavik.fragment.CateFragment;
import com.obsavik.fragment.MeFragment;
import com.obsavik.fragment.MessageFragment;
import com.obsavik.fragment.MomentFragment;
import com.obsavik.fragment.PiazzaFragment;
import com.obsavik.utils.HttpUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.BMRadioButton;
import com.obsavik.view.BadgeView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the five bottom tabs. Each tab's fragment is tagged with String.valueOf of its button id.
 * Switching tabs hides the other fragments instead of removing them, so each one keeps its state.
 */
public class MainActivity extends CheckPermissionsActivity {
	/**
	 * Static, and assigned in onCreate. changeFragment does nothing while it is still null.
	 */
	public static FragmentManager fragmentManager;
	/** Fragment资源ID */
	private static final int[] FRAGMENTS_RESID = { R.id.bt_home, R.id.bt_video, R.id.bt_piazza,
			R.id.bt_activity, R.id.bt_my };

	/** 当前选中的Fragment ResID */
	private int selectResId;
	public Gson gson;
	/** 底部radiobtton */
	private RadioGroup tabRadioGroup;

	/** 退出键控制 */
	private static Boolean isESC = false;

	/** 正在直播和约拍 */
	private BMRadioButton bt_activity;
	private LinearLayout ral;
	private Button button5;
	private String MY_NOTICE_RED = "my_notice_red";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//获得包管理器
		PackageManager pm = MainActivity.this.getPackageManager();
		//有没有这个权限
		boolean WRITE_EXTERNAL_STORAGE = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
		//有没有这个权限
		boolean READ_PHONE_STATE = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED);

		// Storage is checked only on API 23 and up, but phone state is checked on every level. If
		// either is missing, one request asks for storage, phone state and camera together.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WRITE_EXTERNAL_STORAGE) || !READ_PHONE_STATE) {
			//弹出dialog。
			requestPermission();
		}

		// Registers this activity so that onEventMainThread receives posted EventMsg objects.
		EventBus.getDefault().register(this);
		fragmentManager = getSupportFragmentManager();

		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_buttons);

		tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// clearCheck() reports -1. It is ignored so that changeFragment never gets a
				// non-tab id.
				case -1:
					break;
				// The message tab opens only when the stored "isLogin" is exactly "true".
				// Otherwise LoginActivity opens and the previous tab is re-checked.
				case R.id.bt_piazza:
					// 消息页需要登录
					if(Utils.getMsg(MainActivity.this,"isLogin").equals("true"))
					{
						changeFragment(checkedId);
						selectResId = checkedId;
					}
					else
					{
						Intent i = new Intent(MainActivity.this,LoginActivity.class);
						startActivity(i);
						// clearCheck fires -1, which is ignored. check(selectResId) then fires for
						// the previous tab and goes through the default branch, which re-runs
						// changeFragment on an already visible fragment.
						tabRadioGroup.clearCheck();
						tabRadioGroup.check(selectResId);
					}
					break;
				default:
					selectResId = checkedId;
					changeFragment(checkedId);
					break;
				}
			}
		});
		// 默认显示首页
		selectResId = R.id.bt_home;
		changeFragment(R.id.bt_home);
		button5 = (Button) findViewById(R.id.btn_my);
		//直播
		bt_activity = (BMRadioButton) findViewById(R.id.bt_activity);
		ral = (LinearLayout) findViewById(R.id.ral);
		//直播功能
		if (Utils.getMsg(MainActivity.this, "zhibo_start").equals("1")) {

			bt_activity.setText("直播");
		} else if (Utils.getMsg(MainActivity.this, "zhibo_start").equals("0")) {
			bt_activity.setText("约拍");
		}
		gson = new Gson();

		//更新
		try {
			String str =Utils.getMsg(MainActivity.this, "version_id");
			// Integer.valueOf throws on an empty or non-numeric "version_id". The empty catch then
			// means no dialog is shown. The dialog appears only when the stored code is greater
			// than the installed one.
			if(Utils.getVersionCode(this)<Integer.valueOf(str))
			{
				final ColorDialog dialog = new ColorDialog(this);
				dialog.setColor("#8ECB54");
				dialog.setAnimationEnable(true);
				dialog.setTitle("检测到有新版本");
				dialog.setContentText("该版本是重要版本，不更新导致应用不可用");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setNegativeListener("关闭软件", new ColorDialog.OnNegativeListener() {
					@Override
					public void onClick(ColorDialog dialog) {
						dialog.dismiss();
						finish();
						// finish() alone leaves the process running. exit(0) ends it so that the
						// old version cannot keep being used.
						System.exit(0);
					}
				});
				dialog.setPositiveListener("点击更新", new ColorDialog.OnPositiveListener() {
					@Override
					public void onClick(ColorDialog dialog) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(Utils.getMsg(MainActivity.this, "down_url"));
						intent.setData(content_url);
						startActivity(intent);
					}
				}).show();
			}
		}
		catch (Exception e)
		{

		}

		//未读信件的数量
		//要显示的按钮
		badge1 = new BadgeView(this, button5);

		//设置提示信息显示的位置
		badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		//设置字体大小、颜色
		badge1.setTextColor(Color.WHITE);
		//设置背景色
		badge1.setBadgeBackgroundColor(Color.RED);
		badge1.setTextSize(10f);
		//设置提示信息左右，上下边距
		badge1.setBadgeMargin(1);

		// Runs after all setup, including the EventBus registration. An instance that is not the
		// task root closes itself.
		if (!isTaskRoot()) {
			finish();
			return;
		}
	}

	/**
	 * Sets the status bar colour, which is black only for bt_my. It then queues hides for every
	 * other visible tab and shows or creates the target. The queued hides take effect only when
	 * the add or show branch commits. Every call also posts a red-dot request through Notice.
	 */
	public void changeFragment(int resId) {
		if (fragmentManager == null) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Window window = getWindow();
		// 设置状态栏的颜色
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if(resId==R.id.bt_my)
		{
			// 设置状态栏的颜色
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}
		else
		{
			// 设置状态栏的颜色
			window.setStatusBarColor(getResources().getColor(R.color.tab_bg));
		}
		for (int i = 0; i < FRAGMENTS_RESID.length; i++) {
			int fra_resId = FRAGMENTS_RESID[i];
			if (fra_resId != resId) {
				Fragment fragment = fragmentManager
						.findFragmentByTag(String.valueOf(fra_resId));
				if (fragment != null) {
					if (fragment.isVisible()) {
						ft.hide(fragment);

					}
				}
			}
		}

		// 根据tag尝试从FM中获取Fragment
		String tag = String.valueOf(resId);
		Fragment fragment = fragmentManager.findFragmentByTag(tag);

		// 如果未获取到Fragment则重新重新创建一个
		if (fragment == null) {
			// 创建fragment
			if (FRAGMENTS_RESID[0] == resId) {
				selectResId = R.id.bt_home;
				fragment = CateFragment.getInstance();
				// "isxiaoxi" is written only when a fragment is first created, with "1" only for
				// the message tab. Re-showing an existing fragment leaves it as it was.
				Utils.saveMsg(MainActivity.this, "isxiaoxi","0");
			} else if (FRAGMENTS_RESID[1] == resId) {
				selectResId = R.id.bt_video;
				fragment = PiazzaFragment.getInstance();
				Utils.saveMsg(MainActivity.this, "isxiaoxi","0");
			} else if (FRAGMENTS_RESID[2] == resId) {
				selectResId = R.id.bt_piazza;
				badge1.setVisibility(View.GONE);
				fragment = MessageFragment.getInstance();
				Utils.saveMsg(MainActivity.this, "isxiaoxi","1");

			} else if (FRAGMENTS_RESID[3] == resId) {
				selectResId = R.id.bt_activity;
				// If "zhibo_start" is neither "1" nor "0", fragment stays null and nothing is
				// added.
				if (Utils.getMsg(MainActivity.this, "zhibo_start").equals("1")) {
					fragment = ActivityFragment.getInstance();
				} else if (Utils.getMsg(MainActivity.this, "zhibo_start")
						.equals("0")) {
					fragment = MomentFragment.getInstance();

				}
				Utils.saveMsg(MainActivity.this, "isxiaoxi","0");


			} else if (FRAGMENTS_RESID[4] == resId) {
				selectResId = R.id.bt_my;
				fragment = MeFragment.getInstance();
				Utils.saveMsg(MainActivity.this, "isxiaoxi","0");
			}


			if (null != fragment && !fragment.isAdded()) {
				ft.add(R.id.frame_content, fragment, tag);

				ft.commit();

			}

		} else {
			if (!fragment.isVisible()) {
				ft.show(fragment);

				ft.commit();
			}
		}
		// Every tab switch, including re-checking the current tab, sends another red-dot request.
		Notice();
	}


	@Subscribe
	public void onEventMainThread(final EventMsg msg) {
		// The badge is a view, so it is updated on the UI thread.
		HttpUtils.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (msg.getAction().equals(MY_NOTICE_RED)) {
					try {
						NoticeEntity noticeList = gson.fromJson(msg.getMsg(),NoticeEntity.class);
						// A count of 0 hides the badge but keeps its space. If the JSON cannot be
						// parsed, the exception is swallowed and the badge keeps its previous
						// state.
						if(noticeList.getHongdian()==0)
						{
							badge1.setVisibility(View.INVISIBLE);
						}
						else
						{
							badge1.setVisibility(View.VISIBLE);
							badge1.setText(noticeList.getHongdian()+"");
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private BadgeView badge1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private static final int REQUEST_PERMISSION = 0;

	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge and its anchor button are shown only when logged in. When logged out, no
		// request is sent.
		if (Utils.getMsg(MainActivity.this, "isLogin").equals("true")) {
			Notice();
			badge1.show();
			badge1.setVisibility(View.VISIBLE);
			button5.setVisibility(View.VISIBLE);
		} else {
			button5.setVisibility(View.INVISIBLE);
			badge1.setVisibility(View.INVISIBLE);


		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. Leaving goes only through exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The sign is an MD5 of the sorted key/value string plus the secret. keysAndValues must hold
	 * exactly the keys and values put into params. Both SystemDatas() calls must return the same
	 * value, or the signature will not match the timestamp that was sent.
	 */
	private void Notice() {
		//这是http请求。
		UtilsModel model = new UtilsModel();
		Params params = new Params();

		params.put("appid", "YOUR_APP_ID");
		params.put("user_uniq", getUserUniq(MainActivity.this));
		params.put("user_id", Utils.getMsg(MainActivity.this, "user_id"));
		params.put("timestamp", VerifyUtil.SystemDatas());
		//检验请求参数是否是原来的数据
		String[][] keysAndValues = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(MainActivity.this)}, {"user_id", Utils.getMsg(MainActivity.this, "user_id")}};
		params.put("sign", MD5.MD5Encode(MD5.stringSort(keysAndValues) + "YOUR_SIGN_SECRET", ""));
		model.doPost(AppApplication.url + "notice/my_notice_red", params, MY_NOTICE_RED, null, MainActivity.this);
	}

	//获取userUniq
	public String getUserUniq(Context context) {
		// An empty stored user_uniq is sent as "0".
		if (!"".equals(Utils.getMsg(MainActivity.this, "user_uniq"))) {
			return Utils.getMsg(MainActivity.this, "user_uniq");
		} else {
			return "0";
		}
	}
	//退出程序
	private void exitBy2Click() {
		Timer tExit = null;
		// isESC is static, so every instance shares it. The timer clears it after 2000 ms on a
		// timer thread, and a second Back press before then finishes the activity.
		if (isESC == false) {
			isESC = true; // 准备退出
			Toast.makeText(this,"再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isESC = false; // 取消退出
				}
			}, 2000);// 如果2秒钟内没有再按返回键，则取消退出状态
		} else {
			finish();

		}

	}
	/**
	 * Reads CaChe/tangchao.txt under the external storage root and creates the directory and file
	 * if they are missing. Line breaks are dropped when the lines are joined. Returns null when
	 * storage is not mounted or when the FileReader cannot be opened.
	 */
	public static String readKey() throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String SD_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			File file = new File(SD_PATH, "CaChe");
			String key = null;
			if (!file.exists()) {
				file.mkdir();
			}

			BufferedReader bfreader = null;
			File mfFile = new File(file, "tangchao.txt");

			if (!mfFile.exists()) {
				mfFile.createNewFile();
			}
			StringBuilder stringbuilder = null;
			try {

				FileReader fileReader = new FileReader(mfFile);
				stringbuilder = new StringBuilder();
				bfreader = new BufferedReader(fileReader);
				String line = null;
				while ((line = bfreader.readLine()) != null) {
					stringbuilder.append(line);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bfreader != null) {
					try {
						bfreader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			if (stringbuilder != null) {
				key = stringbuilder.toString();

			}
			return key;
		}
		return null;
	}
}
