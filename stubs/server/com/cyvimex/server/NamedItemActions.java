/*
 * Stand-in replacement of the app maker's server: categories, payees and tags. Not the maker's code.
 */
package com.cyvimex.server;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

/**
 * add* stores a new record and answers its server id as &lt;dataId&gt;, or, when the book already holds one
 * of that name in use, answers that one (&lt;catSubject&gt;, &lt;catPayee&gt;, &lt;catTag&gt;). update* (edits
 * and deletions, deleted="1") replaces the record under the server id sent in its id field and answers
 * its new &lt;ver&gt;.
 */
class NamedItemActions implements ApiAction {

	public Reply act(String name, ApiCall call) {
		BookData b = call.book;
		if ("addCategory".equals(name)) {
			Subject s = (Subject) JsonUtils.fromXml(call.param("subject"), Subject.class, "subject");
			for (Subject old : b.subjects.values()) {
				if (!"1".equals(old.getDeleted()) && old.getSubjectName().equals(s.getSubjectName())
						&& old.getSubjectCate().equals(s.getSubjectCate())) {
					return Reply.ok(JsonUtils.toXml(old, "catSubject"));
				}
			}
			own(call, s, 0);
			s.setSubjectId(call.store.nextId());
			if (s.getPid() == null) {
				s.setPid(s.getSubjectId());
			}
			b.subjects.put(s.getSubjectId(), s);
			return Reply.ok(JsonUtils.toXml(s.getSubjectId(), "dataId"));
		} else if ("updateCategory".equals(name)) {
			Subject s = (Subject) JsonUtils.fromXml(call.param("subject"), Subject.class, "subject");
			Subject old = s == null ? null : b.subjects.get(s.getSubjectId());
			if (old == null) {
				return Reply.fail(Reply.FAILED, "unknown category");
			}
			// the pid the app sends here is its own local id; the stored parent stays
			s.setPid(old.getPid());
			own(call, s, old.getVer() + 1);
			b.subjects.put(s.getSubjectId(), s);
			return Reply.ok(JsonUtils.toXml(s.getVer(), "ver"));
		} else if ("addPayee".equals(name)) {
			Payee p = (Payee) JsonUtils.fromXml(call.param("payee"), Payee.class, "payee");
			for (Payee old : b.payees.values()) {
				if (!"1".equals(old.getDeleted()) && old.getPayeeName().equals(p.getPayeeName())) {
					return Reply.ok(JsonUtils.toXml(old, "catPayee"));
				}
			}
			p.setPayeeId(call.store.nextId());
			p.setTenantId(call.tenantId());
			p.setBookId(b.book.getBookId());
			p.setDataId(null);
			p.setVer(0);
			b.payees.put(p.getPayeeId(), p);
			return Reply.ok(JsonUtils.toXml(p.getPayeeId(), "dataId"));
		} else if ("updatePayee".equals(name)) {
			Payee p = (Payee) JsonUtils.fromXml(call.param("payee"), Payee.class, "payee");
			Payee old = p == null ? null : b.payees.get(p.getPayeeId());
			if (old == null) {
				return Reply.fail(Reply.FAILED, "unknown payee");
			}
			p.setTenantId(call.tenantId());
			p.setBookId(b.book.getBookId());
			p.setDataId(null);
			p.setVer(old.getVer() + 1);
			b.payees.put(p.getPayeeId(), p);
			return Reply.ok(JsonUtils.toXml(p.getVer(), "ver"));
		} else if ("addTag".equals(name)) {
			Tag t = (Tag) JsonUtils.fromXml(call.param("tag"), Tag.class, "tag");
			for (Tag old : b.tags.values()) {
				if (!"1".equals(old.getDeleted()) && old.getTagName().equals(t.getTagName())) {
					return Reply.ok(JsonUtils.toXml(old, "catTag"));
				}
			}
			t.setTagId(call.store.nextId());
			t.setTenantId(call.tenantId());
			t.setBookId(b.book.getBookId());
			t.setDataId(null);
			t.setVer(0);
			b.tags.put(t.getTagId(), t);
			return Reply.ok(JsonUtils.toXml(t.getTagId(), "dataId"));
		}
		Tag t = (Tag) JsonUtils.fromXml(call.param("tag"), Tag.class, "tag");
		Tag old = t == null ? null : b.tags.get(t.getTagId());
		if (old == null) {
			return Reply.fail(Reply.FAILED, "unknown tag");
		}
		t.setTenantId(call.tenantId());
		t.setBookId(b.book.getBookId());
		t.setDataId(null);
		t.setVer(old.getVer() + 1);
		b.tags.put(t.getTagId(), t);
		return Reply.ok(JsonUtils.toXml(t.getVer(), "ver"));
	}

	private static void own(ApiCall call, Subject s, int ver) {
		s.setTenantId(call.tenantId());
		s.setBookId(call.book.book.getBookId());
		s.setDataId(null);
		s.setVer(ver);
	}
}
