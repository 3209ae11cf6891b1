/*
 * Stand-in replacement of the app maker's server: routes /api/app!NAME.do to the named call. Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Reads the form, checks the caller where the call needs one (the appAuth of a logged-in user, and for
 * book data a book of that user) and hands the call to the group that serves it.
 */
class ApiHandler implements HttpHandler {
	/**
	 * Calls that need no logged-in user. For these, handle skips both the login check and the book
	 * check.
	 */
	private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("login", "extUserLogin", "quickReg",
			"reg", "getUserInfo", "getVersion", "getNews", "saveFeedback", "saveExeception"));
	/**
	 * Calls that need a logged-in user but no book. Every other registered name also needs
	 * call.book to be set, or it gets "unknown book".
	 */
	private static final Set<String> USER_ONLY = new HashSet<String>(Arrays.asList("qryBooks", "qryAllBooks"));

	private final ServerStore store;
	private final Map<String, ApiAction> actions = new HashMap<String, ApiAction>();

	/**
	 * Each group is registered under the names it serves. If a name were registered twice, the
	 * later serve call would replace the earlier action.
	 */
	ApiHandler(ServerStore store) {
		this.store = store;
		serve(new AuthActions(store), "login", "extUserLogin", "quickReg", "reg", "getUserInfo");
		serve(new AppInfoActions(store), "getVersion", "getNews", "saveFeedback", "saveExeception");
		serve(new ListActions(), "qryBooks", "qryAllBooks", "qryPayees", "qryTags", "qryExchanges", "qrySubjects",
				"qryAccounts", "qryDecoCates");
		serve(new NamedItemActions(), "addCategory", "updateCategory", "addPayee", "updatePayee", "addTag",
				"updateTag");
		serve(new ExchangeActions(), "addExchange", "updateExchange", "delExchange");
		serve(new AccountActions(), "addAccount", "updateAccount");
		serve(new VoucherActions(), "addVoucher", "updateVoucher", "qryInitVouchers", "qryDeletedVouchers",
				"qryVoucherCount", "qryVouchers");
		serve(new BudgetActions(), "addBudgets", "qryBudgets");
		serve(new DecoActions(), "updateDecoCate", "updateDecoTran", "qryDecoTrans", "qryDeletedDecoTrans");
	}

	private void serve(ApiAction action, String... names) {
		for (String name : names) {
			actions.put(name, action);
		}
	}

	/**
	 * A RuntimeException thrown by a group has its stack trace printed and becomes a FAILED reply
	 * naming the call, so handle still reaches reply.send.
	 */
	private Reply act(ApiAction action, String name, ApiCall call) {
		try {
			return action.act(name, call);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return Reply.fail(Reply.FAILED, "server error in " + name);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// For example, "/api/app!login.do" gives "login". Any other path gives "", which has no
		// registered action, so it falls to notFound.
		String name = path.startsWith("/api/app!") && path.endsWith(".do")
				? path.substring("/api/app!".length(), path.length() - ".do".length()) : "";
		ApiAction action = actions.get(name);
		Reply reply;
		if (action == null) {
			reply = Reply.notFound(path);
		} else {
			// The body is read and appAuth is resolved only for registered names.
			ApiCall call = new ApiCall(store, ApiCall.readForm(exchange.getRequestBody()));
			// The login check runs before the book check, so a call with no valid appAuth gets
			// BAD_LOGIN even when it also names no book.
			if (!OPEN.contains(name) && call.user == null) {
				reply = Reply.fail(Reply.BAD_LOGIN, "please log in");
			} else if (!OPEN.contains(name) && !USER_ONLY.contains(name) && call.book == null) {
				reply = Reply.fail(Reply.FAILED, "unknown book");
			} else {
				reply = act(action, name, call);
			}
		}
		// Every branch sets reply, so each exchange gets exactly one reply.
		reply.send(exchange);
	}
}
