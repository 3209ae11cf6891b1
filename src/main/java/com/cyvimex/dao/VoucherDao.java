/*
 * Reads voucher, entry and subject data for reports and deletes vouchers, all through the query
 * builder inherited from BaseDao. Each read method assembles SQL text in a StringBuffer and adds
 * the clause from buildTagFilter where tags apply. It then fills named placeholders with param or
 * bindParam, always taking the book id from getBookId2, before an optional page and orderBy and a
 * final list. deleteVoucher instead runs several statements in one transaction on the writable
 * database, soft-deleting a voucher that has a data id and removing its rows otherwise.
 */
package com.cyvimex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.QueryPage;
import com.cyvimex.domain.Voucher;

import java.util.List;

/**
 * 凭证dao
 */
public class VoucherDao extends BaseDao {

    public VoucherDao(Context mContext) {
        super(mContext);
    }

    /**
     * Returns an empty string when tags is null or its first element is null or empty; otherwise
     * it returns one parenthesised OR group with a LIKE per tag. A non-null array needs at least
     * one element, because tags[0] is read before the loop.
     */
    private String buildTagFilter(String[] tags) {
        StringBuffer buff = new StringBuffer();
        if (tags != null && tags[0] != null && !"".equals(tags[0])) {
            buff.append(" and ( ");
            // A tag matches only when it is enclosed by semicolons in vc.tags, so tag 5 matches
            // ;5; but not ;15;. String.valueOf turns a null element into the text null.
            for (String tagId : tags) {
                // 转义单引号，避免标签内容破坏sql
                String safeTagId = String.valueOf(tagId).replace("'", "''");
                // The buffer holds a semicolon only after the first pattern is written, so this
                // picks the OR join for later tags; tags 5 and 7 give  and ( vc.tags  like '%;5;%'
                // or vc.tags like '%;7;%' ) .
                if (buff.indexOf(";") > 0) {
                    buff.append(" or vc.tags like '%;").append(safeTagId).append(";%' ");
                } else {
                    buff.append("vc.tags  like '%;").append(safeTagId).append(";%' ");
                }
            }
            buff.append(") ");
        }
        return buff.toString();
    }

    /**
     * Lists the book's account subjects (is_account '1') that are visible and not deleted, each
     * with its currency code, ordered by sort.
     */
    public List listSubjects() {
        StringBuffer sql = new StringBuffer();
        sql.append("select sj.subject_id,sj.subject_name,cr.code,sj.pic ").append("from subjects sj,currencys cr ")
                .append("where sj.currency_id=cr.currency_id ")
                .append("and sj.book_id=:bookId and sj.is_account='1' and sj.invisible='0'  and sj.deleted!='1'  ");
        return query(sql.toString()).bindParam("bookId", getBookId2(), true).orderBy(" sj.sort").list();
    }

    /**
     * 按科目类别查询科目
     * @param subjectCates 科目类别
     * @return 科目列表
     */
    public List listSubjectsByCategory(String subjectCates) {
        StringBuffer sql = new StringBuffer();
        // subjectCates is pasted into the IN list as raw SQL, so it must already be a quoted,
        // comma-separated list such as '3','4'.
        sql.append("select sj.pid,sj.subject_id,sj.subject_name ").append("from subjects sj where sj.book_id=:bookId ")
                .append("and sj.invisible='0'  and sj.deleted!='1'  ")
                .append("and sj.subject_cate in (" + subjectCates + ") ");
        return query(sql.toString()).bindParam("bookId", getBookId2(), true).orderBy(" sj.pid,sj.sort").list();
    }

    /**
     * 查询所有往来账户一段时间的账款总额
     * @param dateFrom 账户日期从
     * @param dateTo   账户日期到
     * @param payeeId  往来单位
     * @param page     分页
     * @param tags     标签
     * @param subjectCondition 科目条件
     * @param accountTypes 帐户类型
     * @param paidStatus 已经支付或者没有支付  null：不限制，true：已支付，false：未支付
     * @return 账款总额列表
     */
    public List listPayeeTotals(String dateFrom, String dateTo, Integer payeeId, QueryPage page, String[] tags, String subjectCondition,String accountTypes,Boolean paidStatus) {
        StringBuffer sql = new StringBuffer();

        // Sums each payee's entry amounts multiplied by the exchangeRateSql expression, for
        // subjects in categories 1 and 2 whose account type is in accountTypes. subjectCondition
        // and accountTypes are inserted as raw SQL, so they must be non-null, valid fragments: a
        // condition and a quoted list.
        sql.append("select vc.payee_id as payee_id , pe.payee_name as payee_name , sum(en.amount*")
                .append(exchangeRateSql()).append(") as total ")
                .append(" from subjects sj,entrys en,vouchers vc left outer join payees pe on vc.payee_id=pe.payee_id  ")
                .append(" left outer join accounts ac on sj.subject_id=ac.subject_id ")
                .append(" where en.subject_id=sj.subject_id and en.voucher_id=vc.voucher_id  ")
                .append(" and sj.subject_cate in('1','2')  ")
                .append(" and vc.payee_id=:payeeId and " + subjectCondition + " and ac.account_type in ("+accountTypes+") ");
        // paidStatus null adds no filter, true keeps entries with paid_status '1', and false keeps
        // '0' as well as rows with no paid status.
        sql.append(paidStatus!=null?(paidStatus.booleanValue()?" and en.paid_status='1' ":" and (en.paid_status='0' or en.paid_status is null) "):"");
        sql.append(buildTagFilter(tags))
                .append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ")
                .append(" and date(en.trade_time)<=:dateTo ").append(" group by vc.payee_id ");
        // The payee condition is unconditional, and grouping is by that same payee, so the result
        // holds at most one total row.
        return query(sql.toString()).page(page).param("bookId", getBookId2()).param("dateFrom", dateFrom).param("dateTo", dateTo)
                .param("payeeId", payeeId).orderBy("  vc.payee_id").list();
    }

    /**
     * 通过部分查询条件，查询借贷双方的所有凭证反向条目
     * @param dateFrom      日期从
     * @param dateTo        日期到
     * @param subjectId     科目id
     * @param payeeId       往来单位id
     * @param page          分页
     * @param tags          标签
     * @param mateSubjectId 反向科目id
     * @return 条目列表
     */
    public List listPayeeEntries(String dateFrom, String dateTo, Integer subjectId, Integer payeeId,
                                 QueryPage page, String[] tags, Integer mateSubjectId) {
        // Returns single entries on non-account subjects of categories 3 and 4 for one payee and
        // one counter subject, newest first. A non-null subjectId is written into the SQL as a
        // number and matches the subject or its children, so 12 adds  and ( sj.subject_id=12 or
        // sj.pid=12) ; null adds nothing.
        StringBuffer sql = new StringBuffer();
        // msj is a left join, but the where clause requires msj.subject_id to equal mateSubjectId,
        // so only entries whose counter subject exists and matches are returned.
        sql.append("select sj.subject_id,sj.subject_name,en.trade_time,en.amount,en.sign,en.drcr,en.mate_subject_id,")
                .append("sj.subject_cate,en.currency_id,en.voucher_id,vc.biz_type,vc.action_type,vc.tags,vc.remark,")
                .append("pe.payee_id,pe.payee_name,vc.activity  ").append(",msj.subject_name as mateSubjectName ")
                .append(" from subjects sj,entrys en,vouchers vc left outer join payees pe on vc.payee_id=pe.payee_id ")
                .append(" left outer join subjects msj on  msj.subject_id=en.mate_subject_id  ")
                .append(" where en.subject_id=sj.subject_id and en.voucher_id=vc.voucher_id and sj.is_account='0' and sj.subject_cate in('3','4') ")
                .append(subjectId == null ? "" : " and ( sj.subject_id=" + subjectId + " or sj.pid=" + subjectId + ") ")
                .append(" and vc.payee_id=:payeeId").append(" and msj.subject_id=:mateSubjectId  ")
                .append(buildTagFilter(tags))
                .append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ")
                .append(" and date(en.trade_time)<=:dateTo ");
       return query(sql.toString()).page(page).param("bookId", getBookId2()).param("dateFrom", dateFrom).param("dateTo", dateTo)
                .param("payeeId", payeeId).param("mateSubjectId", mateSubjectId).orderBy(" vc.trade_time desc,vc.create_time desc")
                .list();
    }

    /**
     * 通过部分查询条件，按科目汇总金额
     * @param  subjectCate   科目类型
     * @param  level         "1"：按科目分组，其他：按父科目分组
     * @param  accountId     帐户Id（反向科目）
     * @param  cateGroup     分类类型
     * @param  decoCateId    分类id
     * @param  dateFrom  日期从
     * @param  dateTo    日期
     * @param  payeeId       往来单位id
     * @param  tags          标签
     * @return 汇总列表 .
     */
    public List listSubjectSummary(String subjectCate, String level, Integer accountId, String cateGroup,
                                   Integer decoCateId,String dateFrom, String dateTo,  Integer payeeId,String[] tags) {
        // Level 1 groups by the subject itself; any other value, null included, groups by the
        // parent id, so children roll up into one row per parent.
        String groupColumn = "sj.pid";
        if("1".equals(level)){
            groupColumn = "sj.subject_id";
        }
        StringBuffer sql = new StringBuffer();
        sql.append(" select ")
                .append(" sj.subject_cate as subjectCate, ");
                // The selected id and name must follow the same choice as groupColumn: at level 1
                // the subject's own id and name, otherwise the parent id and the parent's name
                // from a subquery.
                if("1".equals(level)){
                    sql.append("sj.subject_id  as subject_id ,");
                }else {
                    sql.append("sj.pid as subject_id ,");
                }
                if("1".equals(level)){
                    sql.append(" sj.subject_name as 类别, ");
                }else{
                    sql.append(" (select sj2.subject_name from subjects sj2 where sj2.subject_id = sj.pid) as 类别, ");
                }
                // Each amount is converted by the exchangeRateSql expression and multiplied by
                // en.sign, so entries with opposite sign values offset each other in the sum.
                sql.append(" sum(en.amount*")
                .append(exchangeRateSql())
                .append("*en.sign) as 金额 ")
                .append(" from entrys en,vouchers vc,subjects sj ")
                .append(",deco_trans dt,deco_cates dc ")
                .append(" where en.voucher_id = vc.voucher_id and en.subject_id = sj.subject_id ")
                .append(" and vc.deleted = '0'  ");
        sql.append(buildTagFilter(tags));
        // deco_trans and deco_cates are joined by inner conditions, so only vouchers linked to a
        // category row are summed. The cateGroupId and decoCateId placeholders are added only for
        // non-null values, while the binding below always passes both.
        sql.append(" and en.book_id=:bookId and sj.subject_cate=:subjectCate and en.mate_subject_id=:accountId ")
                .append(" and vc.payee_id=:payeeId and date(vc.trade_time)<=:dateTo and date(vc.trade_time)>=:dateFrom ")
                .append(" and dt.voucher_id=vc.voucher_id and dt.deco_cate_id = dc.deco_cate_id ")
                .append(cateGroup == null ? "" : "and dc.cate_group =:cateGroupId  ")
                .append( decoCateId == null ? "" : "and dc.deco_cate_id =:decoCateId ")
                .append("group by "+groupColumn);
        // No paging or ordering is applied; every group is returned.
        return query(sql.toString()).bindParam("bookId", getBookId2(), true).param("payeeId", payeeId).param("accountId", accountId)
                .param("subjectCate", subjectCate).param("dateTo", dateTo).param("dateFrom", dateFrom)
                .param("cateGroupId", cateGroup).param("decoCateId",decoCateId).list();

    }

    /**
     * 通过部分查询条件，查询借贷双方的所有凭证反向条目
     * @param  dateFrom  日期从
     * @param  dateTo    日期
     * @param  cateGroup  分组类别
     * @param  subjectId 科目id
     * @param  payeeId   往来单位id
     * @param  page      分页
     * @param  tags      标签
     * @param  mateSubjectId 帐户id
     * @param  decoCateId    分类id
     * @return 条目列表 .
     */
    public List listDecoEntries(String dateFrom, String dateTo, String cateGroup,
                                Integer subjectId, Integer payeeId, QueryPage page, String[] tags, Integer mateSubjectId,
                                Integer decoCateId) {
        // Returns the same rows and filters as listPayeeEntries, plus each voucher's deco category
        // name and group. The inner joins on deco_trans and deco_cates drop vouchers without a
        // category link, and the two category filters are added only for non-null values.
        StringBuffer sql = new StringBuffer();
        sql.append(
                "select sj.subject_id,sj.subject_name,en.trade_time,en.amount,en.sign,en.drcr,en.mate_subject_id,")
                .append("sj.subject_cate,en.currency_id,en.voucher_id,vc.biz_type,vc.action_type,vc.tags,vc.remark,")
                .append("pe.payee_id,pe.payee_name,vc.activity  ")
                .append(",dc.cate_name,dc.cate_group ")
                .append(",msj.subject_name as mateSubjectName ")
                .append(" from subjects sj,entrys en,deco_trans dt,deco_cates dc,vouchers vc left outer join payees pe on vc.payee_id=pe.payee_id ")
                .append(" left outer join subjects msj on  msj.subject_id=en.mate_subject_id  ")
                .append(" where en.subject_id=sj.subject_id and en.voucher_id=vc.voucher_id and sj.is_account='0' and sj.subject_cate in('3','4') ")
                .append(subjectId == null ? "" : " and ( sj.subject_id=" + subjectId + " or sj.pid=" + subjectId + ") ")
                .append(" and vc.payee_id=:payeeId").append(" and msj.subject_id=:mateSubjectId  ")
                .append(buildTagFilter(tags))
                .append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ")
                .append(" and date(en.trade_time)<=:dateTo ")
                .append(" and dt.voucher_id=vc.voucher_id and dt.deco_cate_id = dc.deco_cate_id ")
                .append(cateGroup == null ? "" : "and dc.cate_group =:cateGroupId  ")
                .append(decoCateId == null ? "" : "and dc.deco_cate_id =:decoCateId");
        return query(sql.toString()).page(page).param("bookId", getBookId2()).param("dateFrom", dateFrom).param("dateTo", dateTo)
                .param("payeeId", payeeId).param("mateSubjectId", mateSubjectId).param("cateGroupId", cateGroup)
                .param("decoCateId",decoCateId)
                .orderBy(" vc.trade_time desc,vc.create_time desc").list();
    }

    /**
     * 删除单个凭证<br/>
     * @param vouchers
     */
    public void deleteVoucher(Voucher vouchers) {
        // All statements share one transaction; if any throws, endTransaction runs without
        // setTransactionSuccessful and the changes roll back. closeDb is then skipped because the
        // exception leaves the method.
        SQLiteDatabase db = getWritableDb();
        db.beginTransaction();
        try {
            // A voucher with a data id is kept and flagged: its entries get deleted=1, edition 3
            // also flags its deco_trans rows, and the voucher is saved through update2 with
            // updated and deleted set to 1.
            if (vouchers.getDataId() != null) {
                System.out.println("========执行逻辑删除");
                query("update entrys set deleted=1 where voucher_id=:voucherId and book_id=:bookId")
                    .bindParam("voucherId", vouchers.getVoucherId(), true)
                    .bindParam("bookId",getBookId2(),true)
                    .execute();

                if (BaseApplication.edition == 3) {
                    query("update deco_trans set deleted=1 where voucher_id=:voucherId and book_id=:bookId and tenant_id=:tenantId")
                            .bindParam("tenantId", getTenantId(), true)
                            .bindParam("bookId",getBookId2(),true)
                            .bindParam("voucherId", vouchers.getVoucherId(), true)
                            .execute();
                }
                vouchers.setUpdated("1");
                vouchers.setDeleted("1");
                update2(vouchers);
            } else {
                // Without a data id, the voucher, its entries, its voucher_tags rows and, in
                // edition 3, its deco_trans rows are removed outright.
                delete2(vouchers);
                // This delete takes the book id from the voucher itself, while the other
                // statements use getBookId2.
                query("delete from entrys where voucher_id=:voucherId and book_id=:bookId ")
                        .bindParam("voucherId", vouchers.getVoucherId(), true)
                        .bindParam("bookId", vouchers.getBookId(), true)
                        .execute();
                query("delete from voucher_tags where tenant_id=:tenantId and book_id=:bookId and voucher_id=:voucherId ")
                        .bindParam("tenantId", getTenantId(), true)
                        .bindParam("bookId",getBookId2(),true)
                        .bindParam("voucherId", vouchers.getVoucherId(), true)
                        .execute();

                if (BaseApplication.edition == 3) {
                    query("delete from deco_trans where voucher_id=:voucherId and tenant_id=:tenantId and book_id=:bookId")
                            .bindParam("tenantId", getTenantId(), true)
                            .bindParam("bookId",getBookId2(),true)
                            .bindParam("voucherId", vouchers.getVoucherId(), true)
                            .execute();
                }
            }
            // Reached only when every statement above succeeded, marking the transaction for
            // commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        closeDb();
    }

    /**
     * 通过部分查询条件，查询借贷双方的所有凭证反向条目
     * @param  payeeId   往来单位id
     * @param  page      分页
     * @param  tags      标签
     * @param subjectCondition 科目条件
     * @param accountTypes 帐户类型
     * @param paidStatus 已经支付或者没有支付  null：不限制，true：已支付，false：未支付
     * @return 条目列表 .
     */
    public List listAccountEntries(String dateFrom, String dateTo,  Integer payeeId,
                                   QueryPage page, String[] tags, String subjectCondition,String accountTypes,Boolean paidStatus) {
        // Returns one row per entry under the same subject, account type, paid status, tag, book
        // and date filters as listPayeeTotals, with the same raw-SQL preconditions. Each row adds
        // its paid status and a counter subject name from a correlated subquery, newest first.
        StringBuffer sql = new StringBuffer();
        sql.append("select sj.subject_id,sj.subject_name,en.trade_time,en.amount,en.drcr,en.mate_subject_id,")
                .append("sj.subject_cate,en.currency_id,en.voucher_id,vc.biz_type,vc.action_type,vc.tags,vc.remark,")
                .append("pe.payee_id,pe.payee_name ")
                .append(",(select msj.subject_name from subjects msj where msj.subject_id=en.mate_subject_id ) as mateSubjectName, ")
                .append("en.paid_status ")
                .append(" from subjects sj,entrys en,vouchers vc left outer join payees pe on vc.payee_id=pe.payee_id ")
                .append(" left outer join accounts ac on  sj.subject_id=ac.subject_id   ")
                .append(" where en.subject_id=sj.subject_id and en.voucher_id=vc.voucher_id  ")
                .append(" and sj.subject_cate in('1','2') ")
                .append(" and vc.payee_id=:payeeId and " + subjectCondition + " and ac.account_type in ("+accountTypes+") ");
        sql.append(paidStatus!=null?(paidStatus.booleanValue()?" and en.paid_status='1' ":" and (en.paid_status='0' or en.paid_status is null) "):"");
        sql.append(buildTagFilter(tags))
                .append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ")
                .append(" and date(en.trade_time)<=:dateTo ");
        return query(sql.toString()).page(page).param("bookId", getBookId2()).param("dateFrom", dateFrom).param("dateTo", dateTo)
                .param("payeeId", payeeId)
                .orderBy(" vc.trade_time desc,vc.create_time desc").list();
    }

    /**
     * 通过部分查询条件，查询借贷双方的所有凭证反向条目
     * @param  dateFrom  日期从
     * @param  dateTo    日期
     * @param  subjectId 科目id
     * @param  payeeId   往来单位id
     * @param  page      分页
     * @param  tags      标签
     * @param  mateSubjectId 帐户id
     * @return 条目列表 .
     */
    public List listVoucherEntries(String dateFrom, String dateTo, Integer subjectId,
                                   Integer payeeId, QueryPage page, String[] tags, Integer mateSubjectId) {
        // Returns entries on account subjects (is_account '1') of vouchers not flagged deleted,
        // filtered by the voucher's trade date and payee, keeping only rows with showable '1'.
        // Here the deleted check is on the voucher, not on the entry.
        StringBuffer sql = new StringBuffer();
        // Both optional ids are written into the SQL as numbers. mateSubjectId 8 adds  and (
        // msj.subject_id=8 or msj.pid=8) , matching the counter subject or its children. subjectId
        // 8 adds  and ( en.subject_id=8 or en.mate_subject_id=8 ) , matching either side of the
        // entry.
        sql.append(
                "select vc.voucher_id,vc.trade_time,vc.remark,en.amount,en.sign,en.currency_id,sj.subject_name,sj.subject_cate,sj.subject_id,en.mate_subject_id")
                .append(" ,vc.action_type,en.entry_type,vc.tags,pe.payee_id,pe.payee_name,vc.biz_type,vc.activity ")
                .append(",msj.subject_name as mateSubjectName ")
                .append(" from entrys en,vouchers vc,subjects sj left outer join payees pe on vc.payee_id=pe.payee_id ")
                .append(" left outer join subjects msj on msj.subject_id=en.mate_subject_id  ")
                .append(" where en.voucher_id=vc.voucher_id and en.subject_id=sj.subject_id and sj.is_account='1' ")
                .append(buildTagFilter(tags))
                .append(" and vc.book_id=:bookId and vc.deleted!='1' ")
                .append(
                        mateSubjectId == null ? "" : " and ( msj.subject_id=" + mateSubjectId + " or msj.pid="
                                + mateSubjectId + ") ").append(" and date(vc.trade_time)>=:dateFrom ")
                .append(" and date(vc.trade_time)<=:dateTo and vc.payee_id=:payeeId ")
                .append(subjectId != null ? " and ( en.subject_id=" + subjectId + " or en.mate_subject_id="
                        + subjectId + " ) " : "");
        sql.append(" and en.showable='1' ");
        return query(sql.toString()).page(page).bindParam("bookId", getBookId2(), true).param("dateFrom", dateFrom)
                .param("dateTo", dateTo).param("payeeId", payeeId).orderBy(" vc.trade_time desc,vc.create_time desc").list();
    }


}
