/*
 * Adds a new category (Subject) or edits the one passed in the intent, with a parent category and
 * an icon. onCreate reads the category_model, subject and category_add extras, then runs initSkin
 * and clearCache, which sets the title and fills in the fields. Models 11, 12, 13 and 92 use
 * category type "3" and the income title; every other model uses "4" and the expense title, both
 * for the parent picker and for new subjects. The grid sets selectedIconIndex and the wheel picker
 * sets parentSubject. saveNewCategory then adds or updates through categoryDao, broadcasts the
 * change, optionally returns a result and finishes.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Subject;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类别新增/修改
 */
public class CategoryAddActivity extends BaseActivity {

    private TextView titleText;
    EditText nameEdit;
    ImageView iconView;
    private GridView iconGrid;
    private ImageView saveButton;
    private LinearLayout parentLayout;

    private CategoryIconAdapter iconAdapter;// 选择图标

    SettingDao categoryDao;
    TextView parentText;
    Subject parentSubject;
    Subject editingSubject;// 为null为新增
    String serverUrl;

    HttpHelper apiClient;
    boolean returnResult = false;// 是否返回结果
    /**
     * Defaults to 11 when the intent has no extras; only the four values listed above pick the "3"
     * group.
     */
    int categoryModel = 11;
    /**
     * Index into iconNames that is saved as the subject's pic; it stays 0 when the edited
     * subject's pic is not in the list.
     */
    int selectedIconIndex = 0;
    /**
     * Each name is turned into a drawable by getIconId and stored as the subject's pic, so the
     * order fixes what each grid index means.
     */
    String[] iconNames = new String[]{
            "subject_icon1", "subject_icon2", "subject_icon3", "subject_icon4",
            "subject_icon5", "subject_icon6", "subject_icon7", "subject_icon8",
            "subject_icon9", "subject_icon10", "subject_icon11", "subject_icon12",
            "subject_icon13", "subject_icon14", "subject_icon15", "subject_icon16",
            "subject_icon17", "subject_icon18", "subject_icon19", "subject_icon20",
            "subject_icon21", "subject_icon22", "subject_icon23", "subject_icon24",
            "subject_icon25", "subject_icon26", "subject_icon27", "subject_icon28",
            "subject_icon29", "subject_icon30"
    };
    Map cacheMap = new HashMap();

    /**
     * handleResponse uses the literal 9, which matches msgShowText.
     */
    private final int msgShowText = 9;
    private final int msgProgress = 1;
    private final int msgRefresh = 2;
    private final int msgDismiss = 3;

    Handler handler = new CategoryAddMessageHandler(this);
    private View.OnClickListener clickListener = new CategorySaveClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new CategoryImageItemClickListener(this);

    private void initSkin() {
        saveButton = (ImageView) findViewById(R.id.categoryadd_titlebar_save);
        saveButton.setOnClickListener(clickListener);
        nameEdit = (EditText) findViewById(R.id.categoryadd_name_edit);
        titleText = (TextView) findViewById(R.id.title_tv);
        iconView = (ImageView) findViewById(R.id.categoryadd_icon);
        parentLayout = (LinearLayout) findViewById(R.id.categoryadd_p_category_layout);
        parentText = (TextView) findViewById(R.id.categoryadd_p_category_text);
        iconGrid = (GridView) findViewById(R.id.categoryadd_gridview);
    }

    /**
     * Shows the progress dialog before the update thread starts; the thread gets the subject to
     * save.
     */
    void modifyCategory(final Subject subject) {
        UiUtil.showProgress(context, "类别修改", "正在修改类别!");
        new CategoryUpdateThread(this, subject).start();
    }

    /**
     * Linear search that falls back to 0 when no name matches, a null picStr included;
     * "subject_icon5" gives 4.
     */
    private int findIconIndex(String picStr) {
        int result = 0;
        for (int i = 0; i < iconNames.length; i++) {
            if (iconNames[i].equals(picStr)) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void clearCache() {
        serverUrl = getString(R.string.zx);
        apiClient = new HttpHelper();
        categoryDao = new SettingDao(context);
        // 设置显示类别标题
        if (categoryModel != 11
                && categoryModel != 12
                && categoryModel != 13
                && categoryModel != 92) {
            titleText.setText("支出类别");
        } else {
            titleText.setText("收入类别");
        }
        // editingSubject为null为新增
        if (editingSubject != null) {
            nameEdit.setText(editingSubject.getSubjectName());


            // 顶层目录
            if (editingSubject.getPid().intValue() == 0
                    || editingSubject.getPid().intValue() == editingSubject.getSubjectId().intValue()) {

                parentSubject = null;
                parentText.setText("");
                parentLayout.setEnabled(false);
            } else {
                // Otherwise the current parent is loaded and shown, and the row opens the picker.
                parentSubject = categoryDao.getSubject(editingSubject.getPid().intValue());
                parentText.setText(parentSubject.getSubjectName());
                parentLayout.setOnClickListener(clickListener);
            }

            selectedIconIndex = findIconIndex(editingSubject.getPic());

            iconView.setImageResource(getIconId(editingSubject.getPic()));
        } else {
            // 默认为顶层目录
            parentLayout.setOnClickListener(clickListener);


        }
        iconAdapter = new CategoryIconAdapter(this, context, iconNames);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(itemClickListener);
    }

    final void notifyCategoryChanged(){
        sendBroadcast(new Intent("com.cyvimex.category.changed"));
        sendBroadcast(new Intent("com.cyvimex.setting.changed"));
    }

    final void addCategory() {
        UiUtil.showProgress(context, "类别新增", "正在新增类别!");
        new AddCategoryThread(this).start();
    }

    /**
     * Lists only the top-level categories of the current type, by passing 0 and 0 to
     * listCategories; the names array is index-aligned with categories so the select listener can
     * map a wheel position back to its Subject.
     */
    final void showParentPicker() {
        WheelView wv = new WheelView(this);
        wv.setCyclic(false);
        wv.setVisibleItems(5);
        List categories ;
        if (categoryModel == 11 || categoryModel == 12
                || categoryModel == 13 || categoryModel == 92)
            categories = categoryDao.listCategories("3", 0, 0);
        else
            categories = categoryDao.listCategories("4", 0, 0);

        String[] subjects = new String[categories.size()];
        for (int i = 0; i < subjects.length; i++)
            subjects[i] = ((Subject) categories.get(i)).getSubjectName();

        Logger.debug("debug", "CategoryAddAct subjects.length=" + subjects.length + ";" + categories.size());
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, subjects);
        wv.setViewAdapter(adapter);
        IconDialogBuilder dialogBuilder = new IconDialogBuilder(context);
        dialogBuilder.setRightButton(new CategorySelectListener(this, wv, subjects, categories));

        dialogBuilder.setCustomView(wv);
        dialogBuilder.create().show();
    }

    /**
     * Builds a new Subject each time, but when editingSubject is set only updateSubject runs and
     * the built object is discarded, leaving newCategoryId at 0. A parent gives rank 1, none gives
     * pid 0 and rank 0. Sort is the current maximum plus one, so a maximum of 7 gives 8.
     */
    final void saveNewCategory(String subName) {

        Subject newCategory = new Subject();
        newCategory.setSubjectName(subName);

        if (categoryModel == 11 || categoryModel == 12
                || categoryModel == 13 || categoryModel == 92)
            newCategory.setSubjectCate("3");
        else
            newCategory.setSubjectCate("4");

        if (this.parentSubject != null) {
            newCategory.setPid(parentSubject.getSubjectId());
            newCategory.setRank(1);
        } else {
            newCategory.setPid(0);
            newCategory.setRank(0);
        }

        newCategory.setCreateTime(new Date());
        newCategory.setPic(iconNames[this.selectedIconIndex]);
        newCategory.setVer(0);
        int newCategoryId = 0;
        newCategory.setSort(categoryDao.getMaxSubjectSort().intValue() + 1);

        if (editingSubject == null) {
            newCategoryId = categoryDao.addSubject(newCategory);
        } else {// 修改
            updateSubject(subName);
        }
        // Only the category broadcast is sent here, while notifyCategoryChanged also sends the
        // settings one.
        sendBroadcast(new Intent("com.cyvimex.category.changed"));
        // The result carries the new id, which is 0 when editing, and the trimmed text of nameEdit
        // rather than subName.
        if (returnResult) {
            Intent data = new Intent();
            data.putExtra("add_category_id", newCategoryId);
            data.putExtra("add_category_name", nameEdit.getText().toString().trim());
            setResult(RESULT_OK, data);
        }
        showShortToast("保存成功!");
        finish();
    }

    /**
     * The parent changes only when one is picked, so editing cannot clear an existing parent.
     */
    private void updateSubject(String subName) {
        Logger.debug("debug", "CategoryAddActivity updateSubject" + selectedIconIndex);
        editingSubject.setSubjectName(subName);
        if (parentSubject != null)
            editingSubject.setPid(parentSubject.getSubjectId());
        editingSubject.setPic(iconNames[this.selectedIconIndex]);
        categoryDao.update2(editingSubject);
    }

    /**
     * The opposite of BooksActivity: "9999" returns false and sends nothing; any other code posts
     * what=9 with the message and returns true.
     */
    public boolean handleResponse(HttpResponse2 resp) {
        Logger.debug("返回结果:", resp.getResult() + ";" + resp.getCode() + "==" + resp.getMessage());
        boolean result = true;
        if (resp.getCode() != null && "9999".equals(resp.getCode())) {
            result = false;
        } else {
            Message msg = handler.obtainMessage(9);
            Bundle bundle = msg.getData();
            bundle.putString("text", resp.getMessage());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.category_add);
        // Without extras the defaults apply: model 11, no subject (add mode) and no result
        // returned.
        if (getIntent().getExtras() != null) {
            categoryModel = getIntent().getIntExtra("category_model", 11);

            editingSubject = (Subject) getIntent().getSerializableExtra("subject");

            // 是否获取添加后返回内容
            returnResult = getIntent().getBooleanExtra("category_add", false);
        }
        // initSkin must come first because clearCache writes into the views it finds.
        initSkin();
        clearCache();
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.debug("debug", "CategoryAddActivity onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

}
