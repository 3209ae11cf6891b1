/*
 * Runs the home screen. At creation it binds the views, loads the user's portrait and the favorite
 * business types, and lays the types out as pages of grids in a scroll layout with a row of
 * indicator dots. It also starts background threads for news and for the version check. Each
 * resume recomputes the income and expense totals, the user and book names and the unread-news
 * count, and starts a club-info thread. A new portrait comes from the camera (request 0) or the
 * image picker (request 1) and is saved to the user record through dataHelper. The listeners,
 * handler, receiver and threads are separate classes, each built with a reference to this
 * activity.
 */
package com.cyvimex.activity.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.PathActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.StorageUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.NewsDao;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.User;
import com.cyvimex.widget.DialogBuilder;
import com.cyvimex.widget.ScrollLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends PathActivity {

	/**
	 * Serves the expense and income sums, the favorite business types and the unread-news count,
	 * and saves the user after a portrait change, closing its database each time.
	 */
	ReportDao dataHelper = new ReportDao(this);
	private NewsDao messageManager = new NewsDao(this);

	private TextView portraitMsgText;
	private TextView weiboMsgTotalText;
	private Animation weiboInAnimation;
	private Animation weiboOutAnimation;
	private User currentUser;

	private File pictureFile;
	/**
	 * Derived in buildPageGrids from the number of menu items, with eight slots per page.
	 */
	private int pageCount; // 总的页数
	ScrollLayout scrollLayout;
	private LinearLayout pageIndicatorLayout;
	private LinearLayout bookLayout;
	private View weiboView;
	private GridView grid = null;

	private ImageView portraitImage;
	private Button flowButton;
	private Button accountButton;
	private Button reportButton;
	private Button weiboButton;
	private TextView usernameText;
	private TextView monthText;
	private TextView weekText;
	private TextView bookText;
	private TextView msgCountText;
	private LinearLayout weiboLayout;
	private ImageView weiboPortraitImage;
	private ImageView weiboShareImage;
	private ImageView weiboFansImage;
	private ImageView weiboMsgImage;
	private TextView weiboFansCountText;
	private TextView atmeCountText;
	String asLabel;
	String clubLabel;

	/**
	 * 微博面板是否显示
	 */
	boolean weiboShown = false;
	int currentPage = 0; // 当前主屏位置指示，界面移动后变动
	int lastPage = -1; // 上次主屏位置指示，变动前初始值

	private File photoFile;
	private Uri photoUri;
	private String picPath;
	ProgressDialog progressDialog;
	private final int indexZero = 0, indexOne = 1, indexTwo = 2, indexThree = 3;

	HttpHelper sessionCache = new HttpHelper();
	Map cache = new HashMap();
	/**
	 * Set to true whenever handlePickedImage installs a new portrait.
	 */
	private boolean portraitChanged = false;
	List dateList = new ArrayList();
	private Bitmap portraitBitmap;
	private Integer versionCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a camera capture the activity may have been recreated, and the request-0 branch of
		// onActivityResult reads photoUri rather than the intent data, so the URI chosen in
		// takePhoto is restored here.
		if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
		setContentView(R.layout.mains);
		// initViews must run first because initData writes to portraitImage, scrollLayout and
		// pageIndicatorLayout.
		initViews();
		initData();
		checkVersion();

		// 注册消息广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvimex.main.changed");
		// Registered for the whole life of the activity and unregistered in onDestroy.
		registerReceiver(changeReceiver, filter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * Field initializers run before onCreate, so every listener and the receiver already exist
	 * when initViews attaches them and onCreate registers the receiver.
	 */
	private BroadcastReceiver changeReceiver = new MainRefreshReceiver(this);

	Handler handler = new MainMessageHandler(this);

	public AdapterView.OnItemClickListener itemClickListener2 = new MainGridItemClickListener(this);

	private View.OnLongClickListener longClickListener = new MainLongClickListener(this);

	private View.OnClickListener clickListener = new MainClickListener(this);

	private View.OnClickListener weiboClickListener = new WeiboMenuClickListener(this);

	private void checkVersion() {
		try {
			// If the lookup throws, the trace is printed and versionCode stays null.
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 更新版本信息
		Logger.info("robet", "checkVersionUpdate() current VersionCode:" + versionCode);
		// The version check runs on its own thread so the UI thread is not blocked.
		Thread t = new MainVersionThread(this);
		t.start();
	}

	/**
	 * Decodes in two passes. The first reads only the bounds, and the second decodes with a
	 * power-of-two inSampleSize so that neither side exceeds maxDim. For example, a 1600x1200
	 * image with maxDim 200 tries scales 1, 2 and 4, settles on 8, and comes out 200x150. Returns
	 * null on an IOException.
	 */
	private Bitmap loadScaledBitmap(Uri imageFileUri, int maxDim) {
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(imageFileUri);
			BitmapFactory.Options sizeOnlyOptions = new BitmapFactory.Options();
			sizeOnlyOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, sizeOnlyOptions);
			// The bounds pass has consumed the stream, so it is closed here and reopened for the
			// real decode; finally closes the second stream.
			is.close();

			int scale = 1;
			while (sizeOnlyOptions.outWidth / scale > maxDim || sizeOnlyOptions.outHeight / scale > maxDim) {
				scale *= 2;
			}
			BitmapFactory.Options realOptions = new BitmapFactory.Options();
			realOptions.inJustDecodeBounds = false;
			realOptions.inSampleSize = scale;
			is = getContentResolver().openInputStream(imageFileUri);
			Bitmap bmp = BitmapFactory.decodeStream(is, null, realOptions);
			return bmp;
		} catch (IOException e) {
			Logger.error("robet", e.toString());
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error("robet", e.toString());
				}
			}
		}
	}

	private String buildPhotoName(Date date) {
		// Names have one-second resolution, so two photos taken within the same second get the
		// same file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String photoName = sdf.format(date);
		photoName += ".jpg";
		return photoName;
	}

	/**
	 * Rebuilds every dot from scratch. Each dot's id is its page index, and only the dot whose id
	 * equals the argument gets the pressed drawable. The parameter shadows the currentPage field,
	 * and a value outside 0..pageCount-1 leaves every dot unhighlighted.
	 */
	void refreshPageDots(int currentPage) {
		pageIndicatorLayout.removeAllViews();
		// 刷新滚动页面指示图
		for (int m = 0; m < pageCount; m++) {
			ImageView dotImageView = new ImageView(context);
			dotImageView.setBackgroundResource(R.drawable.ck_state_dot_n);
			dotImageView.setId(m);
			if (dotImageView.getId() == currentPage) {
				dotImageView.setBackgroundResource(R.drawable.ck_state_dot_p);
			}
			pageIndicatorLayout.addView(dotImageView);
		}
	}

	void handleVersionMessage(Message msg) {
		Map map = (Map) msg.getData().getSerializable("versionMap");
		// Updates only when the remote versionCode string parses to a number greater than the
		// local code. A non-numeric string makes Integer.valueOf throw NumberFormatException.
		if (map != null && map.get("versionCode") != null && versionCode < Integer.valueOf((String) map.get("versionCode"))) {
			// A "compulsory" value of "1" shows a single-button alert; any other value shows a
			// confirm dialog that can be dismissed.
			if ("1".equals(map.get("compulsory"))) {
				UiUtil.showAlertDialog(context, this.getString(R.string.alert_version_title), "发现新版本(" + map.get("versionNo") + ")\n" + map.get("content"), new MainUpdateConfirmListener(this, map));
			} else {
				UiUtil.showConfirmDialog(context, this.getString(R.string.alert_version_title), "发现新版本(" + map.get("versionNo") + ")\n" + map.get("content"), new MainUpdateRetryListener(this, map));
			}
		} else {
			Logger.info("robet", "mainActvity no need to update version!");
		}
	}

	/**
	 * Marks the portrait as changed and resolves a file path, going through StorageUtil for
	 * content URIs and taking the URI path for any other scheme. It replaces the displayed bitmap
	 * with one at most 200 px on each side. The returned path can be null even when the bitmap
	 * loaded.
	 */
	private String handlePickedImage(Uri imageUri) {
		portraitChanged = true;
		pictureFile = null;
		photoUri = imageUri;
		String path = null;
		// 判断图像来源，并相应处理
		if (photoUri.getScheme().equals("content")) {
			path = StorageUtil.getPathFromUri(this, photoUri);
		} else {
			path = photoUri.getPath();
		}
		pictureFile = path != null ? new File(path) : null;
		if (portraitBitmap != null) {
			// The old bitmap is recycled before it is replaced so its pixel memory is freed.
			portraitBitmap.recycle();
		}
		portraitBitmap = loadScaledBitmap(photoUri, 200);
		portraitImage.setImageBitmap(portraitBitmap);
		if (pictureFile == null) {
			Logger.error("robet", "Could not locate picture file. Sorry!");
		}
		return path;
	}

	private void initData() {
		weiboInAnimation = AnimationUtils.loadAnimation(context, R.anim.main_weibo_in);
		weiboOutAnimation = AnimationUtils.loadAnimation(context, R.anim.main_weibo_out);

		// 加载头像
		currentUser = getConfig().getUser();
		// A user with no stored picture keeps the layout's default portrait image.
		picPath = currentUser.getPic();
		portraitBitmap = picPath != null ? loadScaledBitmap(Uri.fromFile(new File(picPath)), 200) : null;
		if (portraitBitmap != null)
			portraitImage.setImageBitmap(portraitBitmap);
		// 加载主菜单内容
		loadDateList();
		buildPageGrids();
		// The first page is highlighted at start-up.
		refreshPageDots(0);

		asLabel = this.getString(R.string.as);
		clubLabel = this.getString(R.string.club);
		// 启动新闻线程
		startNewsThread();
	}

	final void refreshMsgCount() {
		Integer countNews = dataHelper.countUnscannedNews();
		// Concatenating with an empty string turns a null count into the text "null".
		msgCountText.setText("" + countNews);
	}

	/**
	 * 刷新微博新消息信息
	 */
	final void refreshWeiboInfo(String weiboInfoJsonStr) {
		// Parses the payload with the "user" root element.
		Map weiboInfoMap = (Map) JsonUtils.fromXml(weiboInfoJsonStr, Map.class, "user");
		Logger.info("perlin", "weiboInfoMap:" + weiboInfoMap);
		if (weiboInfoMap != null) {
			// 设置微博粉丝数信息
			if (weiboInfoMap.get("followersCount") != null && Integer.valueOf((String) weiboInfoMap.get("followersCount")).intValue() > 0) {
				weiboFansCountText.setText((String) weiboInfoMap.get("followersCount"));
				weiboFansCountText.setVisibility(View.VISIBLE);
			} else {
				weiboFansCountText.setVisibility(View.GONE);
			}
			// 设置微博@我消息总数信息
			if (weiboInfoMap.get("atmeCount") != null && Integer.valueOf((String) weiboInfoMap.get("atmeCount")).intValue() > 0) {
				atmeCountText.setText((String) weiboInfoMap.get("atmeCount"));
				atmeCountText.setVisibility(View.VISIBLE);
			} else {
				atmeCountText.setVisibility(View.GONE);
			}
			// 设置微博信息总条数标题
			if (weiboInfoMap.get("totalCount") != null && Integer.valueOf((String) weiboInfoMap.get("totalCount")).intValue() > 0) {
				weiboMsgTotalText.setText((String) weiboInfoMap.get("totalCount"));
				weiboMsgTotalText.setVisibility(View.VISIBLE);
				// 显示按钮上标题
				portraitMsgText.setText((String) weiboInfoMap.get("totalCount"));
				portraitMsgText.setVisibility(View.VISIBLE);
			} else {
				weiboMsgTotalText.setVisibility(View.GONE);
				portraitMsgText.setVisibility(View.GONE);
			}
		}
	}

	private void startNewsThread() {
		// 装载时读取news信息
		if (!getConfig().isReadOnly()) {
			Logger.info("robet", "NewsThread start");

			Thread t = new MainNewsThread(this);
			t.start();
			getConfig().setReadOnly(true);
		}
	}

	private void startClubInfoThread() {
		// 读取ClubInfo信息
		Logger.info("perlin", "ClubInfoThread start");

		// Called from each onResume, so every resume starts a new club-info thread.
		Thread t = new MainClubInfoThread(this);
		t.start();
	}

	/**
	 * 设置布局信息
	 */
	private void initViews() {
		// 头像
		portraitImage = (ImageView) this.findViewById(R.id.main_portrait_image);
		portraitImage.setOnClickListener(clickListener);
		// 用户名
		usernameText = (TextView) this.findViewById(R.id.main_username);
		usernameText.setOnClickListener(clickListener);
		// 月统计值
		monthText = (TextView) this.findViewById(R.id.main_month_text);
		// 周统计值
		weekText = (TextView) this.findViewById(R.id.main_week_text);
		// 账本
		bookText = (TextView) this.findViewById(R.id.main_book_text);
		// 主菜单区域
		scrollLayout = (ScrollLayout) this.findViewById(R.id.main_scroll_layout);
		// 页面状态指示点区域
		pageIndicatorLayout = (LinearLayout) this.findViewById(R.id.main_page_layout);
		scrollLayout.setOnPageChangeListener(new MainValueCallbackListener(this));
		// 账本信息
		bookLayout = (LinearLayout) this.findViewById(R.id.main_book_layout);
		bookLayout.setOnClickListener(clickListener);
		// 消息数
		msgCountText = (TextView) this.findViewById(R.id.main_msg_count);
		msgCountText.setOnClickListener(clickListener);
		// 底部按钮
		flowButton = (Button) this.findViewById(R.id.main_flow_btn);
		accountButton = (Button) this.findViewById(R.id.main_account_btn);
		reportButton = (Button) this.findViewById(R.id.main_report_btn);
		weiboButton = (Button) this.findViewById(R.id.main_weibo_btn);
		// 微博信息总量
		weiboMsgTotalText = (TextView) this.findViewById(R.id.weibo_msg_total);
		portraitMsgText = (TextView) this.findViewById(R.id.main_portrait_msg);

		flowButton.setOnClickListener(clickListener);
		accountButton.setOnClickListener(clickListener);
		reportButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);

		// 以下为微博面板
		weiboLayout = (LinearLayout) this.findViewById(R.id.weibo_layout);
		// Because a root is passed, inflate attaches main_weibo into weiboLayout and returns
		// weiboLayout itself. weiboView, and therefore the show and hide animations, refer to that
		// container.
		if (weiboView == null) {
			weiboView = LayoutInflater.from(context).inflate(R.layout.main_weibo, weiboLayout);
			weiboPortraitImage = (ImageView) weiboView.findViewById(R.id.weibo_portrait_img);
			weiboShareImage = (ImageView) weiboView.findViewById(R.id.weibo_share_img);
			weiboFansImage = (ImageView) weiboView.findViewById(R.id.weibo_fans_img);
			weiboMsgImage = (ImageView) weiboView.findViewById(R.id.weibo_msg_img);
			weiboFansCountText = (TextView) weiboView.findViewById(R.id.weibo_fans_count);
			atmeCountText = (TextView) weiboView.findViewById(R.id.weibo_msg_count);
			// 设置监听器
			weiboPortraitImage.setOnClickListener(weiboClickListener);
			weiboShareImage.setOnClickListener(weiboClickListener);
			weiboFansImage.setOnClickListener(weiboClickListener);
			weiboMsgImage.setOnClickListener(weiboClickListener);
		}
	}

	/**
	 * 重新加载菜单布局
	 */
	final void reloadPages() {
		loadDateList();
		buildPageGrids();
		refreshPageDots(pageCount - 1);
		scrollLayout.refreshPages(pageCount);
	}

	/**
	 * 加载菜单数据
	 */
	private void loadDateList() {
		// The old list is cleared before being replaced, which also empties it for any adapter
		// from the previous build that still holds it. The log line prints pageCount before
		// buildPageGrids recomputes it.
		dateList.clear();
		dateList = dataHelper.listFavoriteBizTypes("1");
		Logger.info("robet", "initInfo() lstDate.size()=" + dateList.size() + ";PageCount=" + pageCount);
	}

	/**
	 * 重新构建GridView页面
	 */
	private void buildPageGrids() {
		// Reserves one extra slot beyond the items, eight per page. For example, 0 or 7 items give
		// 1 page, 8 items give ceil(9/8) = 2, and 16 items give 3.
		pageCount = (int) Math.ceil((dateList.size() + 1) / 8.0F);
		// grid is null only before the first build, so earlier pages are removed only on a
		// rebuild.
		if (grid != null) {
			scrollLayout.removeAllViews();
		}
		for (int i = 0; i < pageCount; i++) {
			grid = new GridView(this.context);
			// Ids start at 100, and each adapter receives its page index i.
			grid.setId(100 + i);
			grid.setAdapter(new BizTypeGridAdapter(this, context, dateList, i));
			grid.setNumColumns(4);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(140F)));
			grid.setOnItemClickListener(itemClickListener2);
			scrollLayout.addView(grid);
		}
	}

	final void showWeibo() {
		weiboView.startAnimation(weiboInAnimation);
		weiboView.setVisibility(View.VISIBLE);
		// weiboShown records whether the panel is open.
		weiboShown = true;
	}

	final void hideWeibo() {
		weiboView.startAnimation(weiboOutAnimation);
		weiboView.setVisibility(View.GONE);
		weiboShown = false;
	}

	public String formatCurrency(String value) {
		AppCache cache = AppCache.getInstance(this);
		Book book = cache.getBook2();
		// Looks up the current book's currency in the AppCache currency map. It expects the book
		// and its currency to be present, since either being absent throws a NullPointerException.
		return FormatUtil.formatWithSymbol(value, ((Currency) cache.getCurrencyMap().get(book.getCurrencyId())).getSymbol());
	}

	protected void showPhotoSourceDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("选择照片").setItems(R.array.portrait_select, new MainDialogListener(this));
		builder.create().show();
	}

	protected void takePhoto() {
		try {
			// Take a picture and pass results along to onActivityResult()
			String photoName = buildPhotoName(new Date());
			Logger.info("robet", "Photo filename=" + photoName);
			// photoUri is stored before the camera starts because the camera writes to
			// EXTRA_OUTPUT and the request-0 result is read back from that field.
			photoFile = new File(StorageUtil.getPictureDir(), photoName);
			photoUri = Uri.fromFile(photoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Logger.error("robet", e.getMessage());
		}
	}

	/**
	 * 安装应用程序
	 * 
	 * @param filename
	 */
	public void installApk(String filename) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The package file is resolved relative to the root of external storage.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * pick Image
	 */
	protected void pickImage() {
		// 选择图片
		Intent mediaPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mediaPickerIntent.setType("image/*");
		// Request code 1 is matched in onActivityResult, which takes the picked URI from the
		// returned intent.
		this.startActivityForResult(mediaPickerIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through to super without changing the portrait. Both
		// successful branches save the resolved path, which may be null, to the user and close the
		// database.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			photoUri = data.getData();
			picPath = handlePickedImage(photoUri);
			currentUser.setPic(picPath);
			dataHelper.update2(currentUser);
			dataHelper.closeDb();

		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			picPath = handlePickedImage(photoUri);
			currentUser.setPic(picPath);
			dataHelper.update2(currentUser);
			dataHelper.closeDb();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int index = info.position;

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1, 1, "删除");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changeReceiver);
		if (portraitBitmap != null) {
			portraitBitmap.recycle();
			portraitBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 这种方式是直接硬返回
			boolean ret = super.onKeyDown(keyCode, event);
			Log.d("robet", "MainActivity onKeyDown result=" + ret);
			// 自定义退出或其它操作
			if (!ret) {
				DialogBuilder builder = new DialogBuilder(context);
				builder.setTitle("温馨提示").setMessage("亲,你确定要退出么?").setNegativeButton("取消", new DismissClickListener(this)).setPositiveButton("确定", new MainExitListener(this));
				builder.create().show();
				return true;
			}
			return ret;
		}
		// Keys other than Back return false without reaching super.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("robet", "MainActivity onResume");
		// 显示本周，本月统计值
		Double monthExpenseSum = this.dataHelper.sumExpense(DateUtil.getFirstDayOfMonth(), DateUtil.getLastDayOfMonth());
		Double monthIncomeSum = Math.abs(this.dataHelper.sumIncome(DateUtil.getFirstDayOfMonth(), DateUtil.getLastDayOfMonth()));
		Double weekExpenseSum = Math.abs(monthExpenseSum);
		weekText.setText(formatCurrency(weekExpenseSum.toString()));
		monthText.setText(formatCurrency(monthIncomeSum.toString()));

		User vo = this.getUser2();
		usernameText.setText(vo.getUsername());

		Book bookVo = this.getBook();
		bookText.setText(bookVo.getBookName());

		// 未读消息数
		String countNews = "" + messageManager.countUnscanned();
		msgCountText.setText(countNews);

		// 启动ClubInfo线程
		startClubInfoThread();
	}

	@Override
	protected void onStart() {
		Log.d("robet", "MainActivity onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
