/*
 * Checks JsonUtils round trips. toXml writes a mixed list and fromXml reads it back through one
 * alias map. A map root comes back with its child elements read as text. A reply under another
 * root, or a null input, reads as null. A final test pins CryptoUtils.encrypt to a fixed lowercase
 * hex digest.
 */
package com.cyvimex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Voucher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The XML forms the app and the server exchange through JsonUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void tallyListWritesAliasesAndReadsBackAsSet() {
        Entry entry = new Entry();
        entry.setEntryNo(3);
        entry.setAmount(12.5);
        Voucher voucher = new Voucher();
        voucher.setVoucherId(9);
        voucher.setTradeTime(DateUtil.parseAutoDate("2024-03-05 14:30:00"));
        // This raw list deliberately mixes an Entry and a Voucher under one root.
        List tally = new ArrayList();
        tally.add(entry);
        tally.add(voucher);
        // The same alias map drives both writing and reading. Element names are bound to classes
        // here.
        Map types = new HashMap();
        types.put("tally", ArrayList.class);
        types.put("voucher", Voucher.class);
        types.put("entry", Entry.class);

        String xml = JsonUtils.toXml(tally, types);
        String[] lines = xml.split("\n");
        // the voucher download is cut into records at lines that are exactly <tally> / </tally>
        assertEquals("<tally>", lines[0].trim());
        assertEquals("</tally>", lines[lines.length - 1].trim());
        assertTrue(xml, xml.contains("<tradeTime>2024-03-05 14:30:00</tradeTime>"));

        // Rebinding only the root alias to Set makes the read build a Set instead of a list. A
        // size of 2 shows that neither element was lost.
        types.put("tally", Set.class);
        Set read = (Set) JsonUtils.fromXml(xml, types);
        assertEquals(2, read.size());
        // A Set has no fixed order, so each element is checked by its type.
        for (Object o : read) {
            if (o instanceof Voucher) {
                // The time survives the trip as "yyyy-MM-dd HH:mm:ss" text. That is enough here
                // because the parsed value carries no fractions of a second.
                assertEquals(voucher.getTradeTime(), ((Voucher) o).getTradeTime());
            } else {
                assertEquals(Integer.valueOf(3), ((Entry) o).getEntryNo());
            }
        }
    }

    @Test
    public void mapRootIsChildElementsWithStringValues() {
        Map appAuth = (Map) JsonUtils.fromXml(
                "<appAuth><userId>3</userId><tenantId>4</tenantId></appAuth>", Map.class, "appAuth");
        assertEquals("3", appAuth.get("userId"));
        // An Integer is put in the map, yet it reads back below as the String "7". Map values come
        // back as text whatever type they were written as.
        appAuth.put("bookId", Integer.valueOf(7));

        String xml = JsonUtils.toXml(appAuth, "appAuth");
        assertTrue(xml, xml.startsWith("<appAuth>") && xml.contains("<bookId>7</bookId>"));
        Map again = (Map) JsonUtils.parse(xml, Map.class, "appAuth");
        assertEquals("7", again.get("bookId"));
        assertEquals("4", again.get("tenantId"));
    }

    @Test
    public void replyUnderAnotherRootOrEmptyReadsAsNull() {
        // add replies carry either <dataId> or the existing record; callers try both
        assertEquals(Integer.valueOf(15), JsonUtils.fromXml("<dataId>15</dataId>", Integer.class, "dataId"));
        // A root that differs from the one asked for yields null, not an exception.
        assertNull(JsonUtils.fromXml("<catTag><tagId>15</tagId></catTag>", Integer.class, "dataId"));
        assertNull(JsonUtils.fromXml(null, Map.class, "appAuth"));
    }

    @Test
    public void encryptIsLowerCaseMd5Hex() {
        // The result is 32 lowercase hex characters, compared exactly.
        assertEquals("fe01ce2a7fbac8fafaed7c982a04e229", CryptoUtils.encrypt("demo"));
    }
}
