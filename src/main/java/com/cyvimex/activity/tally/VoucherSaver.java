/*
 * Validates what a user entered on the bookkeeping forms and saves it as one voucher with two or
 * three entries through the dao. Each public method runs its checks in a fixed order and stops at
 * the first failure, showing a toast through the context and returning false. If every check
 * passes, it fills a Voucher header, builds Entry objects that carry subject ids and amounts,
 * calls dao.createVoucher and returns true. The only state the methods share is the context and
 * dao passed to the constructor.
 */
package com.cyvimex.activity.tally;

import android.content.Context;
import android.util.Log;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;

import java.util.Date;
import java.util.List;

/**
 * Its only fields are the two constructor arguments, so every save method works only from its
 * parameters plus these two collaborators, and one instance can serve repeated saves.
 */
public class VoucherSaver {
	private Context context;
	private VoucherDao2 dao;
	/**
	 * The context is used only to show validation toasts. The dao serves currency and subject
	 * lookups, tag conversion, the account update and the voucher insert.
	 */
	public VoucherSaver(Context context,VoucherDao2 dao){
		this.context=context;
		this.dao=dao;
	}
	/**
	 * 保存转账分录
	 */
	public boolean saveOneTransfer(BizType ba,Double amount,Account outAccount,Account enterAccount,Date tradeTime,
			Payee payee,List tagList,String remark,String pic){
		Log.d("robet","TallyEngine saveOneTransfer");
		// The null test must come first: amount==0 unboxes the Double, which would throw on null.
		// A zero amount is rejected in the same way as a missing one.
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		// The biz type code only changes which missing-account message is shown, and later whether
		// the entering side goes to a fixed subject. A null outAccount is rejected for every code.
		int accountBizType=ba.getBizTypeCode();
		if(outAccount==null && accountBizType==30){
			UiUtil.showToast(context, "请选择转出账户!");
			return false;
		}else if(outAccount==null && accountBizType==34){
			UiUtil.showToast(context, "请选择资金账户!");
			return false;
		}else if(outAccount==null){
			UiUtil.showToast(context, "请选择账户!");
			return false;
		}
		if(enterAccount==null && accountBizType==30){
			UiUtil.showToast(context, "请选择转入账户!");
			return false;
		}else if(enterAccount==null && accountBizType==91){
			UiUtil.showToast(context, "请选择资产账户!");
			return false;
		}else if(enterAccount==null && accountBizType==34){
			UiUtil.showToast(context, "信用卡账户不能为空");
			return false;
		}else if(enterAccount==null){
			UiUtil.showToast(context, "请选择账户!");
			return false;
		}
		// Ids are compared with equals on the id object, so both accounts must carry a non-null
		// id. Equal ids block a transfer into the same account.
		if(outAccount.getAccountId().equals(enterAccount.getAccountId())){
			UiUtil.showToast(context, "转出账户和转入账户不能相同!");
			return false;
		}
		// 账户类型为7、6、15时需要录入人员
		String strAccountType=String.valueOf(outAccount.getAccountType());
		// The type is turned into a string before comparing, so account type 7 matches whether
		// getAccountType returns a number or text. The check only applies when a payee is missing.
		if("7".equals(strAccountType) || "6".equals(strAccountType)|| "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		// The entering account gets the same test, so a payee is required if either side has one
		// of the listed types.
		strAccountType=String.valueOf(enterAccount.getAccountType());
		if("7".equals(strAccountType) || "6".equals(strAccountType) || "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		// Currency ids come from the dao by account id rather than from the Account objects. The
		// transfer only goes ahead when both ids are equal.
		int outAccountCurrencyId = dao.findCurrencyId(outAccount.getAccountId());//账户币种
		int enterAccountCurrencyId = dao.findCurrencyId(enterAccount.getAccountId());

		if (outAccountCurrencyId != enterAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 部分业务类型入账到固定科目
		int subjectId;
		// For codes 90, 81 and 80, the second entry is booked to a subject the dao finds by a
		// fixed code, and enterAccount's own subject is ignored. enterAccount still had to pass
		// the null and sameness checks above. Every other code uses enterAccount.getSubjectId().
		if(accountBizType==90){
			subjectId=dao.findSubjectIdByCode("1012");
		}else if(accountBizType==81){
			subjectId=dao.findSubjectIdByCode("1114");
		}else if(accountBizType==80){
			subjectId=dao.findSubjectIdByCode("2204");
		}else{
			subjectId=enterAccount.getSubjectId();
		}
		Voucher voucher = new Voucher();
		// Tags are converted twice: once into a string stored on the voucher, and once into the
		// list passed to createVoucher as its first argument.
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		// Every new voucher in this class starts with deleted "0" and ver 0.
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		// Both entries carry the same amount, so the two sides match. For example, 50 moved gives
		// entry1 50 on outAccount's subject and entry2 50 on the chosen subject.
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		entry1.setSubjectId(outAccount.getSubjectId());
		entry2.setSubjectId(subjectId);
		voucher.setActionType("3");
		// Only entry1 gets a drcr value here, and entry2's is left unset. Action type "3" is
		// shared with saveOneTransferWithSubject.
		entry1.setDrcr("1");
		// True is returned as soon as createVoucher returns. The false results all come from the
		// validation steps above.
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);

		return true;
	}
	/**
	 * 保存收入分录
	 */
	public boolean saveOneIncome(BizType ba,Double amount,Account account
			,Subject fromSubject,Date tradeTime
			,Payee payee,List tagList,String remark,String pic){
		Log.d("robet", "TallyEngine saveOneIncome");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		if(account==null){
			UiUtil.showToast(context, "请选择账户!");
			return false;
		}
		// An income needs an account and a source subject, but no second account, so no currency
		// or sameness check is made.
		if(fromSubject==null){
			UiUtil.showToast(context, "请选择类别!");
			return false;
		}
		// 账户类型为7、6、15时需要录入人员
		String strAccountType=String.valueOf(account.getAccountType());
		// Only the single account is tested for the payee rule here.
		if("7".equals(strAccountType) || "6".equals(strAccountType) || "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		// The account entry gets drcr "0", the reverse of what saveOneExpense sets on its account
		// entry. The source subject takes the second entry, and action type "1" marks this as an
		// income voucher.
		entry1.setSubjectId(account.getSubjectId());
		entry2.setSubjectId(fromSubject.getSubjectId());
		voucher.setActionType("1");
		entry1.setDrcr("0");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);
		return true;
	}
	/**
	 * 保存还款分录
	 */
	public boolean saveOnePayment(BizType bizType,Double amount,Double interest,Account inAccount,Account outAccount,Subject toSubject,Date tradeTime
			,Payee payee,List tags,String remark,String pic){
		Logger.debug("robet", "TallyEngine saveOnePayment");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		if(inAccount==null){
			UiUtil.showToast(context, "请选择取出账户!");
			return false;
		}
		if(outAccount==null){
			UiUtil.showToast(context, "请选择债务账户!");
			return false;
		}
		// This check runs before toSubject is tested, so a matching pair reports the account
		// message even when no interest subject was chosen.
		if(inAccount.getAccountId().equals(outAccount.getAccountId())){
			UiUtil.showToast(context, "取出账户和债务账户不能相同!");
			return false;
		}
		// toSubject is required even when interest is null or zero. saveOneAssetRealize asks for
		// its subject only when interest is nonzero.
		if(toSubject==null){
			UiUtil.showToast(context, "请选择利息类别!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(inAccount.getAccountId());//账户币种
		int toAccountCurrencyId = dao.findCurrencyId(outAccount.getAccountId());
		if (outAccountCurrencyId != toAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 必须选择人员
		if(payee==null){
			UiUtil.showToast(context, "请选择人员!");
			return false;
		}
		// coSubjectId is written only while it is still null, so the first repayment fixes it and
		// later calls keep that first subject. update2 saves the change before the voucher is
		// built, and the caller's Account object is modified as well.
		if(outAccount.getCoSubjectId()==null){
			// 将利息类别科目id写到债务账户上
			outAccount.setCoSubjectId(toSubject.getSubjectId());
			dao.update2(outAccount);
		}
		Voucher voucher = new Voucher();
		voucher.setActionType("7");
		voucher.setTags(TagUtil.tagsToString(tags));
		List outVoucherTags=dao.toVoucherTags(tags);
		voucher.setActivity(bizType.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setTradeTime(tradeTime);
		voucher.setBizType(String.valueOf(bizType.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		Entry accountEntry = new Entry();
		accountEntry.setDrcr("1");
		// For example, with amount 100 and interest 5, accountEntry is 105, toEntry is 100 and the
		// interest entry is 5, so 105 = 100 + 5. With null or 0.0 interest, both entries are 100.
		if(interest!=null && interest!=0.0){
			accountEntry.setInputAmount(amount+interest);
		}else{
			accountEntry.setInputAmount(amount);
		}
		accountEntry.setSubjectId(inAccount.getSubjectId());
		accountEntry.setEntryType("0");
		Entry toEntry = new Entry();
		toEntry.setSubjectId(outAccount.getSubjectId());
		toEntry.setInputAmount(amount);
		toEntry.setEntryType("0");
		// The third entry, with entry type "2" and drcr "0", exists only for nonzero interest.
		// Otherwise the two-entry form of createVoucher is called.
		if(interest!=null && interest!=0.0){
			Entry subjectEntry = new Entry();
			subjectEntry.setInputAmount(interest);
			subjectEntry.setSubjectId(toSubject.getSubjectId());
			subjectEntry.setEntryType("2");
			subjectEntry.setDrcr("0");
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry,subjectEntry);
		}else{
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry);
		}

		return true;
	
	}
	/**
	 * 汇兑
	 */
	public boolean saveOneTallyExchange(BizType ba,Double outAmount,Double inAmount,Double fee,Account outAccount,Account inAccount
			,Date tradeTime,Payee payee,List tags,String remark,String pic) {
		Logger.debug("robet", "TallyEngine saveOneTallyExchange outAmount="+outAmount+";inAmount="+inAmount);
		// The two amounts are checked and stored separately, and no rate is worked out between
		// them.
		if (outAmount == null || outAmount == 0) {
			UiUtil.showToast(context,"请输入金额!");
			return false;
		}
		if (inAmount == null || inAmount == 0) {
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		if (fee == null || fee == 0) {
			// 手续费未使用
		}
		if (outAccount == null) {
			UiUtil.showToast(context, "请选择换出账户!");
			return false;
		}
		if (inAccount == null) {
			UiUtil.showToast(context, "请选择换入账户!");
			return false;
		}

		if (outAccount.getAccountId().equals(inAccount.getAccountId())) {
			UiUtil.showToast(context, "换出账户和换入账户不能相同!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(outAccount.getAccountId());
		int inAccountCurrencyId = dao.findCurrencyId(inAccount.getAccountId());

		// This is the reverse of the other methods: an exchange is rejected when both currencies
		// match.
		if (outAccountCurrencyId == inAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,相同币种账户间不能汇兑!");
			return false;
		}
		// 账户类型为7、6、15时需要录入人员
		String strAccountType=String.valueOf(outAccount.getAccountType());
		// The payee rule applies to both accounts, as in saveOneTransfer.
		if("7".equals(strAccountType) || "6".equals(strAccountType)|| "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		strAccountType=String.valueOf(inAccount.getAccountType());
		if("7".equals(strAccountType) || "6".equals(strAccountType) || "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tags));
		List outVoucherTags=dao.toVoucherTags(tags);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		// Unlike the other methods, this one also calls setAmount on both entries, and the two
		// sides may differ. For example, outAmount 100 and inAmount 90 are stored exactly as
		// entered.
		Entry entry1 = new Entry();
		entry1.setInputAmount(outAmount);
		entry1.setEntryType("0");
		entry1.setAmount(outAmount);
		Entry entry2 = new Entry();
		entry2.setInputAmount(inAmount);
		entry2.setEntryType("0");
		entry2.setAmount(inAmount);
		entry1.setSubjectId(outAccount.getSubjectId());
		entry2.setSubjectId(inAccount.getSubjectId());
		// Action type "16" is used, and entry1 again takes drcr "1".
		voucher.setActionType("16");
		entry1.setDrcr("1");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);
		return true;
	}
	/**
	 * 保存借出分录
	 */
	public boolean saveOneLend(BizType ba,Double amount,Account account,Account toAccount
			,Date tradeTime,Payee payee,List tagList,String remark,String pic){
		Logger.debug("robet", "TallyEngine saveOneLend");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		if(account==null){
			UiUtil.showToast(context, "请选择账户!");
			return false;
		}
		if(toAccount==null){
			UiUtil.showToast(context, "请选择债权账户!");
			return false;
		}
		// The funds account and the claim account must differ and share one currency, and a payee
		// is always required.
		if(account.getAccountId().equals(toAccount.getAccountId())){
			UiUtil.showToast(context, "资金账户和债权账户不能相同!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(account.getAccountId());//账户币种
		int toAccountCurrencyId = dao.findCurrencyId(toAccount.getAccountId());
		if (outAccountCurrencyId != toAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 必须选择人员
		if(payee==null){
			UiUtil.showToast(context, "请选择人员!");
			return false;
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		// The funds account takes entry1 with drcr "1", toAccount's subject takes entry2, and
		// action type "5" is used.
		entry1.setSubjectId(account.getSubjectId());
		entry2.setSubjectId(toAccount.getSubjectId());
		voucher.setActionType("5");
		entry1.setDrcr("1");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);
		return true;
	}
	/**
	 * 保存支出分录
	 */
	public boolean saveOneExpense(BizType ba,Double amount,Account account,
			Subject toSubject,Date tradeTime,Payee payee,
			List tagList,String remark,String pic){
		Log.d("robet","TallyEngine saveOneExpense");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		if(account==null){
			UiUtil.showToast(context, "请选择账户!");
			return false;
		}
		if(toSubject==null){
			UiUtil.showToast(context, "请选择类别!");
			return false;
		}
		// 账户类型为7、6、15时需要录入人员
		String strAccountType=String.valueOf(account.getAccountType());
		// As in saveOneIncome, only the single account is tested for the payee rule.
		if("7".equals(strAccountType) || "6".equals(strAccountType)|| "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		// The account entry gets drcr "1" and the expense subject takes entry2, under action type
		// "2".
		entry1.setSubjectId(account.getSubjectId());
		entry2.setSubjectId(toSubject.getSubjectId());
		voucher.setActionType("2");
		entry1.setDrcr("1");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);
		return true;
	}
	/**
	 * 保存收回债务分录
	 */
	public boolean saveOneReceipt(BizType ba,Double amount,Double interest,Account inAccount,
			Account outAccount,Subject subject,Date tradeTime
			,Payee payee,List tags,String remark,String pic) {
		Logger.debug("robet", "TallyEngine saveOneReceipt");
		if (amount == null||amount==0) {
			UiUtil.showToast(context,"请输入金额!");
			return false;
		}
		// This method follows saveOnePayment step for step, with the drcr values on the account
		// entry and the interest entry swapped.
		if(inAccount==null){
			UiUtil.showToast(context, "请选择存入账户!");
			return false;
		}
		if (outAccount == null) {
			UiUtil.showToast(context, "请选择债权账户!");
			return false;
		}

		if(inAccount.getAccountId().equals(outAccount.getAccountId())){
			UiUtil.showToast(context, "存入账户和债权账户不能相同!");
			return false;
		}
		// The interest subject is required even when no interest is given.
		if(subject==null){
			UiUtil.showToast(context, "请选择利息类别!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(inAccount.getAccountId());//账户币种
		int toAccountCurrencyId = dao.findCurrencyId(outAccount.getAccountId());
		if (outAccountCurrencyId != toAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 必须选择人员
		if(payee==null){
			UiUtil.showToast(context, "请选择人员!");
			return false;
		}
		// As with repayments, this writes coSubjectId once, the first time only, and saves it
		// through update2 before the voucher is created.
		if(outAccount.getCoSubjectId()==null){
			// 将利息类别科目id写到债权账户上
			outAccount.setCoSubjectId(subject.getSubjectId());
			dao.update2(outAccount);
		}
		Voucher voucher = new Voucher();
		voucher.setActionType("6");
		voucher.setTags(TagUtil.tagsToString(tags));
		List outVoucherTags=dao.toVoucherTags(tags);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setTradeTime(tradeTime);
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		Entry accountEntry = new Entry();
		// The account entry gets drcr "0" and the interest entry gets drcr "1", the reverse of
		// saveOnePayment. With amount 200 and interest 10, the three entries are 210, 200 and 10.
		accountEntry.setDrcr("0");
		if(interest!=null && interest!=0.0){
			accountEntry.setInputAmount(amount+interest);
		}else{
			accountEntry.setInputAmount(amount);
		}
		accountEntry.setSubjectId(inAccount.getSubjectId());
		accountEntry.setEntryType("0");
		Entry toEntry = new Entry();
		toEntry.setSubjectId(outAccount.getSubjectId());
		toEntry.setInputAmount(amount);
		toEntry.setEntryType("0");
		if(interest!=null && interest!=0.0){
			Entry subjectEntry = new Entry();
			subjectEntry.setInputAmount(interest);
			subjectEntry.setSubjectId(subject.getSubjectId());
			subjectEntry.setEntryType("2");
			subjectEntry.setDrcr("1");
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry,subjectEntry);
		}else{
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry);
		}
		return true;
	}
	/**
	 * 保存借入分录
	 */
	public boolean saveOneBorrow(BizType ba,Double amount,Account account
		,Account toAccount,Date tradeTime,Payee payee
		,List tagList,String remark,String pic){
		Logger.debug("robet", "TallyEngine saveOneBorrow");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		// Only the null checks and the currency check guard the two accounts here.
		if(account==null){
			UiUtil.showToast(context, "请选择资金账户!");
			return false;
		}
		if(toAccount==null){
			UiUtil.showToast(context, "请选择债务账户!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(account.getAccountId());//账户币种
		int toAccountCurrencyId = dao.findCurrencyId(toAccount.getAccountId());
		if (outAccountCurrencyId != toAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 必须选择人员
		if(payee==null){
			UiUtil.showToast(context, "请选择人员!");
			return false;
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		// The funds account takes entry1 with drcr "0".
		entry1.setSubjectId(account.getSubjectId());
		// The debt side is booked to the chosen debt account, as the edit screen books it.
		Integer subjectId=toAccount.getSubjectId();
		Logger.debug("robet", "saveOneBorrow subjectId="+subjectId);
		entry2.setSubjectId(subjectId);
		// Action type "4" is used for this voucher.
		voucher.setActionType("4");
		entry1.setDrcr("0");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);
		return true;
	}
	/**
	 * 保存转账分录
	 */
	public boolean saveOneTransferWithSubject(BizType ba,Double amount,Account outAccount
			,Subject toSubject,Date tradeTime,Payee payee
			,List tagList,String remark,String pic){
		Log.d("robet","TallyEngine saveOneTransfer");
		if(amount==null||amount==0){
			UiUtil.showToast(context, "请输入金额!");
			return false;
		}
		// The second side is a subject, not an account, so no currency or sameness check is
		// possible here.
		if(outAccount==null){
			UiUtil.showToast(context, "请选择转出账户!");
			return false;
		}
		if(toSubject==null){
			UiUtil.showToast(context, "请选择转出账户!");
			return false;
		}
		// A payee is required here for every account type.
		if(payee==null){
			UiUtil.showToast(context, "请选择人员!");
			return false;
		}
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tagList));
		List outVoucherTags=dao.toVoucherTags(tagList);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		voucher.setTradeTime(tradeTime);
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		// The same two-entry layout and action type "3" are used as in saveOneTransfer, with
		// toSubject's id in place of an account subject.
		entry1.setSubjectId(outAccount.getSubjectId());
		entry2.setSubjectId(toSubject.getSubjectId());
		voucher.setActionType("3");
		entry1.setDrcr("1");
		dao.createVoucher(outVoucherTags,voucher, entry1, entry2);

		return true;
	}
	/**
	 * 资产变现/收益
	 */
	public boolean saveOneAssetRealize(BizType ba,Double amount,Double interest,Account inAccount,
			Account outAccount,Subject subject,Date tradeTime
			,Payee payee,List tags,String remark,String pic) {
		Logger.debug("robet", "TallyEngine saveOneAssertRealize");
		if (amount == null||amount==0) {
			UiUtil.showToast(context,"请输入金额!");
			return false;
		}
		if(inAccount==null){
			UiUtil.showToast(context, "请选择资金账户!");
			return false;
		}
		if (outAccount == null) {
			UiUtil.showToast(context, "请选择资产账户!");
			return false;
		}

		// The funds and asset accounts must differ and share one currency.
		if(inAccount.getAccountId().equals(outAccount.getAccountId())){
			UiUtil.showToast(context, "资金账户和资产账户不能相同!");
			return false;
		}
		int outAccountCurrencyId = dao.findCurrencyId(inAccount.getAccountId());//账户币种
		int toAccountCurrencyId = dao.findCurrencyId(outAccount.getAccountId());
		if (outAccountCurrencyId != toAccountCurrencyId) {
			UiUtil.showToast(context, "对不起,不同币种账户间不能进行该操作!");
			return false;
		}
		// 账户类型为7、6、15时需要录入人员
		String strAccountType=String.valueOf(inAccount.getAccountType());
		if("7".equals(strAccountType) || "6".equals(strAccountType)|| "15".equals(strAccountType)){
			if(payee==null){
				UiUtil.showToast(context, "请选择人员!");
				return false;
			}
		}
		// A subject is demanded only when there is nonzero interest. Since the third entry is
		// built only in that case, subject.getSubjectId() is reached only after this check has
		// passed.
		if(interest!=null && interest!=0.0 && subject==null){
			UiUtil.showToast(context, "请选择类别!");
			return false;
		}
		Voucher voucher = new Voucher();
		// Action type "15" is used, and unlike payments and receipts no coSubjectId is written to
		// the account.
		voucher.setActionType("15");
		voucher.setTags(TagUtil.tagsToString(tags));
		List outVoucherTags=dao.toVoucherTags(tags);
		voucher.setActivity(ba.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setTradeTime(tradeTime);
		voucher.setBizType(String.valueOf(ba.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setPic(pic);
		Entry accountEntry = new Entry();
		accountEntry.setDrcr("0");
		// For example, with amount 300 and interest 20, inAccount gets 320 with drcr "0", the
		// asset account gets 300 and the subject gets 20 with drcr "1". With no interest, two
		// entries of 300 are written.
		if(interest!=null && interest!=0.0){
			accountEntry.setInputAmount(amount+interest);
		}else{
			accountEntry.setInputAmount(amount);
		}
		accountEntry.setSubjectId(inAccount.getSubjectId());
		accountEntry.setEntryType("0");
		Entry toEntry = new Entry();
		toEntry.setSubjectId(outAccount.getSubjectId());
		toEntry.setInputAmount(amount);
		toEntry.setEntryType("0");
		if(interest!=null && interest!=0.0){
			Entry subjectEntry = new Entry();
			subjectEntry.setInputAmount(interest);
			subjectEntry.setSubjectId(subject.getSubjectId());
			subjectEntry.setEntryType("2");
			subjectEntry.setDrcr("1");
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry,subjectEntry);
		}else{
			dao.createVoucher(outVoucherTags,voucher, accountEntry, toEntry);
		}
		return true;
	}
}
