/*
 * Pushes edits of an existing credit account to the server on a background thread, then mirrors
 * them locally. It logs in for an appAuth token and swaps the subject and account ids to their
 * server dataIds for the updateAccount request. After a successful reply it restores the local
 * ids, stores the returned version through accountDao, and brings the account's opening entry in
 * line with the overdraft field. The Account and Subject given to the constructor are modified in
 * place, and the request data travels in the activity's shared params map. Success ends with
 * message 2 to the activity's handler.
 */
package com.cyvimex.activity.account;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CreditUpdateThread extends Thread {
    Account account = null;
    final CreditAccount activity;
    Subject subject = null;

    public CreditUpdateThread(CreditAccount activity, Account account, Subject subject) {
        super();
        this.activity = activity;
        this.account = account;
        this.subject = subject;
    }

    @Override
    public void run() {
        super.run();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userName", AppCache.getInstance(this.activity.context).getUser().getUsername());
        parameters.put("password", AppCache.getInstance(this.activity.context).getUser().getPassword());
        parameters.put("api_version", this.activity.context.getString(R.string.api_version));
        HttpResponse2 response = this.activity.httpClient.post(this.activity.context.getString(R.string.as)
                + "/api/app!login.do", parameters);
        // Continues only when handleResponse returns false; a rejected login ends the thread
        // without any handler message.
        if (!this.activity.handleResponse(response)) {
            this.activity.params.put("appAuth", response.getContent());
            Map<String, Object> tmpParams = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), Map.class,
                    "appAuth");
            // bookId inside appAuth is set to the current book's server dataId before the XML is
            // rebuilt.
            tmpParams.put("bookId", AppCache.getInstance(this.activity.context).getBook2().getDataId());
            activity.params.put("appAuth", JsonUtils.toXml(tmpParams, "appAuth"));

            // the server works with data ids; the local ids are restored after the update
            int sid = this.subject.getSubjectId();
            int aid = this.account.getAccountId();
            this.subject.setSubjectId(this.subject.getDataId());
            this.account.setAccountId(this.account.getDataId());
            // The account's subjectId also switches to the subject's dataId, matching the
            // subjectId the subject now carries.
            this.account.setSubjectId(this.subject.getDataId());
            // Only the name and remark come from the form; all other subject and account fields
            // keep the values passed to the constructor.
            this.subject.setSubjectName(this.activity.nameEdit.getText().toString().trim());
            this.subject.setRemark(this.activity.remarkEdit.getText().toString().trim());
            Map<String, Class> clazz = new HashMap<String, Class>();
            clazz.put("subAcc", List.class);
            clazz.put("subject", Subject.class);
            clazz.put("account", Account.class);
            List<Object> subAcc = new ArrayList<Object>();
            subAcc.add(this.subject);
            subAcc.add(this.account);
            String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(subAcc, clazz);
            Logger.log("applog", "CategoryAddActivity UpdateThread accountXml=" + accountXml);
            this.activity.params.put("subAcc", accountXml);
            HttpResponse2 hr = this.activity.httpClient.post(this.activity.serverUrl + "/api/app!updateAccount.do",
                    this.activity.params);
            // Removed right after the post so the shared params map does not carry this payload
            // into other requests.
            this.activity.params.remove("subAcc");
            if (!this.activity.handleResponse(hr)) {
                // The reply's ver element gives the new version, which is written to both records
                // so the local copy carries the server's version.
                Integer ver = (Integer) JsonUtils.fromXml(hr.getContent(), Integer.class, "ver");
                this.subject.setVer(ver);
                this.account.setVer(ver);
                // The local ids saved before the swap are put back before update2, so the local
                // rows are matched by their own keys rather than by server ids.
                this.account.setAccountId(aid);
                this.account.setSubjectId(sid);
                this.subject.setSubjectId(sid);
                this.activity.accountDao.update2(this.account);
                this.activity.accountDao.update2(this.subject);
                // Looks up the entry already tied to this subject; null means none exists yet.
                Integer accountId1 = this.activity.accountDao.getVoucherIdBySubject(this.account.getSubjectId());
                String amountStr = this.activity.overdraftEdit.getText().toString().trim();
                // Four cases. Text with no entry adds one, and text with an entry updates its
                // amount. No text with no entry only logs, and no text with an entry deletes it.
                // For example, clearing the field on an account whose entry is 9 deletes entry 9.
                if (amountStr != null && !amountStr.equals("")) {
                    if (accountId1 == null) {
                        this.activity.addInitialEntry(amountStr, this.account.getSubjectId());
                    } else {
                        this.activity.updateEntryAmount(accountId1, Double.parseDouble(amountStr));
                    }
                } else if (accountId1 == null) {
                    Logger.log("applog", "no need to add acount entry");
                } else {
                    this.activity.deleteVoucher3(accountId1);
                }
                // Closed after all local writes and before the handler is told.
                this.activity.accountDao.closeDb();
                // Message 2 carries no object, unlike the add threads, which send the new id with
                // message 1.
                Message msg = this.activity.handler.obtainMessage(2);
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
