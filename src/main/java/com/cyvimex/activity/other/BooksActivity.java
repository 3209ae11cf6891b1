/*
 * Shows the user's account books in a list and lets them add, edit, delete and switch books, and
 * import vouchers for a book from a cached file. onCreate must run initSkin, then loadAnimations,
 * then clearCache, because clearCache writes into the views and list that initSkin looks up. The
 * add and edit panels are inflated into addLayout and slide in; separate listener classes get this
 * activity and call back into showAddPanel, hideAddPanel, refreshBooks and switchBook. Switching
 * hands the book to BooksSyncThread, which reports back through handler, and handleResponse posts
 * server messages to that same handler.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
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
import com.cyvimex.activity.global.SimpleWheelPicker;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * account book sync
 */
public class BooksActivity extends BaseActivity {

    private TextView currentBookText;
    private ListView bookList;
    private BookListAdapter bookAdapter;

    private ImageView newButton;
    private TextView syncButton;
    private TextView clearButton;
    private LinearLayout addLayout;
    private View addView;
    private Animation slideDownAnim;
    private Animation slideUpAnim;
    SettingDao bookDao;
    DataDao voucherDao;
    /**
     * Backs both the adapter and the position lookup in onContextItemSelected, so refreshBooks
     * reloads it and hands the same list to the adapter to keep the two in the same order.
     */
    private List books;

    String serverUrl;
    String loadingMessage;
    HttpHelper apiClient;
    /**
     * Maps keys to file names under getCacheDir(); importVouchers reads only the "voucher" entry
     * and returns early when the map is null.
     */
    Map cacheFiles;
    boolean addPanelVisible = false;

    /**
     * Holds a currency id for the add or edit panel; it starts at 1 and showEditPanel overwrites
     * it with the edited book's currency id.
     */
    Integer defaultBookId = 1;
    Map pendingVouchers = new HashMap();

    /**
     * Receives the what=9 messages from handleResponse, with the server text under "text", and the
     * progress of BooksSyncThread.
     */
    private Handler handler = new BooksHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new BooksItemClickListener(this);
    private View.OnClickListener clickListener = new BooksTitleButtonsClickListener(this);

    /**
     * All three title buttons share one listener; registering the activity for the list's context
     * menu makes a long press run onCreateContextMenu and onContextItemSelected.
     */
    private void initSkin() {
        currentBookText = (TextView) findViewById(R.id.book_current_book);
        newButton = (ImageView) findViewById(R.id.books_title_new_btn);
        newButton.setOnClickListener(clickListener);
        syncButton = (TextView) findViewById(R.id.books_sync_btn);
        syncButton.setOnClickListener(clickListener);
        clearButton = (TextView) findViewById(R.id.books_clear_btn);
        clearButton.setOnClickListener(clickListener);

        bookList = (ListView) findViewById(android.R.id.list);
        bookList.setOnItemClickListener(itemClickListener);
        bookList.setOnCreateContextMenuListener(this);

        addLayout = (LinearLayout) findViewById(R.id.book_add_layout);
    }

    private void loadAnimations(Context context) {
        slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
        slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
    }

    /**
     * Opens the currency list picker; CurrencySelectCallback gets the label so it can write the
     * chosen currency into it.
     */
    void syncBooks(final TextView currencyText) {
        SimpleWheelPicker.showListPicker(context, false, new CurrencySelectCallback(this, currencyText));

    }

    /*
     * 显示修改窗口
     */
    private void showEditPanel(final Book book) {
        // Clearing first keeps repeated opens from stacking panels; inflate with a parent attaches
        // the layout and returns that parent, so addView is addLayout itself and the lookups below
        // search the new children.
        addLayout.removeAllViews();
        addView = LayoutInflater.from(context).inflate(R.layout.book_add, addLayout);
        final EditText nameEdit = (EditText) addView.findViewById(R.id.book_new_name_edit);
        final EditText remarkEdit = (EditText) addView.findViewById(R.id.book_new_remark_edit);
        final TextView currencyText = (TextView) addView.findViewById(R.id.bookadd_currency_text);
        currencyText.setOnClickListener(new BooksSecondFieldClickListener(this, currencyText));

        if (book != null) {
            nameEdit.setText(book.getBookName());
            remarkEdit.setText(book.getRemark());
            Currency currency = (Currency) bookDao.findById(book.getCurrencyId().intValue(), Currency.class);
            currencyText.setText(currency.getCurrencyName() + "(" + currency.getCode() + ")");
            // Saving without a new pick keeps the book's own currency.
            defaultBookId = book.getCurrencyId();
        }

        Button okBtn = (Button) addView.findViewById(R.id.book_new_ok_btn);
        Button cancelBtn = (Button) addView.findViewById(R.id.book_new_cancel_btn);
        // The save listener gets the book being edited, while showAddPanel wires a create listener
        // that has no book.
        okBtn.setOnClickListener(new BookSaveClickListener(this, nameEdit, remarkEdit, book));
        cancelBtn.setOnClickListener(new BooksBackClickListener(this));
        addView.startAnimation(slideUpAnim);

        addView.setVisibility(View.VISIBLE);
        addPanelVisible = true;
    }

    /**
     * Despite its name this only sets things up: it builds both DAOs, loads the books into a new
     * adapter and reads the server URL and loading text from string resources. It needs the views
     * from initSkin.
     */
    private void clearCache() {
        currentBookText.setText(getConfig().getBook2().getBookName());
        bookDao = new SettingDao(context);
        voucherDao = new DataDao(context);
        books = bookDao.listBooks();
        bookAdapter = new BookListAdapter(this, this, books);
        bookList.setAdapter(bookAdapter);

        serverUrl = getString(R.string.zx);
        loadingMessage = getString(R.string.as);
        apiClient = new HttpHelper();
    }

    final void switchBook(Book book) {
        // Only books flagged "0" start a switch, so tapping the current default book does nothing;
        // the progress dialog is shown before the thread starts and the thread reports through
        // handler.
        if (book.getIsDefault().equals("0")) {
            UiUtil.showProgress(context, "切换账本", "正在切换账本!");
            new BooksSyncThread(this, getUser2(), book, handler).start();
        }
    }

    /**
     * Same panel as showEditPanel but with empty fields, a different currency-field listener and a
     * create listener in place of save.
     */
    final void showAddPanel() {
        addLayout.removeAllViews();
        addView = LayoutInflater.from(context).inflate(R.layout.book_add, addLayout);
        final EditText nameEdit = (EditText) addView.findViewById(R.id.book_new_name_edit);
        final EditText remarkEdit = (EditText) addView.findViewById(R.id.book_new_remark_edit);
        final TextView currencyText = (TextView) addView.findViewById(R.id.bookadd_currency_text);
        currencyText.setOnClickListener(new BooksFirstFieldClickListener(this, currencyText));

        Button okBtn = (Button) addView.findViewById(R.id.book_new_ok_btn);
        Button cancelBtn = (Button) addView.findViewById(R.id.book_new_cancel_btn);
        okBtn.setOnClickListener(new BookCreateClickListener(this, nameEdit, remarkEdit));
        cancelBtn.setOnClickListener(new BooksCancelClickListener(this));

        addView.startAnimation(slideUpAnim);

        addView.setVisibility(View.VISIBLE);
        addPanelVisible = true;
    }

    /**
     * Streams the cached voucher file line by line and gathers each block from a "<tally>" line
     * through its "</tally>" line, joining the lines with no separator. Each block is parsed and
     * synced into voucherDao before the next is read. For example, lines "<tally>", "a",
     * "</tally>", "x" yield the buffer "<tally>a</tally>", and "x" is dropped because it lies
     * outside a block.
     */
    void importVouchers(Book book) {
        BufferedReader in = null;
        File file = null;
        try {

            // Tells JsonUtils which class to build for each tag name when it parses a block.
            Map multipartRequest = new HashMap();
            multipartRequest.put("tally", Set.class);
            multipartRequest.put("voucher", Voucher.class);
            multipartRequest.put("entry", Entry.class);

            if (cacheFiles == null) {
                Logger.debug("debug", "SyncService updateVouchers() cacheFiles=null");
                return;
            }

            file = new File(getCacheDir(), (String) cacheFiles.get("voucher"));
            if (!file.exists())
                return;

            in = new BufferedReader(new FileReader(file));

            StringBuffer tempStringBuffer = new StringBuffer();
            String temp = in.readLine();
            boolean voucherStart = false;
            Logger.debug("debug", "SyncService updateVoucher temp:" + temp);
            Map voucherAssetsLocalIdMap = null;
            while (temp != null) {

                if (temp.trim().equals("<tally>")) {
                    voucherStart = true;
                }

                if (voucherStart) {
                    tempStringBuffer.append(temp);
                }

                // 完成解析一次流水，导入本地再继续
                if (temp.trim().equals("</tally>")) {

                    // The local id map is loaded once, on the first complete block, and reused for
                    // every later block; a file with no block never loads it.
                    if (voucherAssetsLocalIdMap == null)
                        voucherAssetsLocalIdMap = voucherDao.getLocalIdMaps();
                    Set set = (Set) JsonUtils.parse(tempStringBuffer.toString(), multipartRequest);
                    voucherDao.syncVoucherWithEntries(book, set, voucherAssetsLocalIdMap);
                    tempStringBuffer = new StringBuffer();
                    voucherStart = false;
                }

                temp = in.readLine();
            }
            in.close();
            // Runs only after every block has synced; an exception in any block skips it.
            voucherDao.restoreDeletedSubjects(book);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null && file.exists()) {
                file.delete();
            }
            // 关闭数据库
            voucherDao.closeDb();
        }

    }

    /**
     * addView must already be set by showAddPanel or showEditPanel.
     */
    final void hideAddPanel() {

        addView.startAnimation(slideDownAnim);
        addView.setVisibility(View.INVISIBLE);
        addPanelVisible = false;
    }

    /**
     * Needs bookDao and bookAdapter from clearCache; it also refreshes the current-book label from
     * the config.
     */
    final void refreshBooks() {
        currentBookText.setText(getConfig().getBook2().getBookName());
        books = bookDao.listBooks();
        bookAdapter.setBooks(books);
        bookAdapter.notifyDataSetChanged();

    }

    /**
     * A "9999" code sends nothing and returns true; any other code, null included, posts what=9
     * with the server message and returns false.
     */
    public boolean handleResponse(HttpResponse2 resp) {
        Logger.debug("返回结果:", resp.getResult() + ";" + resp.getCode() + "==" + resp.getMessage());
        boolean result = true;
        if (resp.getCode() != null && "9999".equals(resp.getCode())) {

        } else {
            Message msg = handler.obtainMessage();
            msg.what = 9;
            Bundle bundle = msg.getData();
            bundle.putString("text", resp.getMessage());
            msg.setData(bundle);
            handler.sendMessage(msg);
            result = false;
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position indexes books directly, which relies on books matching the adapter's
        // order.
        Book book = (Book) books.get(info.position);
        // Item ids 0 and 1 are the edit and delete entries added in onCreateContextMenu.
        if (item.getItemId() == 0) {
            showEditPanel(book);
        } else if (item.getItemId() == 1) {
            if (book.getIsDefault().equals("1")) {
                showShortToast("默认账本不可操作!");
            } else {
                // A book with no dataId is removed outright; one that has a dataId is kept and
                // flagged deleted="1".
                if (book.getDataId() == null) {
                    bookDao.delete2(book);
                } else {
                    book.setDeleted("1");
                    bookDao.update2(book);
                }
                bookDao.closeDb();
                refreshBooks();
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.books);

        initSkin();
        loadAnimations(context);
        clearCache();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item ids here must match the checks in onContextItemSelected.
        menu.add(0, 0, 0, "编辑");
        menu.add(0, 1, 1, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

}
