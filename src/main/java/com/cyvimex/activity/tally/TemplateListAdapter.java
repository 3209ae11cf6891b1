/*
 * List adapter for TallyActivity's template list. Each row shows a template's name, and each row's
 * icon gets its own TemplateItemClickListener bound to that row's Template.
 */
package com.cyvimex.activity.tally;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.domain.Template;

import java.util.List;

class TemplateListAdapter extends BaseAdapter {

    final TallyActivity tallyActivity;

    private LayoutInflater inflater;
    private List templates;

    public TemplateListAdapter(TallyActivity tallyActivity, Context context, List list) {
        super();
        this.tallyActivity = tallyActivity;
        inflater = LayoutInflater.from(tallyActivity.context);
        templates = list;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the list on screen
     * refreshes only when that is triggered elsewhere.
     */
    public void setList(List list) {
        templates = list;
    }

    public int getCount() {
        // templates must be non-null, because size() is called on it directly.
        return templates.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Template template = (Template) templates.get(position);
        View adapterView = inflater.inflate(R.layout.template_listitem, null);
        TextView textView = (TextView) adapterView.findViewById(R.id.text);
        textView.setText(template.getTemplateName());
        ImageView imageView = (ImageView) adapterView.findViewById(R.id.icon);
        // A new listener is created for every row and captures that row's Template. A click
        // therefore opens the template whose name is shown in the same row, even though rows are
        // inflated fresh each time.
        imageView.setOnClickListener(new TemplateItemClickListener(TemplateListAdapter.this, template));
        return adapterView;
    }

}
