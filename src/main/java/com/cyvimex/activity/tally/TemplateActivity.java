/*
 * Edits a saved template. onCreate loads it by the template_id extra through a VoucherDao2,
 * initSkin wires the views to one shared click listener, and clearCache fills the tabs, name,
 * remark, account, category, payee and tags from it. The account, category and payee pickers
 * report back through small callback objects that hold this activity, while the tag screen answers
 * through onActivityResult with request code 1. saveTemplate copies the screen back into the same
 * Template, writes it with update2 and closes the DAO.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.AccountPicker;
import com.cyvimex.activity.global.CategoryPicker;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Template;
import com.cyvimex.widget.RemarkView;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends BaseActivity {

    // 模板名称
    private EditText nameEdit;
    // 账户
    TextView accountText;
    // 类别
    TextView categoryText;
    // 付款人或收款人
    TextView payeeText;

    // 标签
    private TextView tagText;
    // 备注
    private RemarkView remarkView;

    private ImageView titlebarModifyIcon;
    private Button modifyButton;
    private Button deleteButton;

    TextView incomeText;
    TextView expenseText;

    Template template;
    VoucherDao2 dao;
    /**
     * Taken from the template; it chooses the tab images, filters the category picker and is
     * written back on save.
     */
    int bizType;
    // 账户
    Account account;
    // 类别
    Subject category;
    // 付款人或收款人
    Payee payee;
    // 标签
    private List tags;

    protected List firstList = null;
    protected List secondList = null;
    protected List thirdList = null;
    protected List fourthList = null;

    /**
     * Every tappable view, including both tabs and the modify and delete buttons, shares
     * clickListener, which a field initializer creates before onCreate runs.
     */
    private void initSkin() {
        this.nameEdit = (EditText) this.findViewById(R.id.template_name_edit);
        this.accountText = (TextView) this.findViewById(R.id.template_account_text);
        this.categoryText = (TextView) this.findViewById(R.id.template_category_text);
        this.payeeText = (TextView) this.findViewById(R.id.template_payee_text);
        this.tagText = (TextView) this.findViewById(R.id.template_tag_text);

        remarkView = (RemarkView) this.findViewById(R.id.template_remark_edit);
        titlebarModifyIcon = (ImageView) this.findViewById(R.id.template_titlebar_modify);
        modifyButton = (Button) this.findViewById(R.id.template_modify_btn);
        deleteButton = (Button) this.findViewById(R.id.template_del_btn);

        this.incomeText = (TextView) this.findViewById(R.id.template_income_text);
        this.expenseText = (TextView) this.findViewById(R.id.template_expense_text);

        // 绑定事件
        this.accountText.setOnClickListener(clickListener);
        this.categoryText.setOnClickListener(clickListener);
        this.payeeText.setOnClickListener(clickListener);
        this.tagText.setOnClickListener(clickListener);
        this.titlebarModifyIcon.setOnClickListener(clickListener);
        this.modifyButton.setOnClickListener(clickListener);
        this.deleteButton.setOnClickListener(clickListener);
        this.incomeText.setOnClickListener(clickListener);
        this.expenseText.setOnClickListener(clickListener);
    }

    /**
     * 初始化缓存数据
     */
    private void clearCache() {
        // bizType 11 gives the income tab the _p image and the expense tab the _n image; any other
        // value swaps them.
        if (this.bizType == 11) {
            incomeText.setBackgroundResource(R.drawable.ck_tab_left_p);
            expenseText.setBackgroundResource(R.drawable.ck_tab_right_n);
        } else {
            incomeText.setBackgroundResource(R.drawable.ck_tab_left_n);
            expenseText.setBackgroundResource(R.drawable.ck_tab_right_p);
        }
        this.nameEdit.setText(template.getTemplateName());
        this.remarkView.setRemark(template.getRemark());

        // The account is loaded by the template's accountId and its label comes from
        // findSubjectNameByAccount; a null name leaves the label as laid out.
        account = (Account) dao.findById(template.getAccountId(), Account.class);
        String s = dao.findSubjectNameByAccount(template.getAccountId());
        if (s != null) {
            this.accountText.setText(s);
        }
        // Requires the template's categoryId to match a stored Subject, since its name is read
        // immediately.
        category = (Subject) dao.findById(template.getCategoryId(), Subject.class);
        this.categoryText.setText(category.getSubjectName());

        // Without a payeeId, payee stays null and saveTemplate stores null again.
        if (template.getPayeeId() != null) {
            payee = (Payee) dao.findById(template.getPayeeId(), Payee.class);
            this.payeeText.setText(payee.getPayeeName());
        }
        if (template.getTags() != null && !"".equals(template.getTags())) {
            // TagUtil.semicolonToComma produces the display text, and that same text is split on
            // commas to rebuild the Tag list.
            String tag = TagUtil.semicolonToComma(template.getTags());
            this.tagText.setText(tag);
            // The stored tags become the list that saveTemplate writes back, so an edit that
            // leaves the tags alone keeps them.
            tags = new ArrayList();
            String[] names = tag.split(",");
            for (int i = 0; i < names.length; i++) {
                Tag t = dao.findTagByName(names[i]);
                if (t != null) {
                    tags.add(t);
                }
            }
        }
    }

    /**
     * 显示选择账户的列表
     */
    final void showAccountPicker() {
        // The picker receives null and "-1" as its second and third arguments; the choice is
        // delivered to a TemplateAccountPicker built around this activity.
        AccountPicker.showPicker(this.context, null, "-1", new TemplateAccountPicker(this) );
    }

    /**
     * 显示类别列表
     */
    final void showCategoryPicker() {
        // Categories are offered for the template's bizType, and TemplateCategoryPicker receives
        // the choice.
        CategoryPicker.showCategoryPicker(this.context, this.bizType, new TemplateCategoryPicker(this));
    }

    /**
     * 选择收款人
     */
    final void showPayeePicker() {
        PayeePicker.showPayeePicker(this.context, new TemplatePayeePicker(this));

    }

    /**
     * 保存模板数据
     */
    final boolean saveTemplate() {
        // Name, remark and bizType are copied before validation, so a failed save still changes
        // them on the in-memory template, though nothing is written.
        boolean flag = false;
        // 模板名称
        this.template.setTemplateName(nameEdit.getText().toString().trim());
        // 备注
        this.template.setRemark(this.remarkView.getRemark());
        // 业务类型
        this.template.setBizTypeId(bizType);
        // Account is checked before category; the first missing one is reported by toast and false
        // is returned.
        if (account == null) {
            this.showShortToast("请选择账户!");
        } else if (category == null) {
            this.showShortToast("请选择收支类别!");
        } else {
            // 帐户
            this.template.setAccountId(account.getAccountId());
            // 收支类别
            this.template.setCategoryId(category.getSubjectId());
            // 标签
            if (tags != null && tags.size() > 0) {
                this.template.setTags(TagUtil.tagsToString(tags));
            } else {
                this.template.setTags("");
            }
            // 收款人
            if (payee != null) {
                this.template.setPayeeId(payee.getPayeeId());
            } else {
                Logger.log("devlog", "TemplateActivity updateTemplate() PayeeId(null)");
                this.template.setPayeeId(null);
            }
            // update2 writes the edited template and the DAO is closed right after; true tells the
            // caller the save went through.
            dao.update2(template);
            dao.closeDb();
            flag = true;
        }
        return flag;
    }

    /**
     * Joins tag names with commas and no spaces, e.g. tags Food and Trip show "Food,Trip"; a null
     * or empty list clears the text.
     */
    protected void showTagNames(List list) {
        if (list == null || list.size() < 1) {
            this.tagText.setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(((Tag) list.get(0)).getTagName());
            for (int i = 1; i < list.size(); i++) {
                sb.append(",");
                sb.append(((Tag) list.get(i)).getTagName());
            }
            this.tagText.setText(sb.toString());
        }
    }

    private View.OnClickListener clickListener = new TemplateClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 carries the new tag list under "tags" and replaces the whole list; a null Intent
        // keeps the old one.
        if (requestCode == 1) {
            if (data != null) {
                this.tags = (List) data.getSerializableExtra("tags");
                this.showTagNames(tags);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_list);
        this.dao = new VoucherDao2(this.context);
        // template and bizType are set only when extras exist; initSkin then runs before
        // clearCache because clearCache writes into the views it finds.
        if (this.getIntent().getExtras() != null) {
            int id = this.getIntent().getIntExtra("template_id", 0);
            this.template = (Template) dao.findById(id, Template.class);
            this.bizType = this.template.getBizTypeId();
        }
        this.initSkin();
        this.clearCache();
    }
}
