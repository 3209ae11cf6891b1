package com.cyvimex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyvimex.AppDriver;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local database as the DAOs see it: created and seeded on first use, rows mapped to beans and
 * maps, optional query conditions dropped when empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    private Context context;

    /**
     * Every DAO shares one static helper; each test starts from a database that does not exist
     * yet, in the test's own app, with the template book as the current book.
     */
    @Before
    public void freshDatabase() throws Exception {
        context = AppDriver.freshApp(1);
    }

    private void useTemplateBook() {
        // as after a remembered demo login
        PreferenceStore.getInstance(context).setUserId(1);
        PreferenceStore.getInstance(context).setBookId(1);
        Book book = (Book) new DataDao(context).findById(1, Book.class);
        AppCache.getInstance(context).setBook(book);
    }

    @Test
    public void firstOpenSeedsDemoUserTemplateBookAndCatalogues() {
        DataDao dataDao = new DataDao(context);
        User demo = dataDao.findUserByLogin("demo", CryptoUtils.encrypt("demo"));
        assertNotNull(demo);
        assertEquals(Integer.valueOf(4), demo.getTenantId());

        useTemplateBook();
        assertEquals("我的账本", AppCache.getInstance(context).getBook2().getBookName());
        VoucherDao2 voucherDao = new VoucherDao2(context);
        assertEquals("我的钱包", voucherDao.findSubjectNameByAccount(1));
        assertEquals(6, voucherDao.listSubjects("4", 0, 0).size());
        assertEquals(13, voucherDao.listSubjects("3", 0, 0).size());
        assertEquals(6, voucherDao.listBizTypes("1").size());
        assertEquals(23, new SettingDao(context).listCurrencies().size());
        // the deco tables belong to edition 3 only
        assertNull(voucherDao.findDefaultSubjectCode());
    }

    @Test
    public void editionThreeAlsoGetsDecoTablesAndTheirTemplateRows() {
        BaseApplication.edition = 3;
        useTemplateBook();
        VoucherDao2 voucherDao = new VoucherDao2(context);
        Subject deco = voucherDao.findDefaultSubjectCode();
        assertEquals("4009", deco.getSubjectCode());
        Tag systemTag = voucherDao.findSystemTag();
        assertEquals("2", systemTag.getTagType());
        assertEquals(0, new SettingDao(context).listDecoCates("1").size());
    }

    @Test
    public void rowMappingTakesTheLaterColumnCamelCaseNamesAndDates() {
        useTemplateBook();
        SettingDao settingDao = new SettingDao(context);
        Payee payee = new Payee();
        payee.setTenantId(4);
        payee.setBookId(1);
        payee.setPayeeName("shop");
        payee.setDataId(777);
        int payeeId = settingDao.insert(payee);
        Voucher voucher = new Voucher();
        voucher.setTenantId(4);
        voucher.setBookId(1);
        voucher.setActionType("0");
        voucher.setPayeeId(payeeId);
        voucher.setTradeTime(DateUtil.parseAutoDate("2024-03-05 14:30:00"));
        int voucherId = settingDao.insert(voucher);

        // "select *, (payee's data_id) as payeeId": the alias comes after payee_id and wins
        Voucher read = settingDao.getVoucher(voucherId);
        assertEquals(Integer.valueOf(777), read.getPayeeId());
        assertEquals("2024-03-05 14:30:00", DateUtil.formatDateTime(read.getTradeTime()));
        // map keys: subject_id -> subjectId, values as text
        assertEquals(Integer.valueOf(6), new VoucherDao2(context).findSubjectIdByCode("1011"));
        Map totals = settingDao.getBalanceTotals();
        assertTrue(totals.containsKey("totalCredit"));
    }

    @Test
    public void emptyOptionalConditionIsDroppedRequiredOneKept() {
        useTemplateBook();
        // optional subjectCate null: "and subject_cate=:subjectCate" leaves the query
        assertNotNull(new SettingDao(context).getSubjectNameByCate(null));
        // required favorite null: "favorite=NULL" matches nothing
        assertEquals(0, new VoucherDao2(context).listBizTypes(null).size());
    }
}
