/*
 * Stand-in replacement of the app maker's server: version, news, feedback and crash reports. Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.News;

/**
 * getVersion (the released version), getNews (the news the app has not got yet: it sends the ids it
 * holds), saveFeedback and saveExeception (the app's spelling), which keep what is sent.
 */
class AppInfoActions implements ApiAction {
	private final ServerStore store;

	AppInfoActions(ServerStore store) {
		this.store = store;
	}

	public Reply act(String name, ApiCall call) {
		if ("getVersion".equals(name)) {
			return Reply.ok(JsonUtils.toXml(store.version.toMap(), "version"));
		} else if ("getNews".equals(name)) {
			return news(call);
		} else if ("saveFeedback".equals(name)) {
			store.feedbacks.add("tenant " + call.param("tenantId") + ", user " + call.param("userId") + ", "
					+ call.param("platform") + ": " + call.param("content"));
			return Reply.ok("");
		}
		store.crashReports.add(call.param("exceptionMsg"));
		return Reply.ok("");
	}

	private Reply news(ApiCall call) {
		Map<String, Class> idTypes = new HashMap<String, Class>();
		idTypes.put("newsIds", List.class);
		idTypes.put("newsId", String.class);
		List held = (List) JsonUtils.fromXml(call.param("newsIds"), idTypes);
		Set<String> heldIds = new HashSet<String>();
		if (held != null) {
			for (Object id : held) {
				heldIds.add(String.valueOf(id));
			}
		}
		List<News> fresh = new ArrayList<News>();
		for (News n : store.news) {
			if (!heldIds.contains(String.valueOf(n.getNewsId()))) {
				fresh.add(n);
			}
		}
		Map<String, Class> types = new HashMap<String, Class>();
		types.put("newss", ArrayList.class);
		types.put("news", News.class);
		return Reply.ok(JsonUtils.toXml(fresh, types));
	}
}
