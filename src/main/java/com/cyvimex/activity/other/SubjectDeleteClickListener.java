/*
 * Removes a subject from the favorites list: it sets the favorite flag for its local subjectId to
 * "0" and reloads the list, leaving the subject itself in place.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.domain.Subject;

class SubjectDeleteClickListener implements View.OnClickListener{
    SubjectDeleteClickListener(CategoryChildAdapter categoryChildAdapter, Subject cs) {
        this.owner = categoryChildAdapter;
        this.subject = cs;
    }

    @Override
    public void onClick(View view) {
    	this.owner.activity.subjectDao.updateFavorite(this.subject.getSubjectId(), "0");
    	this.owner.activity.reloadUsefulList();
    }

    final CategoryChildAdapter owner;
    private final Subject subject;
}
