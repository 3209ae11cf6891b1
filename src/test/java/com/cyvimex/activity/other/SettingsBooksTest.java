/*
 * Exercises the books screen reached from settings: creating a book with an optional currency,
 * editing from the long-press menu, switching and deleting, for a demo login and for a registered
 * one. Switching is checked on AppCache's current book, the default flag and the book id kept in
 * PreferenceStore. That is why a restart with a cleared cache must reopen the chosen book. For the
 * registered user, switching to the server book downloads what was added on the server in between.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.pickWheel;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.activity.other.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Tag;

/** Books listed, created, edited, deleted and switched, the switch kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBooksTest {

	private BooksActivity openBooks() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_book_layout);
		return next(settings, BooksActivity.class);
	}

	/**
	 * A negative currency skips the picker and keeps the form's default. Returns the book at index
	 * 1 of listBooks; these tests only call this with one book already present.
	 */
	private Book create(BooksActivity books, String name, int currency) {
		click(books, R.id.books_title_new_btn);
		type(books, R.id.book_new_name_edit, name);
		type(books, R.id.book_new_remark_edit, "备注");
		if (currency >= 0) {
			click(books, R.id.bookadd_currency_text);
			pickWheel(currency);
		}
		click(books, R.id.book_new_ok_btn);
		return (Book) new SettingDao(books).listBooks().get(1);
	}

	/**
	 * The switch may show a progress dialog while it works, and the wait ends once UiUtil has
	 * cleared it.
	 */
	private void switchTo(BooksActivity books, int position) throws Exception {
		ListView list = (ListView) books.findViewById(android.R.id.list);
		row(list, position).findViewById(R.id.book_list_item_layout).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
	}

	private Book current() {
		return AppCache.getInstance(RuntimeEnvironment.getApplication()).getBook2();
	}

	@Test
	public void demoCreatesEditsSwitchesAndDeletesBooks() throws Exception {
		freshApp(1);
		loginDemo();
		Book first = current();
		BooksActivity books = openBooks();
		ListView list = (ListView) books.findViewById(android.R.id.list);
		assertEquals(1, list.getCount());

		Book created = create(books, "装修账本", 2);
		// For this check to hold, index 2 of the currency wheel must match index 2 of
		// listCurrencies.
		Currency picked = (Currency) new SettingDao(books).listCurrencies().get(2);
		assertEquals(2, list.getCount());
		assertEquals("装修账本", created.getBookName());
		assertEquals("备注", created.getRemark());
		assertEquals(picked.getCurrencyId(), created.getCurrencyId());
		assertEquals(first.getTenantId(), created.getTenantId());

		// edit from the long-press menu: the name changes, the book keeps its own currency
		longPress(list, 0, "编辑");
		type(books, R.id.book_new_name_edit, "日常");
		click(books, R.id.book_new_ok_btn);
		Book edited = (Book) new SettingDao(books).findById(first.getBookId(), Book.class);
		assertEquals("日常", edited.getBookName());
		assertEquals(first.getCurrencyId(), edited.getCurrencyId());

		// a recycled row switches to the book it now shows; a local book switches at once
		list.getAdapter().getView(1, row(list, 0), list).findViewById(R.id.book_list_item_layout).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		assertEquals(created.getBookId(), current().getBookId());
		assertEquals("装修账本", text(books, R.id.book_current_book));
		assertEquals("0", ((Book) new SettingDao(books).findById(first.getBookId(), Book.class)).getIsDefault());
		assertEquals(created.getBookId(), PreferenceStore.getInstance(books).getBookId());

		// the default book is refused; the other one goes
		longPress(list, 0, "删除");
		assertEquals("默认账本不可操作!", toast());
		longPress(list, 1, "删除");
		assertEquals(1, list.getCount());
		assertNull(new SettingDao(books).findById(first.getBookId(), Book.class));

		// after a restart the demo login opens the chosen book
		Field cache = AppCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		loginDemo();
		assertEquals(created.getBookId(), current().getBookId());
	}

	/**
	 * A payee, a tag and a deco category added on the server appear locally only after switching
	 * back to the server book. The local book was never uploaded, so it has no data_id and none of
	 * them.
	 */
	@Test
	public void registeredSwitchDownloadsTheServerBookWithItsDecoCategoriesInEditionThree() throws Exception {
		freshApp(3);
		registerAndLogin();
		Book serverBook = current();
		// what another device added to the book on the server
		Payee payee = new Payee();
		payee.setPayeeName("房东");
		payee.setGroupCode("2");
		payee.setDeleted("0");
		payee.setFavorite("0");
		server("addPayee", "payee", payee);
		Tag tag = new Tag();
		tag.setTagName("出差");
		tag.setTagType("0");
		tag.setDeleted("0");
		tag.setFavorite("0");
		tag.setInvisible("0");
		server("addTag", "tag", tag);
		DecoCate cate = new DecoCate();
		cate.setCateName("窗帘");
		cate.setCateGroup("3");
		cate.setDeleted("0");
		cate.setUpdated("0");
		server("updateDecoCate", "decoCate", cate);

		BooksActivity books = openBooks();
		Book local = create(books, "旅行", -1);
		assertNull(local.getDataId());
		switchTo(books, 1);
		assertEquals(local.getBookId(), current().getBookId());
		assertEquals(0, new SettingDao(books).listPayees("2").size());

		// After the first switch, row 1 holds the server book.
		switchTo(books, 1);
		assertEquals(serverBook.getBookId(), current().getBookId());
		assertEquals("房东", ((Payee) new SettingDao(books).listPayees("2").get(0)).getPayeeName());
		assertEquals("出差", ((Tag) new SettingDao(books).listTags("0").get(0)).getTagName());
		assertEquals("窗帘", ((Map) new SettingDao(books).listDecoCates("3").get(0)).get("cateName"));
		assertEquals(serverBook.getBookId(), PreferenceStore.getInstance(books).getBookId());
	}
}
