package com.cyvimex.activity.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows the asset/debt report: one section of asset subjects, one for
 * liability subjects, and a bottom summary block with the computed total.
 */
public class ReportAssetsDebtActivity extends BaseActivity {

    /** Service that queries reports from the persistence layer. */
    private ReportDao statService = new ReportDao(this);
    /** Inflater used to build the section-separator and item-row views. */
    private LayoutInflater inflater = null;

    /** Builds the divider placed between section items. */
    private View buildSeparator(ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params and the caller adds
        // the view.
        View _item = this.inflater.inflate(R.layout.report_asset_debt_sep, container, false);
        return _item;
    }

    /**
     * Creates a single section item row for the asset/debt report with
     * <code>name</code> label and <code>value</code> amount text.
     */
    private LinearLayout buildAssetDebtItem(ViewGroup container, String name, String value) {
        // attachToRoot is false, so the caller decides where the row is added.
        LinearLayout _item = (LinearLayout) this.inflater.inflate(R.layout.report_asset_debt_item, container, false);
        TextView tvName = (TextView) _item.findViewById(R.id.item_name);
        tvName.setText(name);
        TextView tvValue = (TextView) _item.findViewById(R.id.item_value);
        tvValue.setText(value);
        return _item;
    }

    /** Queries account sums grouped by asset/liability type and fills the three sections. */
    private void initSkin() {
        // This uses the same argument order as models 10 and 11 in LadyReportsActivity, but with
        // every date and filter null. "1" is assets and "2" is liabilities.
        List assetSums = this.statService.reportAccountTypes(null, null, "1", null, null, FormatUtil.splitTrimmed(null, ","));
        List debtSums = this.statService.reportAccountTypes(null, null, "2", null, null, FormatUtil.splitTrimmed(null, ","));

        // The subtotals are summed before any row is added. An empty list gives 0 and only the
        // "合计" row.
        Double sumAsset = 0D;
        for (Iterator iter = assetSums.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            String amount = (String) map.get("金额");
            sumAsset = sumAsset + Double.parseDouble(amount);
        }
        Double sumDebt = 0D;
        for (Iterator iter = debtSums.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            String amount = (String) map.get("金额");
            sumDebt = sumDebt + Double.parseDouble(amount);
        }
        LinearLayout containerAsset = (LinearLayout) findViewById(R.id.asset_container);
        // A separator follows every item, so the last one sits between the final item and the
        // subtotal row.
        for (Iterator iter = assetSums.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            View _item = buildAssetDebtItem(containerAsset, (String) map.get("类别"), formatAmount((String) map.get("金额")));
            containerAsset.addView(_item);
            _item = buildSeparator(containerAsset);
            containerAsset.addView(_item);
        }
        containerAsset.addView(buildAssetDebtItem(containerAsset, "合计", formatAmount(String.valueOf(sumAsset))));
        LinearLayout containerDebt = (LinearLayout) findViewById(R.id.liab_container);
        for (Iterator iter = debtSums.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            View _item = buildAssetDebtItem(containerDebt, (String) map.get("类别"), formatAmount((String) map.get("金额")));
            containerDebt.addView(_item);
            _item = buildSeparator(containerDebt);
            containerDebt.addView(_item);
        }
        containerDebt.addView(buildAssetDebtItem(containerDebt, "合计", formatAmount(String.valueOf(sumDebt))));
        LinearLayout sumContainer = (LinearLayout) findViewById(R.id.sum_container);
        // The bottom total is assets minus debts. For example, 5000 in assets and 1200 in debts
        // gives 3800.
        sumContainer.addView(buildAssetDebtItem(sumContainer, "总计", formatAmount(String.valueOf(sumAsset - sumDebt))));
    }

    /** Formats an amount with its ledger's currency symbol as a string. */
    public String formatAmount(String amount) {
        // The current book's currency ID must be in the currency map, or the symbol lookup fails.
        AppCache cache = AppCache.getInstance(this);
        Book book = cache.getBook2();
        Map currencyMap = cache.getCurrencyMap();
        Currency currency = (Currency) currencyMap.get(book.getCurrencyId());
        return FormatUtil.formatWithSymbol(amount, currency.getSymbol());
    }

    /** Inflates the asset/debt layout and populates it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_asset_debt);
        // The inflater must be set before initSkin, because both row builders use it.
        this.inflater = LayoutInflater.from(this.context);
        initSkin();
        initBackButton();
    }
}
