package com.cyvimex.activity.tally;

import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Template;

class TemplateCategoryLoader implements Runnable {

  private final Template template;
  final TallyTemplateItemClickListener holder;


  TemplateCategoryLoader(TallyTemplateItemClickListener holder, Template template) {
    this.holder = holder;
    this.template = template;
  }

  /**
   * Needs a non-null category id on the template that names a Subject. Unboxing a null id throws.
   */
  public void run() {
    holder.activity.subject = (Subject) holder.activity.dataManager.findById(template.getCategoryId().intValue(), Subject.class);
    holder.activity.categoryText.setText(holder.activity.subject.getSubjectName());
  }
}
