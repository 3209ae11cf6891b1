/*
 * Saves the current TallyActivity entry as a named template when the naming dialog's button is
 * pressed. A non-empty trimmed name builds a Template from the activity's bizTypeId, account,
 * subject, payee, tags and remark. The template is inserted, the dialog is closed and the drop
 * list is refreshed. An empty name instead shows a prompt toast and animates the input.
 */
package com.cyvimex.activity.tally;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Template;

class TallySaveTemplateDialogListener implements DialogInterface.OnClickListener {
    private final EditText nameInput;

    final TallyActivity activity;

    TallySaveTemplateDialogListener(TallyActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        String templateName = nameInput.getText().toString().trim();
        if (templateName != null && !"".equals(templateName)) {
            Template template = new Template();
            template.setTenantId(activity.getConfig().getTenantId3());
            template.setBizTypeId(activity.bizTypeId);
            template.setTemplateName(templateName);
            // account and subject are read without null checks, so both must be set before saving.
            // Payee and tags are optional and stay unset when absent or empty.
            template.setAccountId(activity.account.getAccountId());
            template.setCategoryId(activity.subject.getSubjectId());
            if (activity.payee != null) {
                template.setPayeeId(activity.payee.getPayeeId());
            }
            if (!(activity.tagList == null || activity.tagList.size() <= 0)) {
                template.setTags(TagUtil.tagsToString(activity.tagList));
            }
            template.setRemark(activity.remarkView.getRemark().toString().trim());
            activity.dataManager.insert(template);
            activity.showShortToast("模板保存成功!");
            dialogInterface.dismiss();
            // Calling refreshDropList after the insert lets the new template appear in the drop
            // list.
            activity.refreshDropList();
            return;
        }
        activity.showShortToast("请输入名称!");
        UiUtil.playLayoutAnimation(activity.context, nameInput);
    }
}
