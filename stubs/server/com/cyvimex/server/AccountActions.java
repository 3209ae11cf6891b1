/*
 * Stand-in replacement of the app maker's server: accounts (an account subject with its account). Not
 * the maker's code.
 */
package com.cyvimex.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Subject;

/**
 * The app sends subAcc: a subject followed by its account. addAccount stores both and answers
 * &lt;dataId&gt; subjectId and accountId, or, when the book already has an account of that name in use,
 * answers that one as &lt;subAcc&gt;. updateAccount (server ids in the id fields; deleted="1" deletes)
 * replaces both and answers their new &lt;ver&gt;.
 */
class AccountActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		Map<String, Class> types = new HashMap<String, Class>();
		types.put("subAcc", List.class);
		types.put("subject", Subject.class);
		types.put("account", Account.class);
		List sent = (List) JsonUtils.fromXml(call.param("subAcc"), types);
		Subject s = (Subject) sent.get(0);
		Account a = (Account) sent.get(1);
		if ("addAccount".equals(name)) {
			for (Account old : b.accounts.values()) {
				Subject oldSubject = b.subjects.get(old.getSubjectId());
				if (!"1".equals(oldSubject.getDeleted()) && oldSubject.getSubjectName().equals(s.getSubjectName())) {
					Map<String, Object> found = new LinkedHashMap<String, Object>();
					found.put("subject", oldSubject);
					found.put("account", old);
					types.put("subAcc", LinkedHashMap.class);
					return Reply.ok(JsonUtils.toXml(found, types));
				}
			}
			s.setSubjectId(call.store.nextId());
			a.setAccountId(call.store.nextId());
			store(call, s, a, 0);
			Map<String, String> ids = new LinkedHashMap<String, String>();
			ids.put("subjectId", String.valueOf(s.getSubjectId()));
			ids.put("accountId", String.valueOf(a.getAccountId()));
			return Reply.ok(JsonUtils.toXml(ids, "dataId"));
		}
		Subject oldSubject = b.subjects.get(s.getSubjectId());
		Account old = b.accounts.get(a.getAccountId());
		if (oldSubject == null || old == null || !old.getSubjectId().equals(oldSubject.getSubjectId())) {
			return Reply.fail(Reply.FAILED, "unknown account");
		}
		int ver = Math.max(oldSubject.getVer(), old.getVer()) + 1;
		s.setPid(oldSubject.getPid());
		store(call, s, a, ver);
		return Reply.ok(JsonUtils.toXml(ver, "ver"));
	}

	private static void store(ApiCall call, Subject s, Account a, int ver) {
		BookData b = call.book;
		s.setTenantId(call.tenantId());
		s.setBookId(b.book.getBookId());
		s.setDataId(null);
		s.setVer(ver);
		if (s.getPid() == null) {
			s.setPid(0);
		}
		a.setSubjectId(s.getSubjectId());
		a.setTenantId(call.tenantId());
		a.setBookId(b.book.getBookId());
		a.setDataId(null);
		a.setVer(ver);
		b.subjects.put(s.getSubjectId(), s);
		b.accounts.put(a.getAccountId(), a);
	}
}
