/*
 * Pushes the name, remark and amount typed on a CashAccount screen to the server and mirrors them
 * in the local database. It shares the activity's params map, edit fields and accountDao, and
 * closes that DAO when done. Login must succeed before the update is sent, and the update must
 * succeed before anything is written locally. Subject and account ids are swapped for server data
 * ids only for the request, then restored so the local rows keep their own keys.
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

/**
 * Same flow as AccountDeleteThread. After the server call it also adds, updates or deletes the
 * opening-balance entry, commits, and sends message 2.
 */
class CashAccountUpdateThread extends Thread
{
    final CashAccount activity;

    Account account = null;

    Subject subject = null;

    public CashAccountUpdateThread(CashAccount cashAccount, Account account1, Subject subject1)
    {
        activity = cashAccount;

        account = account1;
        subject = subject1;
    }

    public void run()
    {
        super.run();

        // login first
        Map<String,String> loginParams = new HashMap<String,String>();
        loginParams.put("userName", AppCache.getInstance(activity.context).getUser().getUsername());
        loginParams.put("password", AppCache.getInstance(activity.context).getUser().getPassword());
        loginParams.put("api_version", activity.context.getString(R.string.api_version));

        HttpResponse2 loginReponse = activity.apiClient.post(
                   activity.context.getString(R.string.as) + "/api/app!login.do",loginParams);

        if(activity.handleResponse(loginReponse))
        {
            return;
        }

        // The raw login body is stored first and then replaced below by the version carrying
        // bookId.
        activity.params.put("appAuth", loginReponse.getBody());

        Map appAuthMap = (Map) JsonUtils.fromXml(loginReponse.getBody(), Map.class, "appAuth");

        //附加上bookId
        appAuthMap.put("bookId", AppCache.getInstance(activity.context).getBook2().getDataId());

        activity.params.put("appAuth", JsonUtils.toXml(appAuthMap, "appAuth"));

        // Local keys are saved before being overwritten with data ids, so they can be restored for
        // the local update.
        int subjectId = subject.getSubjectId();
        int accountId = account.getAccountId();

        //set subjectId==dataId, accountId=dataId
        subject.setSubjectId(subject.getDataId());
        account.setAccountId(account.getDataId());
        account.setSubjectId(subject.getDataId());

        //set subjectName, remark
        subject.setSubjectName(activity.nameEdit.getText().toString().trim());
        subject.setRemark(activity.remarkEdit.getText().toString().trim());
        // An empty amount field sends 0.0; other text goes through Double.valueOf, so "12.50"
        // becomes 12.5, while non-numeric text throws NumberFormatException and ends the thread
        // before the update is sent.
        String coAmountStr = activity.amountEdit.getText().toString().trim();
        if(coAmountStr != null && !coAmountStr.equals(""))
        {
            account.setCoAmount(Double.valueOf(coAmountStr));
        }
        else
        {
            account.setCoAmount(Double.valueOf(0.0D));
        }

        Map<String, Class> requestTypeMap = new HashMap<String, Class>();
        requestTypeMap.put("subAcc", java.util.List.class);
        requestTypeMap.put("subject", Subject.class);
        requestTypeMap.put("account", Account.class);

        List<Object> updateList = new ArrayList<Object>();
        updateList.add(subject);
        updateList.add(account);

        //组装成xml
        String accountXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(updateList, requestTypeMap);

        Logger.debug("applog", "CategoryAddActivity UpdateThread accountXml=" + accountXml);

        // subAcc lives in params only for this post; it is removed before the response check, so a
        // failed update clears it too.
        activity.params.put("subAcc", accountXml);

        HttpResponse2 updateResponse =
                activity.apiClient.post(activity.serverUrl + "/api/app!updateAccount.do", activity.params);

        activity.params.remove("subAcc");

        if(activity.handleResponse(updateResponse))
        {
            return;
        }

        // The server's new version from the ver element is copied onto both objects before they
        // are saved.
        Integer ver =
                (Integer)JsonUtils.fromXml(updateResponse.getBody(), Integer.class, "ver");
        subject.setVer(ver);
        account.setVer(ver);

        // Ids go back to their local values before update2, so the rows written carry the local
        // keys and local subject id.
        account.setAccountId(accountId);
        account.setSubjectId(subjectId);
        subject.setSubjectId(subjectId);

        activity.accountDao.update2(account);
        activity.accountDao.update2(subject);

        //更改期初余额
        Integer entryId = activity.accountDao.getVoucherIdBySubject(activity.account.getSubjectId());
        String inputAmountStr = activity.amountEdit.getText().toString().trim();
        if(inputAmountStr != null && !inputAmountStr.equals(""))
        {
            if(entryId == null)
                activity.addOpeningBalance(inputAmountStr, subject.getSubjectId());
            else
            {
                activity.updateEntryAmount(entryId, Double.parseDouble(inputAmountStr));
            }
        }
        else
        if(entryId == null)
            Logger.debug("applog", "no need to add acount entry");
        else
            activity.deleteVoucher2(entryId);

        // closeDb comes after the opening-balance calls, so it follows every database use in this
        // thread.
        activity.accountDao.closeDb();

        // Message 2 is posted through the activity's handler so the follow-up runs on the
        // handler's thread.
        Message message = activity.handler.obtainMessage(2);
        activity.handler.sendMessage(message);
    }
}
