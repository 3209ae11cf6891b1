/*
 * Lists the stored exchange rates from SettingDao and lets the user add, edit or delete them.
 * Adding and editing use a panel that slides up inside addLayout. showAddView and showEditView
 * fill the shared fields dateText, currencyText, rateEdit and currencyId, and saveNew and saveEdit
 * read those same fields back. Deletes start from a long-press context menu. In demo config a
 * delete runs locally at once; otherwise it runs on a background thread while a progress dialog
 * shows. Server replies go through handleResult, which posts the reply text to the handler.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Exchange;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingExchangeActivity extends BaseActivity{

	Map cache = new HashMap();
	String serverUrl;
	SettingDao exchangeStore;
	private ListView listView;
	private List exchanges;
	private ExchangeRateAdapter adapter;
    /**
     * Message code that handleResult uses to pass the reply text to the handler.
     */
    private final int MSG_SHOW_TEXT = 9;
	HttpHelper helper;
	private final int MENU_EDIT = Menu.FIRST;
	private final int MENU_DELETE = Menu.FIRST + 1;
	private final  int MENU_OTHER = Menu.FIRST + 2;


	private LinearLayout addLayout;
	private View addView;
	private ImageView addButton;
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Set to true by showAddView and showEditView, and to false by hideAddView.
	 */
	boolean addVisible = false;
	/**
	 * showEditView sets this from the record being edited, but showAddView leaves it as it is;
	 * saveNew and saveEdit copy it into the Exchange.
	 */
	Integer currencyId;
	TextView dateText;
	TextView currencyText;
	EditText rateEdit;
	

	
	/**
	 * Registering the activity as the list's context-menu listener is what makes a long press call
	 * onCreateContextMenu.
	 */
	private void initSkin() {
		addButton = (ImageView) findViewById(R.id.exchange_add_btn);
		addButton.setOnClickListener(addClickListener);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnCreateContextMenuListener(this);
		addLayout = (LinearLayout) findViewById(R.id.exchange_add_layout);
	}
	
	/**
	 * showAnimation runs when the panel opens and hideAnimation runs when it closes.
	 */
	private void loadAnimations(Context context){
		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_up_in);
		hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_down_out);
	}
	
	/**
	 * Builds the HTTP helper and the DAO, loads the rates and attaches the adapter. It must run
	 * after initSkin, because it uses listView; while the list is empty, the exchange_empty view
	 * is shown.
	 */
	@SuppressWarnings("unchecked")
	private void clearCache() {
		serverUrl = getString(com.cyvimex.R.string.zx);
		helper = new HttpHelper();
		exchangeStore = new SettingDao(context);
		exchanges = exchangeStore.listExchanges();
		adapter = new ExchangeRateAdapter(this, this, exchanges);
		listView.setEmptyView(this.findViewById(R.id.exchange_empty));
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 0 (edit) and 1 (delete) are the values that onContextItemSelected checks.
		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1 , 1, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem  item){
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position indexes exchanges, which refreshList keeps as the same list the
		// adapter shows.
		Exchange exchange = (Exchange)exchanges.get(menuInfo.position);
		if(item.getItemId() == 0){
			showEditView(exchange);
		}else if(item.getItemId() == 1){
			// Demo config deletes from the local store straight away; any other config shows a
			// progress dialog and deletes on a background thread.
			if(this.getConfig().isDemo()){
				deleteExchange(exchange);
			}else{
				startDeleteTask(exchange);
			}
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * 删除汇率
	 * @param exchange 待删除的汇率
	 */
	private void  deleteExchange(Exchange exchange){
		exchangeStore.delete2(exchange);
		refreshList();
	}
	private void startDeleteTask(Exchange exchange){
		UiUtil.showProgress(context, "汇率删除", "正在删除汇率!");
		new ExchangeDeleteThread(this,exchange).start();
	}
	
	private void showEditView(Exchange exchange){
		// The old panel content is cleared first, so each call inflates one fresh form into
		// addLayout.
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.exchange_add,addLayout);
		dateText = (TextView) addView.findViewById(R.id.exchangeadd_date_text);
		currencyText = (TextView) addView.findViewById(R.id.exchangeadd_currency_text);
		rateEdit = (EditText) addView.findViewById(R.id.exchangeadd_rate_edit);
		rateEdit.setOnClickListener(new ExchangeRefreshClickListener(this));
		dateText.setOnClickListener(new ExchangeShareClickListener(this));
		currencyText.setOnClickListener(new ExchangeSettingClickListener(this));
		dateText.setText(DateUtil.formatDate(exchange.getUpdateTime(), "yyyy-MM-dd"));
		rateEdit.setText(exchange.getRate()+"");
		// Puts the cursor after the last character of the rate; for example, rate 6.5 gives the
		// text "6.5" and selection 3.
		rateEdit.setSelection((String.valueOf(exchange.getRate()).length()));
		rateEdit.requestFocus();
		Button okButton = (Button) addView.findViewById(R.id.exchangeadd_ok_btn);
		Button cancelButton = (Button) addView.findViewById(R.id.exchangeadd_cancel_btn);
		currencyId = exchange.getCurrencyId();
		Currency currency = (Currency)exchangeStore.findById(currencyId, Currency.class);
		// The currency is looked up by id to build a label such as "Name(CODE)".
		currencyText.setText(currency.getCurrencyName()+"("+currency.getCode()+")");
		okButton.setOnClickListener(new ExchangeSaveClickListener(this,exchange));
		cancelButton.setOnClickListener(new ExchangeResetClickListener(this));
		addView.startAnimation(showAnimation);
		addView.setVisibility(View.VISIBLE);
		addVisible = true;
	}
	/**
	 * Double.parseDouble throws NumberFormatException when the rate field is empty or not a
	 * number. The date is parsed with the same yyyy-MM-dd pattern that is used to show it.
	 */
	final void saveEdit(Exchange exchange){
		exchange.setRate(Double.parseDouble(rateEdit.getText().toString().trim()));
		exchange.setUpdateTime(DateUtil.parseDate(dateText.getText().toString(), "yyyy-MM-dd"));
		exchange.setCurrencyId(currencyId);
		// Each edit raises the version by one, for example from 3 to 4; new records start at 0 in
		// saveNew.
		exchange.setVer(exchange.getVer()+1);
		exchangeStore.update2(exchange);
		refreshList();
		hideAddView();
	}
	void startUpdateTask(Exchange exchange){
		UiUtil.showProgress(context, "汇率新增", "正在修改汇率!");
		new ExchangeUpdateThread(this,exchange).start();
		
	}

	/**
	 * Reloads every rate from the store and gives the new list to both the field and the adapter,
	 * so that context-menu positions stay in step with the rows on screen.
	 */
	final void refreshList(){
		exchanges = exchangeStore.listExchanges();
		adapter.setItems(exchanges);
		adapter.notifyDataSetChanged();
	}
	final void showAddView(){
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.exchange_add,addLayout);
		dateText = (TextView) addView.findViewById(R.id.exchangeadd_date_text);
		currencyText = (TextView) addView.findViewById(R.id.exchangeadd_currency_text);
		// A new rate is dated today by default.
		dateText.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
		dateText.setOnClickListener(new ExchangeHelpClickListener(this));
		currencyText.setOnClickListener(new ExchangeTipClickListener(this));
		rateEdit = (EditText) addView.findViewById(R.id.exchangeadd_rate_edit);
		rateEdit.setOnClickListener(new ExchangeViewClickListener(this));
		Button okButton = (Button) addView.findViewById(R.id.exchangeadd_ok_btn);
		Button cancelButton = (Button) addView.findViewById(R.id.exchangeadd_cancel_btn);
		okButton.setOnClickListener(new ExchangeConfirmClickListener(this));
		cancelButton.setOnClickListener(new ExchangeCancelClickListener(this));
		addView.startAnimation(showAnimation);
		addView.setVisibility(View.VISIBLE);
		addVisible = true;
	}
	final void saveNew(){
		Exchange exchange = new Exchange();
		exchange.setRate(Double.parseDouble(rateEdit.getText().toString().trim()));
		exchange.setUpdateTime(DateUtil.parseDate(dateText.getText().toString(), "yyyy-MM-dd"));
		exchange.setCurrencyId(currencyId);
		exchange.setVer(0);
		exchangeStore.saveExchange(exchange);
		refreshList();
		hideAddView();
	}
	
	/**
	 * The panel is only made invisible; the next showAddView or showEditView call clears it and
	 * inflates a new one.
	 */
	final void hideAddView(){
		addView.startAnimation(hideAnimation);
		addView.setVisibility(View.INVISIBLE);
		addVisible = false;
	}
	final void startAddTask(){
		UiUtil.showProgress(context, "汇率新增", "正在新增汇率!");
		new ExchangeUploadThread(this).start();
	}
	
	/**
	 * Built when the object is created, with this activity, and attached to the add button in
	 * initSkin.
	 */
	private View.OnClickListener addClickListener = new ExchangeAddClickListener(this);
	

	/**
	 * A reply with code "9999" returns false and sends nothing. Any other code, null included,
	 * posts the reply message under the key "text" as MSG_SHOW_TEXT and returns true.
	 */
	public boolean handleResult(HttpResponse2 result) {
		Logger.info("返回结果:", result.getResult()+";"+result.getCode()+"=="+result.getMessage());
		boolean succ = true;
		// a "9999" code is not passed on to the handler
		if(result.getCode()!=null && "9999".equals(result.getCode())){
			succ = false;
		}else{
			Message msg = handler.obtainMessage(MSG_SHOW_TEXT);
			Bundle data = msg.getData();
			data.putString("text", result.getMessage());
			msg.setData(data);
			handler.sendMessage(msg);
			succ = true;
		}
		return succ;
	}
	
	

    
    
    /**
     * Receives the MSG_SHOW_TEXT messages that handleResult posts.
     */
    Handler handler = new ExchangeMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initSkin looks up its views, and clearCache must come
		// after initSkin because it uses listView.
		this.setContentView(R.layout.setting_rates);
		initSkin();
		loadAnimations(this);
		clearCache();
		
	}
	
}
