/*
 * Adds an online account on a background thread. It builds an Account and a Subject from the
 * OnlineAccount form, logs in for an appAuth token, and posts both as one subAcc XML document to
 * the addAccount endpoint under baseUrl. The reply is stored through accountStore in one of two
 * ways. A dataId map of new server ids leads to a fresh insert. A full subject and account pair
 * either updates matching local rows or is inserted. The activity's shared params map carries the
 * request, and success ends with message 1 holding the local account id.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OnlineAddThread extends Thread {
    final OnlineAccount activity;

    public OnlineAddThread(OnlineAccount activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Account account = new Account();
        // A blank amount gives coAmount 0.0. Otherwise the trimmed text is parsed, so "300"
        // becomes 300.0, while non-numeric text throws NumberFormatException out of run.
        account.setAccountType(this.activity.accountType);
        if (this.activity.amountEdit.getText().toString().trim() == null
                || this.activity.amountEdit.getText().toString().trim().equals("")) {
            account.setCoAmount(Double.valueOf(0.0d));
        } else {
            account.setCoAmount(Double.valueOf(Double.parseDouble(this.activity.amountEdit.getText().toString()
                    .trim())));
        }
        account.setBookId(AppCache.getInstance(this.activity.context).getBook2().getBookId());
        account.setTenantId(AppCache.getInstance(this.activity.context).getBook2().getTenantId());
        account.setVer(Integer.valueOf(0));
        // isPay and isCashflow are both fixed at "1" for every account created here, with no check
        // on the type.
        account.setIsPay("1");
        account.setIsCashflow("1");
        Subject subject = new Subject();
        subject.setSubjectName(this.activity.nameEdit.getText().toString().trim());
        subject.setRemark(this.activity.remarkEdit.getText().toString().trim());
        subject.setBookId(AppCache.getInstance(this.activity.context).getBook2().getBookId());
        subject.setTenantId(AppCache.getInstance(this.activity.context).getBook2().getTenantId());
        subject.setDeleted("0");
        subject.setInvisible("0");
        subject.setIsAccount("1");
        // Sort is one above the highest account sort in the store; a current maximum of 3 gives 4.
        subject.setSort(Integer.valueOf(this.activity.accountStore.getMaxAccountSort().intValue() + 1));
        subject.setVer(Integer.valueOf(0));
        subject.setCurrencyId(AppCache.getInstance(this.activity.context).getBook2().getCurrencyId());
        subject.setCreateTime(new Date());
        // Set last, so the currency picked on the form replaces the book currency set just above.
        subject.setCurrencyId(this.activity.currencyId);
        subject.setFavorite("0");
        if ("5".equals(this.activity.accountType) || "7".equals(this.activity.accountType)) {
            subject.setSubjectCate("2");
        } else {
            subject.setSubjectCate("1");
        }
        // Login with the cached user's credentials and the API version; the response body is the
        // appAuth used for the add request.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userName", AppCache.getInstance(this.activity.context).getUser().getUsername());
        parameters.put("password", AppCache.getInstance(this.activity.context).getUser().getPassword());
        parameters.put("api_version", this.activity.context.getString(R.string.api_version));
        HttpResponse2 response = this.activity.httpClient.post(this.activity.context.getString(R.string.as)
                + "/api/app!login.do", parameters);
        // The add runs only when handleResponse returns false for the login; otherwise the thread
        // stops and the handler is never messaged.
        if (!this.activity.handleResponse(response)) {
            this.activity.params.put("appAuth", response.getContent());
            Map<String, Object> tmpParams = (Map<String, Object>) JsonUtils.fromXml(response.getContent(), Map.class,
                    "appAuth");
            // The appAuth map gets the current book's server dataId as bookId and is written back
            // to XML before the add request.
            tmpParams.put("bookId", AppCache.getInstance(this.activity.context).getBook2().getDataId());
            this.activity.params.put("appAuth", JsonUtils.toXml(tmpParams, "appAuth"));
            // Element names mapped to types so the list serializes as subAcc with a subject
            // element followed by an account element.
            Map<String, Class> clazz = new HashMap<String, Class>();
            clazz.put("subAcc", List.class);
            clazz.put("subject", Subject.class);
            clazz.put("account", Account.class);
            List<Object> subAcc = new ArrayList<Object>();
            subAcc.add(subject);
            subAcc.add(account);
            String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(subAcc, clazz);
            Logger.log("applog", "CategoryAddActivity AddThread accountXml=" + accountXml);
            this.activity.params.put("subAcc", accountXml);
            HttpResponse2 hr = this.activity.httpClient.post(this.activity.baseUrl + "/api/app!addAccount.do",
                    this.activity.params);
            // subAcc is removed straight after the post so later requests on the shared params map
            // do not include it.
            this.activity.params.remove("subAcc");
            if (!this.activity.handleResponse(hr)) {
                Integer accountId = null;
                // A dataId element holds the new server ids keyed subjectId and accountId; when it
                // is absent the reply is parsed below as a full subAcc.
                Map<String, String> idsMap = (Map<String, String>) JsonUtils.fromXml(hr.getContent(), Map.class,
                        "dataId");
                Logger.log("applog", "CashAccount AddThread dataIdMap=" + idsMap);
                if (idsMap != null) {
                    // Server ids become dataId and local ids are cleared so the insert assigns new
                    // local keys. For example, accountId "17" in the reply gives account dataId
                    // 17. A missing key makes parseInt throw.
                    subject.setDataId(Integer.parseInt(idsMap.get("subjectId")));
                    subject.setSubjectId(null);
                    account.setDataId(Integer.parseInt(idsMap.get("accountId")));
                    account.setAccountId(null);
                    accountId = this.activity.accountStore.insertAccountForSubject(account, subject);
                    String amountStr = this.activity.amountEdit.getText().toString().trim();
                    if (amountStr != null && !"".equals(amountStr)) {
                        // Only when the amount field has text, the typed amount and the subject id
                        // of the new local account are passed to OnlineAccount.access$1100.
                        OnlineAccount.access$1100(this.activity, amountStr, this.activity.accountStore
                                .getSubjectIdByAccountId(accountId));
                    }
                    // Closed once the insert and any opening-balance work through accountStore are
                    // done.
                    this.activity.accountStore.closeDb();
                } else {
                    clazz.clear();
                    clazz.put("subAcc", Map.class);
                    clazz.put("subject", Subject.class);
                    clazz.put("account", Account.class);
                    // Parsed as a subAcc map whose subject and account carry server ids in their
                    // subjectId and accountId fields.
                    Map<String, Object> result = (Map<String, Object>) JsonUtils.fromXml(hr.getContent(), clazz);
                    Logger.log("applog", "CashAccount AddThread subAcc=" + result);

                    Account webAccount = (Account) result.get("account");
                    Subject webSubject = (Subject) result.get("subject");
                    if (webAccount != null && webSubject != null) {
                        // Finds local rows already holding these server ids in the current book,
                        // so a known account is updated instead of being inserted again.
                        Account oldAccount = (Account) this.activity.accountStore.findByDataAndBook(
                                webAccount.getAccountId(),
                                AppCache.getInstance(this.activity.context).getBook2().getBookId(), Account.class);
                        Subject oldSubject = (Subject) this.activity.accountStore.findByDataAndBook(
                                webSubject.getSubjectId(),
                                AppCache.getInstance(this.activity.context).getBook2().getBookId(), Subject.class);
                        // Both exist locally. Server ids move to dataId, local ids, book, tenant
                        // and favorite come from the stored rows, and the rows are saved in place
                        // with no opening-balance call.
                        if (oldAccount != null && oldSubject != null) {
                            webAccount.setDataId(webAccount.getAccountId());
                            webAccount.setBookId(oldAccount.getBookId());
                            webAccount.setTenantId(oldAccount.getTenantId());
                            webAccount.setSubjectId(oldAccount.getSubjectId());
                            webAccount.setAccountId(oldAccount.getAccountId());

                            webSubject.setDataId(webSubject.getSubjectId());
                            webSubject.setBookId(oldSubject.getBookId());
                            webSubject.setTenantId(oldSubject.getTenantId());
                            webSubject.setSubjectId(oldSubject.getSubjectId());
                            webSubject.setFavorite(oldSubject.getFavorite());
                            this.activity.accountStore.saveAccount(webAccount, webSubject);
                            accountId = webAccount.getAccountId();
                        } else {
                            // No local match. The records are inserted fresh with server ids as
                            // dataId and favorite "0", then the amount is handled as in the dataId
                            // branch.
                            webAccount.setDataId(webAccount.getAccountId());
                            webSubject.setDataId(webSubject.getSubjectId());
                            webAccount.setAccountId(null);
                            webSubject.setSubjectId(null);
                            webSubject.setFavorite("0");
                            accountId = this.activity.accountStore.insertAccountForSubject(webAccount, webSubject);
                            String amountStr = this.activity.amountEdit.getText().toString().trim();
                            if (amountStr != null && !"".equals(amountStr)) {
                                OnlineAccount.access$1100(this.activity, amountStr, this.activity.accountStore
                                        .getSubjectIdByAccountId(accountId));
                            }
                        }
                        this.activity.accountStore.closeDb();
                    } else {
                        // Nothing is stored here, so accountId remains null, but message 1 is
                        // still sent below.
                        Logger.log("applog", "CashAccount AddThread webAccount==null||webSubject==null ");
                    }
                }
                // Message 1 carries the local account id, or null when the reply lacked a subject
                // or an account.
                Message msg = this.activity.handler.obtainMessage(1);
                msg.obj = accountId;
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
