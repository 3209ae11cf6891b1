/*
 * Shows a month's expense budgets per subject with a total progress bar, and lets the user step
 * between months or edit and clear one subject's budget. The month is held three ways, budgetMonth
 * as yyyyMM and startDate and endDate as yyyy-MM-dd; shiftMonth keeps them in step, and each can
 * also come from the launching intent. initSkin rebuilds budgetList from BudgetDao (subjects, the
 * expense report for the date range, and budgets named after the month) and then refreshes the
 * summary views and the adapter, so the views must be bound first. Amounts are collected in
 * showEditDialog and stored through saveBudget.
 */
package com.cyvimex.activity.budget;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.Currency;
import com.cyvimex.widget.DialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BudgetActivity extends BaseActivity
{

    private ListView listView;
    private BudgetListAdapter adapter;

    private TextView titleText;
    private ImageView prevButton;
    private TextView dateText;
    private ImageView nextButton;
    private ProgressBar progressBar;

    private ReportDao subjectDao;
    private BudgetDao budgetDao;

    /**
     * Sums over subjects that have a budget only, filled by clearCache; a zero total budget means
     * none is set for the month.
     */
    private Double totalBudget = 0D;
    private Double totalExpense = 0D;
    /**
     * Expense as a whole percentage of budget, capped at 100.
     */
    private int progressPercent = 0;

    /**
     * Backing list handed to the adapter; clearCache empties and refills this same object, so the
     * adapter never needs a new list.
     */
    private List budgetList = new ArrayList();

    /**
     * Stays null unless the intent supplies a parent_subject_id other than -1.
     */
    Integer parentSubjectId = null;
    private String parentSubjectName = null;

    /**
     * Defaults to the current month; startDate and endDate must parse as yyyy-MM-dd or shiftMonth
     * throws.
     */
    private String budgetMonth = DateUtil.formatNow("yyyyMM");

    private String startDate = DateUtil.getFirstDayOfMonth();
    private String endDate =  DateUtil.getLastDayOfMonth();

    /**
     * Order matters: updateSummary reads the totals and list that clearCache has just rebuilt.
     */
    final void initSkin()
    {
       clearCache();
       updateSummary();
    }


    /**
     * Moves the range by a1 months and rebuilds all three month values from the result. Starting
     * from the 1st to the 31st of a month, the middle falls on the 16th; setting day 1 and adding
     * one month gives the 1st of the next month, and rolling the day back by one wraps to that
     * month's last day, such as 30 for a 30-day month.
     */
    void shiftMonth(int a1)
    {
         SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
         try
         {
            long startTime = simpledateformat.parse(startDate).getTime();
            long endTime = simpledateformat.parse(endDate).getTime();
            // The midpoint keeps the reference date inside the shown month however long the range
            // is.
            long middleTime = startTime + (endTime - startTime) / 2L;
            Calendar gregoriancalendar = new GregorianCalendar();
            gregoriancalendar.setTime(new Date(middleTime));
            // Calendar field 5 is DAY_OF_MONTH and 2 is MONTH, so this goes to the 1st and then
            // shifts by a1 months.
            gregoriancalendar.set(5, 1);
            gregoriancalendar.add(2, a1);
            budgetMonth = new SimpleDateFormat("yyyyMM").format(new Date(gregoriancalendar.getTimeInMillis()));
            startDate = simpledateformat.format(gregoriancalendar.getTime());
            // roll wraps within the month instead of moving to the previous one, so day 1 minus
            // one becomes the last day of the same month.
            gregoriancalendar.roll(5, -1);
            endDate = simpledateformat.format(gregoriancalendar.getTime());
          }
          catch(ParseException parseexception)
          {
             // A range not in yyyy-MM-dd, for example from an intent extra, surfaces here as an
             // unchecked exception.
             throw new RuntimeException(parseexception);
          }
    }

    /**
     * The null pattern of id and amount picks the action: no id and no amount does nothing, no id
     * with an amount inserts, an id with no amount deletes, and both present updates the amount.
     * subjectId is used only when inserting.
     */
    final void saveBudget(Integer id, Integer subjectId, Double amount)
    {
        if (id == null) {
            if (amount != null) {
                Budget budget = new Budget();
                budget.setAmount(amount);
                budget.setBookId(AppCache.getInstance(context).getBook2().getBookId());
                budget.setBudgetId(null);
                // The month string is the budget name, which is how clearCache finds this month's
                // budgets through listBudgetsByName.
                budget.setBudgetName(budgetMonth);
                budget.setBudgetType("0");
                budget.setDataId(null);
                budget.setSubjectId(subjectId);
                budget.setTenantId(AppCache.getInstance(context).getTenantId3());
                budget.setVer(0);
                budget.setUpdated("0");
                budget.setDeleted("0");
                budgetDao.insert(budget);
            }
        } else if (amount == null) {
            budgetDao.deleteBudget(id);
        } else {
            budgetDao.updateBudgetAmount(id, amount);
        }
    }

    final void showEditDialog(Integer budgetId, Integer subjectId, String subjectName,
                              String defaultValue)
    {
         DialogBuilder dialogBuilder = new DialogBuilder(context);
         View linearLayout = LayoutInflater.from(this).inflate(R.layout.value, null);
         ((TextView)linearLayout.findViewById(R.id.tv_value_name)).setText("预算金额:");
         EditText editText = (EditText)linearLayout.findViewById(R.id.et_value_value);
         // Commas are stripped so a formatted value such as "1,234.00" can be edited as "1234.00".
         if (defaultValue != null && defaultValue.length() != 0) {
             editText.setText(defaultValue.replace(",", ""));
         }
         editText.setSingleLine();
         editText.setKeyListener(new DecimalTwoDigitsKeyListener());
         // Input is capped at 15 characters, and the same decimal class acts as both key listener
         // and filter.
         editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15), new DecimalTwoDigitsKeyListener() });
         dialogBuilder.setCustomView(linearLayout);
         // The title gets " - name" only when subjectName is not null; the confirm listener
         // receives the inflated layout so it can read the entered value.
         dialogBuilder.setTitle("编辑预算" + (subjectName != null ? " - " + subjectName : "")).setStyle(1).setNegativeButton("取消", new BudgetDismissListener(this))
             .setPositiveButton("确定", new BudgetAmountConfirmListener(this, linearLayout, budgetId, subjectId, subjectName));
         DialogBuilder dialog = dialogBuilder;
         dialog.create().show();
    }

    /**
     * Raises zero or negative values to 1, so 0 gives 1 and 37 stays 37; updateSummary uses this
     * for the progress bar.
     */
    final int atLeastOne(int value)
    {
        return value <= 0 ? 1 : value;
    }

    /**
     * Rebuilds budgetList for the current month from three DAO reads, joined on the subjectId
     * string.
     */
    private void clearCache()
    {
         budgetList.clear();
         String year = budgetMonth;
         String queryStartDate = startDate;
         String queryEndDate = endDate;
         List subjectList = budgetDao.listSubjects(Integer.valueOf(-1));

         List subjectExpenseList = new ArrayList();
         subjectExpenseList.addAll(budgetDao.reportSubjects("4", "1", null, queryStartDate, queryEndDate, null,
            FormatUtil.splitTrimmed(null, ",")));

         List budgetItemList = budgetDao.listBudgetsByName(year);

         // Maps subjectId to the expense text of each report row; a repeated subjectId keeps the
         // last row's value.
         Map<String,String> costMap = new HashMap<String,String>();
         for (Iterator iterator = subjectExpenseList.iterator(); iterator.hasNext();)
         {
             Map<String,String> subjectCost = (Map)iterator.next();
             String tmpAmount = (String)subjectCost.get("\u91D1\u989D");
             costMap.put(subjectCost.get("subjectId"),tmpAmount);
         }

         Map<String,Map> budgetMap = new HashMap<String,Map>();
         Map<String,String> budgetItem;
         // The put runs in the loop's update clause, after each next, so every budget row is keyed
         // by subjectId and a duplicate keeps the last.
         for (Iterator iterator1 = budgetItemList.iterator(); iterator1.hasNext(); budgetMap.put((String)budgetItem.get("subjectId"), budgetItem))
         {
             budgetItem = (Map)iterator1.next();
         }
         Double setBudgetSum = 0D;
         Double setCostSum = 0D;

         List<Map<String,String>> normalList = new ArrayList<Map<String,String>>();
         List<Map<String,String>> moreList = new ArrayList<Map<String,String>>();
         for (Iterator iterator2 = subjectList.iterator(); iterator2.hasNext();)
         {
             Map subjectItem = (Map)iterator2.next();
             String subjectId = (String)subjectItem.get("subjectId");
             Map budgetInfo = budgetMap.get(subjectId);
             // Subjects without a budget add nothing to the sums and are collected in moreList.
             if (budgetInfo == null)
             {
                 subjectItem.put("type", BudgetItemStatus.NOT_SET);
             }
             else
             {
                 // Double.parseDouble throws on a non-numeric stored amount, which aborts the
                 // rebuild.
                 String budgetAmount = (String)budgetInfo.get("amount");
                 Double setBudgetAmount = Double.parseDouble(budgetAmount);
                 setBudgetSum = setBudgetSum.doubleValue() + setBudgetAmount.doubleValue();
                 String costAmount = costMap.get(subjectId);
                 // A missing or blank expense counts as "0.0".
                 if (costAmount != null && costAmount.trim().length() != 0);
                 else
                     costAmount = "0.0";

                 Double setCostAmount = Double.parseDouble(costAmount);
                 setCostSum = setCostSum.doubleValue() + setCostAmount.doubleValue();

                 // A budget of 500 with 620 spent gives delta 120, type ABOVE and deltaAmount
                 // "120.0"; spending exactly 500 gives delta 0, which counts as BELOW.
                 Double deltaAmount = Double.valueOf(setCostAmount - setBudgetAmount);
                 String deltaAmountStr = String.valueOf(Math.abs(deltaAmount.doubleValue()));
                 if (deltaAmount.doubleValue() > 0.0D)
                 {
                     subjectItem.put("type", BudgetItemStatus.ABOVE);
                 }
                 else
                 {
                     subjectItem.put("type", BudgetItemStatus.BELOW);
                 }
                 subjectItem.put("budgetId", budgetInfo.get("budgetId"));
                 subjectItem.put("budgetAmount", budgetAmount);
                 subjectItem.put("expenseAmount", costAmount);
                 subjectItem.put("deltaAmount", deltaAmountStr);
             }
             if (subjectItem.get("type") == BudgetItemStatus.NOT_SET)
             {
                 moreList.add(subjectItem);
             }
             else
             {
                 normalList.add(subjectItem);
             }
         }

        totalBudget = setBudgetSum;
        totalExpense = setCostSum;
        // A zero budget sum sets 0 without dividing. Otherwise the percentage is truncated: 620 of
        // 500 gives 124, capped to 100, and 1 of 300 gives 0, which atLeastOne later shows as 1.
        if (setBudgetSum.doubleValue() == 0.0D)
        {
            progressPercent = 0;
        }
        else
        {
            progressPercent = Math.min((int)((setCostSum.doubleValue() / setBudgetSum.doubleValue()) * 100D), 100);
        }
        // Rows with a budget come first and unset rows after, each group in subjectList order.
        budgetList.addAll(normalList);
        budgetList.addAll(moreList);
    }

    final void showAmountError(Integer budget, Integer subjectId, String subName, String value)
    {
         DialogBuilder dialogBuilder = new DialogBuilder(context);
         dialogBuilder.setMessage("预算金额必须大于0且整数部分不能超过12位");
         DialogBuilder dialog = dialogBuilder;
         // The confirm listener is given the same budget id, subject, name and entered value.
         dialog.setTitle("编辑预算" + (subName != null ? " - " + subName : "")).setStyle(1).setPositiveButton("确定", new BudgetEditConfirmListener(this, budget, subjectId, subName, value));
         dialog.create().show();
    }

    private void updateSummary()
    {
         // Splits budgetMonth after its first four characters, so "202403" shows "2024" and "03"
         // with the unit characters after each; a value shorter than four characters makes
         // substring throw.
         String yearMonth = (new StringBuilder(String.valueOf(budgetMonth.substring(0, 4)))).append("\u5E74").append(budgetMonth.substring(4)).append("\u6708").toString();
         dateText.setText(yearMonth);
         TextView totalAmount = (TextView)findViewById(R.id.budget_list_total_amount_total);
         TextView lable = (TextView)findViewById(R.id.budget_list_lable_total);
         TextView realAmount = (TextView)findViewById(R.id.budget_list_real_amount_total);
         TextView switchHint = (TextView)findViewById(R.id.budget_list_switch_hint_total);
         LinearLayout detailLayout = (LinearLayout)findViewById(R.id.budget_list_detail_layout_total);
         // Three states: no budget total hides the details and shows the hint, spending within
         // budget shows budget minus expense, and overspending shows expense minus budget with the
         // other label and colour.
         if (totalBudget.doubleValue() == 0.0D)
         {
             detailLayout.setVisibility(View.GONE);
             switchHint.setVisibility(View.VISIBLE);
             totalAmount.setText("");
             lable.setText("未设置");
             realAmount.setText("");
         }
         else if (totalExpense.doubleValue() <= totalBudget.doubleValue())
         {
             detailLayout.setVisibility(View.VISIBLE);
             switchHint.setVisibility(View.GONE);
             totalAmount.setText("总预算:" + formatAmount(String.valueOf(totalBudget)));
             lable.setText("\u4F59\u989D:");
             lable.setTextColor(-16777216);
             realAmount.setText(formatAmount(String.valueOf(totalBudget.doubleValue() - totalExpense.doubleValue())));
             realAmount.setTextColor(-16777216);
         }
         else
         {
             detailLayout.setVisibility(View.VISIBLE);
             switchHint.setVisibility(View.GONE);
             totalAmount.setText("总预算:" + formatAmount(String.valueOf(totalBudget)));
             lable.setText("\u8D85\u652F:");
             lable.setTextColor(-65536);
             realAmount.setText(formatAmount(String.valueOf(totalExpense.doubleValue() - totalBudget.doubleValue())));
             realAmount.setTextColor(-65536);
         }
         progressBar.setProgress(atLeastOne(progressPercent));
         // The adapter is told to redraw because clearCache refilled budgetList in place.
         adapter.notifyDataSetChanged();
    }

    /**
     * getCurrencyMap must hold the current book's currency id; otherwise getSymbol is called on
     * null and throws.
     */
    public String formatAmount(String s)
    {
        AppCache appCache = AppCache.getInstance(this);
        Book currentBook = appCache.getBook2();
        Currency currency = (Currency)appCache.getCurrencyMap().get(currentBook.getCurrencyId());
        return FormatUtil.formatWithSymbol(s, currency.getSymbol());
    }

    public boolean onContextItemSelected(MenuItem menuitem)
    {
          Map map;
          AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
          // Item 0 opens the editor and item 1 clears the budget; position indexes budgetList,
          // which is the adapter's own list, and map values are strings converted with new
          // Integer.
          if (menuitem.getItemId() == 0)
          {
              map = (Map)budgetList.get(adaptercontextmenuinfo.position);
              Integer budget = map.get("budgetId") == null ? null : new Integer((String)map.get("budgetId"));
              Integer subjectIdInt = map.get("subjectId") == null ? null : new Integer((String)map.get("subjectId"));
              String subjectName = (String)map.get("subjectName");
              // The stored amount is formatted without a symbol, and showEditDialog then strips
              // any commas.
              String editValue = map.get("budgetAmount") == null ? "" : FormatUtil.formatWithSymbol((String)map.get("budgetAmount"), null);
              showEditDialog(budget, subjectIdInt, subjectName, editValue);
          }
          else if (menuitem.getItemId() == 1)
          {
              map = (Map)budgetList.get(adaptercontextmenuinfo.position);
              Integer budget = map.get("budgetId") == null ? null : new Integer((String)map.get("budgetId"));
              // Clearing a row with no budget passes null for every argument, which saveBudget
              // ignores; initSkin then rebuilds and redraws.
              saveBudget(budget, null, null);
              initSkin();
          }
      return super.onContextItemSelected(menuitem);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        subjectDao = new ReportDao(this);
        budgetDao = new BudgetDao(this);
        setContentView(R.layout.budget);
        Intent intent = getIntent();
        // -1 marks an absent parent subject, so it leaves parentSubjectId null.
        int subjectId = intent.getIntExtra("parent_subject_id", -1);
        if(subjectId != -1){
            parentSubjectId = new Integer(subjectId);
        }

        String s1 = intent.getStringExtra("parent_subject_name");

        if(s1 != null)
            parentSubjectName = s1;

        String s2 = intent.getStringExtra("budget_name");

        if(s2 != null)
            budgetMonth = s2;

        // Intent values override the defaults and must be yyyy-MM-dd for shiftMonth to parse them.
        String s3 = intent.getStringExtra("stat_time_start");

        if(s3 != null)
            startDate = s3;

        String s4 = intent.getStringExtra("stat_time_end");

        if(s4 != null)
            endDate = s4;

        listView = (ListView)findViewById(android.R.id.list);

        adapter = new BudgetListAdapter(this, budgetList);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new BudgetItemClickListener(this));

        // Registers the activity for long-press menus; onCreateContextMenu supplies the edit and
        // clear items.
        listView.setOnCreateContextMenuListener(this);

        titleText = (TextView)findViewById(R.id.title_tv);
        titleText.setText("\u9884\u7B97\u7BA1\u7406" + parentSubjectId == null ? "" : (new StringBuilder("-")).append(parentSubjectName).toString());

        prevButton = (ImageView)findViewById(R.id.budget_img_pre);
        dateText = (TextView)findViewById(R.id.budget_text_date);
        nextButton = (ImageView)findViewById(R.id.budget_img_next);
        // The arrows and their surrounding containers are all clickable; the next arrow and its
        // container use different listener classes.
        prevButton.setOnClickListener(new BudgetBackwardStepListener(this));
        nextButton.setOnClickListener(new BudgetForwardStepAltListener(this));
        findViewById(R.id.budget_img_pre_ctn).setOnClickListener(new BudgetBackwardStepListener(this));
        findViewById(R.id.budget_img_next_ctn).setOnClickListener(new BudgetForwardStepListener(this));

        progressBar = (ProgressBar)findViewById(R.id.budget_total_progress);
        // initSkin runs last because updateSummary needs dateText, progressBar and adapter to be
        // set.
        initSkin();
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        // Item ids 0 and 1 must match the ids checked in onContextItemSelected.
        contextmenu.add(0, 0, 0, "\u7F16\u8F91");
        contextmenu.add(0, 1, 1, "\u6E05\u7A7A");
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
    }

    protected void onResume()
    {
        super.onResume();
    }
}
