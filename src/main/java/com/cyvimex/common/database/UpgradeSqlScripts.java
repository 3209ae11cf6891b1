package com.cyvimex.common.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Used by DatabaseHelper.onUpgrade from version 2 to 3, after the old tables were renamed to o_*:
 * the version-3 tables and the template rows (the copy from o_* leaves book 1 out).
 */
public class UpgradeSqlScripts {

	/**
	 * The current create statements, but users in its version-3 shape: the upgrade to version 4
	 * adds email, mobile, gender, birthday, professional, province and city to it.
	 */
	public static List getUpgradeStatements() {
		List sqls = SqlScripts.getCreateSql();
		for (int i = 0; i < sqls.size(); i++) {
			if (((String) sqls.get(i)).startsWith("create table users(")) {
				sqls.set(i, "create table users("
						+ "user_id integer primary key AUTOINCREMENT,"
						+ "tenant_id integer not null,"
						+ "username varchar(255) not null, "
						+ "password varchar(255) not null,"
						+ "pwd_length integer not null,"
						+ "nickname varchar(255) not null,"
						+ "pic varchar(255),"
						+ "last_login_time datetime);");
			}
		}
		sqls.addAll(SqlScripts.getSeedSql());
		return sqls;
	}

	/**
	 * Run after the rows are copied, before the o_* tables are dropped; nothing is left to do.
	 */
	public static List getPostUpgradeStatements() {
		return new ArrayList();
	}
}
