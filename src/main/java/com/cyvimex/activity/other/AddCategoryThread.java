/*
 * Builds a category record from the add-category screen, sends it to the server on a background
 * thread and mirrors the server's answer into the local category table. The run first logs in with
 * the stored user name and password. It then keeps the returned auth block, plus the current
 * book's server id, in the activity's shared cacheMap and posts the category XML. A reply with a
 * dataId means the server created the category, and a local row is inserted. Without one, the
 * server's catSubject record is inserted or merged into an existing local row. Either way the
 * local subjectId goes to the activity's handler as message 1.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Subject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All input is read from the activity, so nameEdit, categoryModel, parentSubject, iconNames and
 * selectedIconIndex must be set before start() is called.
 */
class AddCategoryThread extends Thread {
    final CategoryAddActivity activity;

    public AddCategoryThread(CategoryAddActivity categoryAddActivity) {
        super();
        this.activity = categoryAddActivity;
    }

    /**
     * Runs every step in order on this thread and returns without sending any message when
     * handleResponse returns true for either reply.
     */
    public void run() {
        super.run();
        Subject parent = new Subject();
        parent.setSubjectName(activity.nameEdit.getText().toString().trim());
        parent.setBookId(activity.getBookId3());
        parent.setTenantId(activity.getTenantId2());
        // Model values 11, 12, 13 and 92 give subject category "3"; any other value, say 5, gives
        // "4".
        if (activity.categoryModel == 11
                || activity.categoryModel == 12
                || activity.categoryModel == 13
                || activity.categoryModel == 92) {
            parent.setSubjectCate("3");
        } else {
            parent.setSubjectCate("4");
        }
        // A new category starts not deleted, not invisible, not an account, at version 0 and not a
        // favorite, in the current book's currency.
        parent.setDeleted("0");
        parent.setInvisible("0");
        parent.setIsAccount("0");
        parent.setVer(0);
        parent.setCurrencyId(activity.getBook().getCurrencyId());

        parent.setFavorite("0");
        // 如果不为空，那么是二级类别，为空，那么是顶级类别
        if (activity.parentSubject != null) {
            // For the request the parent link holds the parent's server id; after a successful add
            // it is swapped for the parent's local id before the local insert.
            parent.setPid(activity.parentSubject.getDataId());
            parent.setRank(1);
            // A child shares its parent's sort number instead of taking a new one.
            parent.setSort(activity.parentSubject.getSort());
        } else {
            Logger.debug("robet", "-------------");
            // Rank 0 marks a top-level category and rank 1 a child.
            parent.setRank(0);
            // A top-level category is placed after all existing ones: if the largest stored sort
            // is 7, it gets 8.
            Integer maxSubjectSort = (Integer) activity.categoryDao.getMaxSubjectSort(); // 最大排序号
            parent.setSort(maxSubjectSort.intValue() + 1);
        }
        parent.setCreateTime(new Date());
        // The icon is the name at the selected index of the activity's icon list, so
        // selectedIconIndex must lie within iconNames.
        parent.setPic(activity.iconNames[activity.selectedIconIndex]);
        parent.setVer(0);
        Map params = new HashMap();
        params.put("userName", activity.getUser2().getUsername());
        params.put("password", activity.getUser2().getPassword());
        params.put("api_version", activity.getString(R.string.api_version));
        // The login goes to the base address in R.string.as, while the add request below goes to
        // activity.serverUrl.
        HttpResponse2 response = activity.apiClient.post(activity.getString(R.string.as) + "/api/app!login.do", params);
        if (!activity.handleResponse(response)) {
            activity.cacheMap.put("appAuth", response.getContent());

            // The auth block is parsed, given the current book's server id and written back as
            // XML, replacing the raw copy stored just above, so the add request carries both the
            // login data and the target book.
            Map appMap = (Map) JsonUtils.fromXml(response.getContent(), Map.class, "appAuth");
            appMap.put("bookId", activity.getBook().getDataId());
            activity.cacheMap.put("appAuth", JsonUtils.toXml(appMap, "appAuth"));

            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
            xml += JsonUtils.toXml(parent, "subject");
            Logger.debug("robet", "CategoryAddActivity AddThread xml=" + xml);
            // The category XML sits in the shared cacheMap only for this one post and is removed
            // right after, so later requests that reuse the map do not carry it.
            activity.cacheMap.put("subject", xml);
            HttpResponse2 addResponse = activity.apiClient.post(activity.serverUrl + "/api/app!addCategory.do", activity.cacheMap);
            activity.cacheMap.remove("subject");
            if (!activity.handleResponse(addResponse)) {
                // A dataId in the reply is the server id of the newly created category.
                Integer dataId = (Integer) JsonUtils.fromXml(addResponse.getContent(), Integer.class, "dataId");
                Logger.debug("robet", "CategoryAddActivity AddThread dataId = " + dataId);
                Integer subjectId;
                if (dataId != null) {
                    // 为了本地数据库同步，设置
                    if (parent.getPid() != null) {
                        // Only a child has a pid at this point; it is switched from the parent's
                        // server id to the parent's local subjectId, so local rows link by local
                        // ids.
                        parent.setPid(activity.parentSubject.getSubjectId());
                    }
                    parent.setDataId(dataId);
                    // The server id is kept as dataId, and insert returns the new local subjectId.
                    subjectId = activity.categoryDao.insert(parent);
                    // 如果是顶级类别,那么不存在父类,需要把自己变成父类
                    if (parent.getPid() == null) {
                        // A top-level row points to itself: if insert returned 42, subjectId and
                        // pid both become 42 and the row is updated.
                        parent.setSubjectId(subjectId);
                        parent.setPid(subjectId);
                        activity.categoryDao.update2(parent);
                    }
                    // The DAO is closed once the local writes are done; the other branch closes it
                    // at its end too.
                    activity.categoryDao.closeDb();
                } else {
                    // 数据有可能被修改
                    Subject serverSubject = (Subject) JsonUtils.fromXml(addResponse.getContent(), Subject.class, "catSubject");

                    // With no dataId, the reply holds a catSubject whose subjectId is the server
                    // id; a local row is looked up by that id within the current book.
                    Subject clientSubject = (Subject) activity.categoryDao.findByDataAndBook(
                            serverSubject.getSubjectId(), activity.getBookId3(), Subject.class);
                    // 本地不存在这个数据
                    if (clientSubject == null) {
                        // 数据需要更新客户端
                        serverSubject.setDataId(serverSubject.getSubjectId());
                        // Unknown locally: the server record becomes a new row, with its server id
                        // moved to dataId, subjectId cleared so insert assigns one, and favorite
                        // reset to "0".
                        serverSubject.setBookId(activity.getBookId3());
                        serverSubject.setTenantId(activity.getTenantId2());
                        serverSubject.setSubjectId(null);
                        serverSubject.setFavorite("0");
                        if (activity.parentSubject != null) {
                            // The parent link uses local ids; a null pid marks a top-level row,
                            // which is made to point to itself below.
                            serverSubject.setPid(activity.parentSubject.getSubjectId());
                        } else {
                            serverSubject.setPid(null);
                        }
                        subjectId = activity.categoryDao.insert(serverSubject);
                        // 如果是顶级类别,那么不存在父类,需要把自己变成父类
                        if (serverSubject.getPid() == null) {
                            serverSubject.setSubjectId(subjectId);
                            serverSubject.setPid(subjectId);
                            activity.categoryDao.update2(serverSubject);
                        }
                    } else {
                        // 数据需要更新客户端
                        serverSubject.setDataId(serverSubject.getSubjectId());
                        // Already stored locally: the server's fields overwrite the row, but the
                        // local subjectId, pid and favorite are kept.
                        serverSubject.setBookId(activity.getBookId3());
                        serverSubject.setTenantId(activity.getTenantId2());
                        serverSubject.setSubjectId(clientSubject.getSubjectId());
                        serverSubject.setPid(clientSubject.getPid());
                        serverSubject.setFavorite(clientSubject.getFavorite());
                        // The message carries the existing local id.
                        activity.categoryDao.update2(serverSubject);
                        subjectId = serverSubject.getSubjectId();
                    }
                    activity.categoryDao.closeDb();
                }
                // Message 1 hands the new or matched local subjectId to the activity's handler.
                Message msg = activity.handler.obtainMessage(1);
                msg.obj = subjectId;
                activity.handler.sendMessage(msg);
            }

        }
    }
}
