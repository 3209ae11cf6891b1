/*
 * Marks a subject as deleted on the server from a background thread, then saves the server's new
 * version locally. It logs in with the cached user, adds the current book's data id to the
 * returned auth XML, and stores that in the activity's shared requestParams. For the request, the
 * local ids of the subject and account (and the account's co-subject id) are swapped for server
 * data ids, then put back after success. Any response that handleResponse flags ends the thread
 * early; otherwise both rows are written through accountDao, the database is closed and message 1
 * is posted.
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

class AccountDeleteThread extends Thread
{
    /**
     * Supplies the context, HTTP client, shared request map, handler and response check used
     * throughout run.
     */
    final AccountsActivity activity;

    Account account = null;

    Subject subject = null;

    public AccountDeleteThread(AccountsActivity accountsActivity, Account account1, Subject subject1)
    {
        super();
        activity = accountsActivity;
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
        loginParams.put("api_version", activity.getString(R.string.api_version));

        // Login uses the address from R.string.as, while the update below goes to
        // activity.serverUrl.
        HttpResponse2 loginReponse = activity.apiClient.post(
                   activity.context.getString(R.string.as) + "/api/app!login.do",loginParams);

        // A true result ends the thread before the request map or any local row has been touched.
        if(activity.handleResponse(loginReponse))
        {
            return;
        }

        activity.requestParams.put("appAuth", loginReponse.getBody());

        // The login body is parsed as XML under the appAuth root into a map so bookId can be added
        // and the map serialised again.
        Map appAuthMap = (Map) JsonUtils.fromXml(loginReponse.getBody(), Map.class, "appAuth");

        //附加上bookId
        appAuthMap.put("bookId", AppCache.getInstance(activity.context).getBook2().getDataId());

        activity.requestParams.put("appAuth", JsonUtils.toXml(appAuthMap, "appAuth"));

        // The local keys are kept here because the next lines overwrite them with data ids; they
        // are restored before the local update so the rows keep their own ids.
        int i = subject.getSubjectId();
        int j = account.getAccountId();

        // set subjectId == dataId
        subject.setSubjectId(subject.getDataId());
        account.setAccountId(account.getDataId());
        account.setSubjectId(subject.getDataId());

        // Only the subject gets the deleted flag; the account is sent with its ids remapped.
        subject.setDeleted("1");

        // When a co-subject is set, its local id is swapped for the data id from accountDao for
        // the request and restored after success; a null co-subject stays null.
        Integer tmpCoSubjectId = null;
        if(account.getCoSubjectId() != null)
        {
           tmpCoSubjectId = account.getCoSubjectId();
           Integer codId = AccountsActivity.accountDao.getSubjectDataId(tmpCoSubjectId);
           account.setCoSubjectId(codId);
        }

        Map<String, Class> requestTypeMap = new HashMap<String, Class>();
        requestTypeMap.put("subAcc", java.util.List.class);
        requestTypeMap.put("subject", Subject.class);
        requestTypeMap.put("account", Account.class);

        List<Object> updateList = new ArrayList<Object>();
        updateList.add(subject);
        updateList.add(account);

        String s1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(updateList, requestTypeMap);

        Logger.debug("applog", "CategoryAddActivity UpdateThread accountXml=" + s1);

        // subAcc is removed right after the post, before the response is checked, so later posts
        // that reuse requestParams never carry it, even after a failure.
        activity.requestParams.put("subAcc", s1);

        HttpResponse2 updateResponse =
                activity.apiClient.post(activity.serverUrl + "/api/app!updateAccount.do", activity.requestParams);

        activity.requestParams.remove("subAcc");

        if(activity.handleResponse(updateResponse))
        {
            return;
        }

        // The version parsed from the ver element of the update response is stored on both account
        // and subject.
        Integer i1 =
                (Integer)JsonUtils.fromXml(updateResponse.getBody(), Integer.class, "ver");
        account.setVer(i1);
        subject.setVer(i1);

        if(tmpCoSubjectId != null)
        {
           account.setCoSubjectId(tmpCoSubjectId);
        }

        account.setAccountId(j);
        account.setSubjectId(i);
        subject.setSubjectId(i);

        // Both rows are written before closeDb, which is the last database call in this thread.
        AccountsActivity.accountDao.update2(account);
        AccountsActivity.accountDao.update2(subject);
        AccountsActivity.accountDao.closeDb();

        // Posting through the activity's handler moves the follow-up onto that handler's thread
        // instead of this worker.
        Message message = activity.handler.obtainMessage(1);
        activity.handler.sendMessage(message);
    }
}
