package com.cyvimex.common.util;

/**
 * INITIAL_ID: the id floor for new local books, subjects, accounts and payees when a table holds
 * none yet (DataDao.max*Id); kept above the seeded template rows, as the v2-to-v3 migration does.
 */
public class Constants {

	public static final int INITIAL_ID = 100;
}
