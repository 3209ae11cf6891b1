/*
 * Keeps PickTagActivity.selectedTags in step with the checkbox of one tag row.
 */
package com.cyvimex.activity.global;

import android.widget.CompoundButton;

import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Tag;

class TagCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
	final TagListAdapter adapter;
	private final Tag tag;
	TagCheckChangeListener(TagListAdapter tagAdapter, Tag tagItem) {
		adapter = tagAdapter;
		tag = tagItem;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.log("devlog","PickTagActivity onCheckedChanged isChecked="+isChecked);
		// Removal matches by tag name through isTagSelected and removeTag, while adding checks
		// List.contains, which relies on Tag.equals. Each branch does nothing if the list already
		// reflects the new state.
		if( !isChecked ) {
			if(adapter.activity.isTagSelected(tag.getTagName())) {
				adapter.activity.removeTag(tag.getTagName());
			}
		}else {
			if(!adapter.activity.selectedTags.contains(tag)) {
				adapter.activity.selectedTags.add(tag);
			}
		}
	}
}
