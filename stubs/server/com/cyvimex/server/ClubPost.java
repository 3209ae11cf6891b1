/*
 * Stand-in replacement of the app maker's server: a post on the club (the community pages). Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.util.Date;

/** A post sent by addweibo: who wrote it, from which platform, when, and its text. */
class ClubPost {
	final Integer userId;
	final String userName;
	final String platform;
	final String content;
	final Date createTime = new Date();

	ClubPost(Integer userId, String userName, String platform, String content) {
		this.userId = userId;
		this.userName = userName;
		this.platform = platform;
		this.content = content;
	}
}
