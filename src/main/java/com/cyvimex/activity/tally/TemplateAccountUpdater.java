/*
 * Posted by TallyTemplateItemClickListener, this loads the template's account by id into
 * activity.account and writes the matching subject name into accountText. The template must carry
 * an account id, since intValue is called on it twice.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.domain.Account;
import com.cyvimex.domain.Template;

class TemplateAccountUpdater implements Runnable {
    final TallyTemplateItemClickListener listener;

    private final Template template;

    TemplateAccountUpdater(TallyTemplateItemClickListener listener, Template template) {
        this.listener = listener;
        this.template = template;
    }

    @Override
    public void run() {
        listener.activity.account = (Account) listener.activity.dataManager.findById(template.getAccountId()
                .intValue(), Account.class);
        String accountName = listener.activity.dataManager.findSubjectNameByAccount(template.getAccountId().intValue());
        listener.activity.accountText.setText(accountName);
    }
}
