package com.cyvimex.activity.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.StorageUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.BudgetDao;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LadyMainActivity extends BaseActivity {

	ProgressDialog progressDialog;
	/**系统当前版本号**/
	private Integer currentVersionCode;
	/**当前用户**/
	private TextView usernameText;
	/**记收入**/
	private Button tallyIncomeButton;
	/**前一页**/
	private ImageView prePageButton;
	/**下一页**/
	private ImageView nextPageButton;	
	/**设置**/
	private ImageView settingButton;
	/**预算总额**/
	private TextView budgetTotalText;	
	/**费用总额**/
	private TextView expenseTotalText;
	/**未读消息数**/
	private TextView msgCountText;
	/**分页布局***/
	ScrollLayout scrollLayout;
	/**九宫格**/
	private GridView currentGrid;	
	/**流水明细**/
	private ImageView flowButton;
	/**报表分析**/
	private ImageView reportButton;
	/**预算管理**/
	private ImageView budgetButton;
	/**当前用户**/
	private User currentUser;
	/**照片文件**/
	private File photoFile;
	/**文件地址**/
	private Uri photoUri;	
	/**图片路径**/
	private String picturePath;
	/**头像**/
	private Bitmap avatarBitmap;
	ReportDao dataHelper = new ReportDao(this);
	private NewsDao messageCounter = new NewsDao(this);	
	String serverUrl;
	private BudgetDao recordRepository = new BudgetDao(this);	
	HttpHelper sessionHolder = new HttpHelper();
	final private int modeDefault = 0;
	final private int modeAlt = 1;
	Map cache = new HashMap();
	/**
	 * 分页数
	 */
	private int pageCount;
	/**当前页数**/
	int currentPage=0;
	/**是否载入头像**/
	private boolean pictureLoaded = false;
	/**当前选中的KEY**/
	int lastSelectedIndex = -1;
	/**数据**/
	List dataList=new ArrayList();  
	/**屏幕密度**/
	float density2;
	/**图片文件**/
	private File pictureFile;
	/**预算（总合计）**/
	private Double  totalBudget=0.0;
	/**花费（总合计）**/
	private Double totalExpense=0.0;


	Handler handler = new LadyMainHandler(this);
	
	/**标识接收器**/
	private BroadcastReceiver changeReceiver =new LadyMainReceiver(this);

	/**
	 * 根据页码更新翻页按钮
	 */
	void updatePageArrows(int pageNo){		
		if (pageNo==0){			
			prePageButton.setEnabled(false);
			prePageButton.setImageResource(R.drawable.l_main_left_p);

		}else{			
			prePageButton.setEnabled(true);
			prePageButton.setImageResource(R.drawable.l_main_left_n);
		}
		//如果是最后一页
		if (pageNo==scrollLayout.getChildCount()-1){		
			nextPageButton.setEnabled(false);
			nextPageButton.setImageResource(R.drawable.l_main_right_p);
		}else{		
			nextPageButton.setEnabled(true);
			nextPageButton.setImageResource(R.drawable.l_main_right_n);
		}
	}


	/**
	 * 检查版本是否需要更新
	 */
	void handleVersionMessage(Message msg){
		Map versionMap = (Map)msg.getData().getSerializable("versionMap");		
		// 如果网络上的版本大于当前的版本则下载更新
		if (versionMap !=null && versionMap.get("versionCode")!=null && this.currentVersionCode < Integer.valueOf((String)versionMap.get("versionCode"))) {
			//如果是强制更新
			if ("1".equals(versionMap.get("compulsory"))){
				UiUtil.showAlertDialog(context, getString(R.string.alert_version_title),
						"发现新版本(" + (String)versionMap.get("versionNo") +")\n" +(String)versionMap.get("content"),
						new LadyUpdateConfirmListener(this,versionMap));
			}else{
				UiUtil.showConfirmDialog(context, getString(R.string.alert_version_title),
						"发现新版本(" + (String)versionMap.get("versionNo") +")\n" +(String)versionMap.get("content"),
						new LadyUpdateRetryListener(this,versionMap));
			}
		} else {
			Logger.debug("robet", "mainActvity no need to update version!");
		}
	}

	private String loadPicture(Uri fileUri){
		pictureLoaded=true;//标记已经选图片
		pictureFile=null;//图片文件
		photoUri=fileUri;//图片Uri
		String filePath="";//图片文件路径		
		if (photoUri.getScheme().equals("content")) {//内容提供者
			filePath=StorageUtil.getPathFromUri(this, photoUri);
		} else {
			filePath=photoUri.getPath();		
		}
		pictureFile = filePath != null ? new File(filePath) : null;
		//如果已经选过,则先回收
		if(this.avatarBitmap!=null) this.avatarBitmap.recycle();
		//头像位图
		avatarBitmap=this.decodeSampledBitmap(photoUri,200);
		//显示头像
		((ImageView)findViewById(R.id.main_portrait_image)).setImageBitmap(avatarBitmap);
		//判断文件是否存在,如果未找到，弹出提示
		if (pictureFile == null) {
			Logger.error("robet", "Could not locate picture file. Sorry!");			
		}
		return filePath;
	}
	
	private void initProfile(){
		currentUser= getConfig().getUser();
		//图片路径
		picturePath=currentUser.getPic();
		avatarBitmap = picturePath != null ? this.decodeSampledBitmap(Uri.fromFile(new File(picturePath)),200) : null;		
		if (avatarBitmap != null)
			((ImageView)findViewById(R.id.main_portrait_image)).setImageBitmap(avatarBitmap);
		//讲预算数据读取出来
		this.computeBudgetData();
		//建分页
		this.buildPages();
		//显示分页数据
		updatePageArrows(0);		
		serverUrl = getString(R.string.as);
		//启动线程
		startNewsThread();
	}	
	
	/**
	 * 刷新标题未读信息
	 */
	final void refreshMsgCount() {
		Integer countVal = dataHelper.countUnscannedNews();
		msgCountText.setText(""+ countVal);
	}	

	/**
	 * 启动线程
	 */
	private void startNewsThread() {
		if(!getConfig().isReadOnly()){
			Logger.debug("robet","NewsThread start");
			new LadyNewsThread(this).start();
			getConfig().setReadOnly(true);//启动线程标识
		}
	}


	/**
	 * 解析图片
	 */
	private Bitmap decodeSampledBitmap(Uri selectedImage,int size) {

		InputStream imageStream = null;
		Bitmap bitmap=null;		

		try {
			//第一遍调用openInputStream只为了获取图片的原始大小，
			imageStream = getContentResolver().openInputStream(selectedImage);
			BitmapFactory.Options o = new BitmapFactory.Options();
			//只读图片的尺寸
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(imageStream, null, o);

			//close流
			imageStream.close();
			//初始比例
			int scale=1;
			//获取图片最大的宽或者高
			int maxSize=o.outWidth>o.outHeight?o.outWidth:o.outHeight;
			//计算最适当的比例
			while(true) {
				if(maxSize/scale<=size){
					break;
				}
				scale*=2;					
			}             			

			//设置inJustDecodeBounds标识为false开始真正解析图片,并且传入之前计算好的图片缩放比
			o.inJustDecodeBounds = false;
			o.inSampleSize = scale;

			//重新打开一个图片流
			imageStream = getContentResolver().openInputStream(selectedImage);

			// 读入一个滤波后的缩小的位图
			bitmap = BitmapFactory.decodeStream(imageStream, null, o);

		} catch (IOException e) {
			Logger.error("robet", e.toString());
		}finally{
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
					Logger.error("robet", e.toString());
				}
			}
		}			
		return bitmap;		
	}	

	/**
	 * 设置监听器
	 */
	private void initViews(){
		
		usernameText=(TextView)this.findViewById(R.id.main_username);
		usernameText.setOnClickListener(clickListener);
		
		//设置按钮
		settingButton=(ImageView)this.findViewById(R.id.main_setting_btn);
		settingButton.setOnClickListener(clickListener);
				
		//记收入按钮
		tallyIncomeButton = (Button) this.findViewById(R.id.tally_income);
		tallyIncomeButton.setOnClickListener(clickListener);
		
		//前一页按钮		
		prePageButton = (ImageView)this.findViewById(R.id.pre_page_btn);
		nextPageButton = (ImageView)this.findViewById(R.id.next_page_btn);
		prePageButton.setOnClickListener(clickListener);
		nextPageButton.setOnClickListener(clickListener);

		//预算交易额
		budgetTotalText=(TextView)this.findViewById(R.id.main_total_budget);
		//费用
		expenseTotalText=(TextView)this.findViewById(R.id.main_total_expense);	
				
		//分账布局		
		scrollLayout=(ScrollLayout)findViewById(R.id.main_scroll_layout);
		//分页监听器
		scrollLayout.setOnPageChangeListener(new LadyPageChangeListener(this));		
	
		//消息数量
		msgCountText = (TextView)this.findViewById(R.id.main_msg_count);		
		msgCountText.setOnClickListener(clickListener);
		
		//流水明细
		flowButton=(ImageView)findViewById(R.id.main_flow_btn);
		//报表分析
		reportButton=(ImageView)findViewById(R.id.main_report_btn);	
		//预算管理
		budgetButton=(ImageView)findViewById(R.id.main_budget_btn);
		
		flowButton.setOnClickListener(clickListener);	
		reportButton.setOnClickListener(clickListener);	
		budgetButton.setOnClickListener(clickListener);
		findViewById(R.id.main_book_layout).setOnClickListener(clickListener);
		findViewById(R.id.main_account_btn).setOnClickListener(clickListener);
		findViewById(R.id.main_portrait_image).setOnClickListener(clickListener);
	}
	
	/**
	 * 刷新数据
	 */
	final void refreshData(){		
		//讲预算数据读取出来
		this.computeBudgetData();
		//建分页
		this.buildPages();
	}
	
	
	/**
	 * 计算预算数据
	 */
	private void computeBudgetData(){
		//清除原有数据
		dataList.clear();
		//列出所有科目
		List listObjs=recordRepository.listSubjects(-1);		
		//符合条件的科目的合计
		List reportSubjectList=recordRepository.reportSubjects("4","1",null,
				DateUtil.getFirstDayOfMonth(),DateUtil.getLastDayOfMonth(),
				null,
				null);
		//本月所有预算
		List budgetNameList=recordRepository.listBudgetsByName(DateUtil.formatNow("yyyyMM"));		
		//费用合计
		Map reportSubjectMap=new HashMap();
		
		for (Iterator iterator =reportSubjectList.iterator(); iterator
				.hasNext();) {
			Map m = (Map) iterator.next();
			String amount=(String)m.get("金额");
			reportSubjectMap.put(m.get("subjectId"), amount);
		}
		
		//所有预算
		Map budgetMap=new HashMap();
		for (Iterator iterator =budgetNameList.iterator(); iterator
				.hasNext();) {
			Map m = (Map) iterator.next();		
			budgetMap.put(m.get("subjectId"), m);
		}
		
		//计算总预算和总费用
		Double totalBudget=0.0;//总预算
		Double totalExpense=0.0;//总费用
		Map budget=null;
		String budgetSubjectId=null;// 科目ID
		String expenseStr=null;		
		Double expenseD=0.0;//费用		
		Double budgetD=0.0;//预算
		Double deltaBudgetD=0.0;//超出预算(费用-预算)		
		
		for (Iterator iterator =listObjs.iterator(); iterator
				.hasNext();) {
			Map m = (Map) iterator.next();	
			budgetSubjectId=(String)m.get("subjectId");
			budget=(Map)budgetMap.get(budgetSubjectId);
			budgetD=0.0;
			
			expenseStr=(String)reportSubjectMap.get(budgetSubjectId);
			
			if(expenseStr==null || expenseStr.trim().length()==0){
				expenseStr="0.0";
			}
			
			expenseD=Double.parseDouble(expenseStr);//费用			
					
			if(budget==null){
				m.put("type", "0");	//无预算	
			}else{					
				budgetD=Double.parseDouble((String)budget.get("amount"));//预算
				deltaBudgetD=expenseD-budgetD;//超出预算
				if(deltaBudgetD>0){
					m.put("type", "1");	//超出预算
				}else {
					m.put("type", "0");	//未超出预算
				}
				m.put("deltaAmount", String.valueOf(deltaBudgetD));//超出预算
				m.put("subjectId",String.valueOf(budgetSubjectId));
			}
			totalBudget+=budgetD;//预算合计
			totalExpense+=expenseD;//费用合计	
			
			this.dataList.add(m);
		}		
		this.totalBudget=totalBudget;
		this.totalExpense=totalExpense;
		Logger.debug("perlin", "initInfo() datalist.size()=" + this.dataList.size()+";PageCount="+this.pageCount);
	}
	
	/**
	 * 建分页
	 */
	private void buildPages(){
		//页数
		pageCount=(int)Math.ceil(this.dataList.size()/7f);
		//删除所有的页
		if(this.currentGrid!=null) scrollLayout.removeAllViews();
		for (int k = 0; k < pageCount; k++) {
			// 创建九宫格
			this.currentGrid = new GridView(context);
			//页id
			this.currentGrid.setId(100+k);			
			//当前页的数据
			ListAdapter adapter = new LadyGridAdapter(this,context,this.dataList,k);
			//设置适配器
			this.currentGrid.setAdapter(adapter);
			//列数
			this.currentGrid.setNumColumns(1);
			//水平间距
			this.currentGrid.setHorizontalSpacing(5);
			//竖直间距
			this.currentGrid.setVerticalSpacing(5);
			this.currentGrid.setLayoutAnimation(createLayoutAnimation());
			this.currentGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,dpToPx(180f)));
			this.currentGrid.setSelector(R.color.transparent);
			//单项选择监听器
			this.currentGrid.setOnItemClickListener(itemClickListener);
			//每个九宫格加到分页上
			scrollLayout.addView(this.currentGrid);
		}		
	}
	
	/**
	 * 默认构造器
	 */
	public LadyMainActivity(){
		super();
	}
	
	private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);   
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);
        return controller;
    }
	
	/**
	 * 添加系统按钮点击事件监听器
	 */
	public AdapterView.OnItemClickListener itemClickListener=new LadyGridItemClickListener(this);
	
	/**
	 * 长按事件监听器
	 */
	private View.OnLongClickListener longClickListener=new LadyMainLongClickListener(this);

	private void checkVersionUpdate3() {
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);			
			currentVersionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("robet","checkVersionUpdate() current VersionCode:" + currentVersionCode);		
		new VersionCheckThread(this).start();
	}

	
    
	/**
	 * 设置金额小数形式(币种符号+金额)
	 */
	public String formatMoney(String money){		
		AppCache appCache=AppCache.getInstance(LadyMainActivity.this);
		//激活账户
		Book book=appCache.getBook2();
		//币种
		Map m=appCache.getCurrencyMap();
		Currency rmbCurrency=(Currency)m.get(book.getCurrencyId());	
		return FormatUtil.formatWithSymbol(money,rmbCurrency.getSymbol());
	}

	
	/**
	 * 点击事件监听器
	 */
	private View.OnClickListener clickListener=new LadyMainClickListener(LadyMainActivity.this);
	
	
	protected void showPhotoSourceDialog(){
		   	//选项菜单
	    	DialogBuilder dialog=new DialogBuilder(context);
	    	//指定下拉列表的显示数据    	
	    	dialog.setTitle("选择照片").setItems(R.array.portrait_select,new LadyChoiceListener(this));
	    	//创建一个单项选择对话框，使用默认的模板
	    	dialog.create().show();
	}
	
	protected void takePhoto() {						
		try{
			String photoFileName=this.buildPhotoFileName(new Date());
			Logger.debug("robet", "Photo filename="+photoFileName);
			this.photoFile=new File(StorageUtil.getPictureDir(), photoFileName);
			//文件的位置
			this.photoUri=Uri.fromFile(photoFile);
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
			this.startActivityForResult(intent, 0);			
		} catch (Exception e) {
			Logger.error("robet", e.getMessage());
		}		
	}
		
	public void installApk(String fileName)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), fileName)),
				"application/vnd.android.package-archive");
		startActivity(i);

	}
	//根据当前时间产生照片文件名的格式化时间串	
	private String buildPhotoFileName(Date date){
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String strTimeStamp = timeStampFormat.format(date);
		return strTimeStamp + ".jpg";
	}
		
	protected void pickImage() {
		//从图库中选取图片
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");//图片的类型
		//访问图库，返回到此activity
		this.startActivityForResult(intent, 1);		
	}		


	/**
	 *界面返回事件处理：执行加载图片操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		//照片选取完毕
		if (requestCode==1 && resultCode == Activity.RESULT_OK){			
			photoUri=data.getData();	
			//装载图片
			picturePath=this.loadPicture(photoUri);
			//设置路径
			currentUser.setPic(picturePath);
			//更新用户
			this.dataHelper.update2(currentUser);			
			//所有人数据要修改
			this.dataHelper.syncUsers();
		}else if (requestCode==0 && resultCode == Activity.RESULT_OK){
			//装载图片
			picturePath=this.loadPicture(photoUri);
			//设置路径
			currentUser.setPic(picturePath);
			//更新用户
			this.dataHelper.update2(currentUser);
			//所有人数据要修改
			this.dataHelper.syncUsers();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	@Override
	public boolean onContextItemSelected(MenuItem item){
		int itemId=item.getItemId();
		int index=((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
		return super.onContextItemSelected(item);
	}


	
	/**
	 * 标准生命周期方法,初始化屏幕。
	 */
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);	
		if (icicle != null) photoUri = icicle.getParcelable("photoUri");
		setContentView(R.layout.l_mains);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density2=dm.densityDpi / 160f;
		//初始化视图
		this.initViews();
		//初始化个人信息
		initProfile();
		//检查版本更新
		checkVersionUpdate3();
		//广播标识接收器
		final IntentFilter itf = new IntentFilter();
		//过滤key
		itf.addAction("com.cyvimex.main.changed");
		//注册广播接收器
		this.registerReceiver(changeReceiver,itf);
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * 标准生命周期病法，生成上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo){		
		super.onCreateContextMenu(menu, v, menuInfo);	
		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1, 1, "删除");
	}

	/**
	 * 标准生命周期方法，注销屏幕时应做的操作
	 */
	@Override
	protected void onDestroy(){		
		//取消广播接收器
		this.unregisterReceiver(changeReceiver);

		//回收头像位图
		if(this.avatarBitmap!=null){			
			//回收图P
			this.avatarBitmap.recycle();
			this.avatarBitmap=null;
		}

		super.onDestroy();		
	}

	/**
	 * 键下弹起事件监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){		
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){			
			result=super.onKeyDown(keyCode, event);	
			Logger.debug("robet","MainActivity onKeyDown result="+result);	
			if (!result){
				DialogBuilder dialog=new DialogBuilder(context);
				dialog.setTitle("温馨提示")
				.setMessage("亲,你确定要退出么?")	            
				.setNegativeButton("取消",new LadyDismissListener(this))
				.setPositiveButton("确定",new LadyExitListener(this));
				dialog.create().show();
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * 屏幕又处于最上端运行状态时(往前台切换时)
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		this.refreshData();
		
		Logger.debug("robet","MainActivity onResume");		
		User user = getUser2();
		String username = user.getNickname() != null
				&& user.getNickname().length() != 0 ? user.getNickname() : user
						.getUsername();		
		usernameText.setText(username);		
		String countVal = messageCounter.countUnscanned() + "";
		msgCountText.setText(countVal);
		//预算和支出金额
		this.budgetTotalText.setText(this.formatMoney(this.totalBudget.toString()));
		this.expenseTotalText.setText(this.formatMoney(this.totalExpense.toString()));
	}
	
	@Override
	protected void onStart() {
		Logger.debug("robet","MainActivity onStart");
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}	
}
