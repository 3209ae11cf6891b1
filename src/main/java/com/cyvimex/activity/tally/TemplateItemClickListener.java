/*
 * Click handler for one template row's icon. It hides TallyActivity's drop layout, then opens
 * TemplateActivity with that row's template id under "template_id", without waiting for a result.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;

import com.cyvimex.domain.Template;

class TemplateItemClickListener implements android.view.View.OnClickListener {

    final TemplateListAdapter adapter;
    private final Template template;

    TemplateItemClickListener(TemplateListAdapter templateListAdapter, Template template) {
        this.adapter = templateListAdapter;
        this.template = template;
    }

    public void onClick(View view) {
        adapter.tallyActivity.hideDropLayout();
        Intent intent = new Intent(adapter.tallyActivity.context, TemplateActivity.class);
        intent.putExtra("template_id", template.getTemplateId());
        adapter.tallyActivity.startIntent(intent);
    }
}
