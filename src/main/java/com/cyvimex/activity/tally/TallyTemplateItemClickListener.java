/*
 * Applies a tapped template from the drop list to TallyActivity. It sets the business type and
 * refreshes the form, then fills account, category, payee, tags and remark from the template. The
 * account, category and payee text are updated through posted Runnables, so they run after this
 * handler returns, and so after refreshTemplate's changes.
 */
package com.cyvimex.activity.tally;

import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Template;

import java.util.ArrayList;

class TallyTemplateItemClickListener implements AdapterView.OnItemClickListener {
    final TallyActivity activity;

    TallyTemplateItemClickListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.hideDropLayout();
        // position indexes dropItems directly, so the adapter must list dropItems in the same
        // order.
        Template template = (Template) activity.dropItems.get(position);
        activity.bizTypeId = template.getBizTypeId();
        activity.bizType = activity.dataManager.findBizType(activity.bizTypeId);
        activity.refreshTemplate();
        Logger.log("robet", "TallyActivity template onItemClick accountName=");
        activity.accountText.post(new TemplateAccountUpdater(this, template));
        activity.categoryText.post(new TemplateCategoryLoader(this, template));
        if (template.getPayeeId() != null) {
            // payee is set before PayeeNameRefresher is posted, so the refresher reads the new
            // value. A template without a payee id clears any earlier payee.
            activity.payee = (Payee) activity.dataManager.findById(template.getPayeeId().intValue(), Payee.class);
        } else {
            activity.payee = null;
        }
        activity.payeeText.post(new PayeeNameRefresher(this));
        if (!(template.getTags() == null || "".equals(template.getTags()))) {
            String commaTags = TagUtil.semicolonToComma(template.getTags());
            activity.tagText.setText(commaTags);
            // Each comma-separated name is looked up and appended to tagList, which is created
            // when null; entries already in tagList are kept.
            String[] split = commaTags.split(",");
            if (activity.tagList == null) {
                activity.tagList = new ArrayList();
            }
            for (String tagName : split) {
                activity.tagList.add(activity.dataManager.findTagByName(tagName));
            }
        }
        activity.remarkView.setRemark(template.getRemark());
    }
}
