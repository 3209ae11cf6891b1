/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper. onCreate runs the create
 * and seed statement lists from SqlScripts and records an install date in the "userInfo"
 * preferences. onUpgrade moves the stored version forward one step at a time. In the version 2
 * step, the old tables are renamed to o_-prefixed copies and their rows are copied into new tables
 * under a tenant id. The three migrate methods then read the database and append generated
 * statements to a shared list that runs only afterwards, before the o_ tables are dropped.
 * pageSize and divideRoundUp split those migration reads into pages of 2000 rows.
 */
package com.cyvimex.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper{

	private String dbName;
	
	/**
	 * Rows read per query page in the migrate methods and the divisor for their page counts; it
	 * must stay above zero because migrateSubjectsAndAccounts divides by it directly.
	 */
	private static Integer pageSize=2000;
	
	/**
	 * Maps an old voucher action_type code to the biz_type code that migrateVouchers writes for
	 * it; several keys can share one value, as "7" and "15" both give "70".
	 */
	private static Map bizTypeMap=new HashMap();
	
	/**
	 * Kept so onCreate and onUpgrade can open the "userInfo" shared preferences.
	 */
	private Context context;
	
	static{
		bizTypeMap.put("0", "10");
		bizTypeMap.put("1", "11");
		bizTypeMap.put("2", "20");
		bizTypeMap.put("3", "30");
		bizTypeMap.put("4", "50");
		bizTypeMap.put("5", "40");
		bizTypeMap.put("7", "70");
		bizTypeMap.put("6", "71");
		bizTypeMap.put("15", "70");
		bizTypeMap.put("14", "71");
		bizTypeMap.put("11", "80");
		bizTypeMap.put("12", "81");
		bizTypeMap.put("41", "201");
		bizTypeMap.put("42", "202");
		bizTypeMap.put("21", "101");
		bizTypeMap.put("22", "102");
	}

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.dbName = name;
		this.context=context;
	}

	/**
	 * Ceiling division giving a page count: 4500 rows at 2000 per page is 2 with remainder 500, so
	 * 3 pages; a zero divisor yields 0 pages instead of throwing.
	 */
	public Integer divideRoundUp(Integer i1,Integer i2){
		return i2==0 ? 0 :   i1%i2==0 ? i1/i2 : i1/i2+1;
		
	}

	/**
	 * Only appends statements and executes none, so the ordered LIMIT offset,count pages below
	 * read a set of rows that does not change while paging.
	 */
	public void migrateVouchers(SQLiteDatabase db, List sqls){

		Set types=bizTypeMap.keySet();
		String action_type=null;
		for(Iterator it=types.iterator();it.hasNext();){
			action_type=(String)it.next();
			// Only rows whose biz_type is still '0' or null are touched, so a voucher that already
			// has a biz_type keeps it.
			sqls.add("update vouchers set biz_type='"+bizTypeMap.get(action_type)+"' where (biz_type='0' or biz_type is null) and action_type='"+action_type+"'");
			
		}
		
		Integer totalCount=0;
		Cursor count=db.rawQuery("select count(voucher_id) from vouchers where tags!='' and tags is not null ", null);
		if(count.moveToFirst()){
			totalCount=count.getInt(0);
		}
		count.close();
		
		// Counted once up front, so the number of pages is fixed before any page is read.
		Integer pageCount=divideRoundUp(totalCount, pageSize);
		
		Cursor c=null;
		String tags_=null;
		String voucher_id=null;
		for(Integer i=0;i<pageCount;i++){
			c=db.rawQuery("select voucher_id,tags from vouchers where tags!='' and tags is not null  order by voucher_id  limit "+(i*pageSize)+","+pageSize, null);
			// A fresh cursor sits before the first row, so move(1) steps onto row one and the loop
			// visits every row of the page.
			while (c.move(1)) {
				String sss=c.getString(1);
				// Turns a tags value such as "a:x;b:y" into ";x;y;": each ';'-separated item keeps
				// only the part after its colon, and items without exactly one colon are dropped.
				String[] ss=sss.split(";");
				StringBuffer newtags=new StringBuffer();
				for(String aa:ss){
					String[] tag=aa.split(":");
					if(tag==null||tag.length!=2){
						continue;
					}
					newtags.append(tag[1]).append(";");
				}
				// If no item had a usable colon, no update is added and the row's tags stay as
				// they were.
				if("".equals(newtags.toString())){
					continue;
				}
				tags_=";"+newtags.toString();
				voucher_id=c.getString(0);
				// Single quotes in the tag text are doubled so the built literal stays one SQL
				// string.
				sqls.add("update vouchers set tags='"+tags_.replace("'", "''")+"' where voucher_id="+voucher_id);
			}
			c.close();
		}
		
	}
	
	/**
	 * Appends inserts that turn each account row of o_subjects into a row in accounts. For account
	 * types "8" and "9" it also inserts a new subjects row, which the account links to through
	 * co_subject_id. New ids continue from the current maximum account_id and subject_id.
	 */
	public void migrateSubjectsAndAccounts(SQLiteDatabase db, List sqls,int tenantid){
		Cursor count=db.rawQuery("select max(account_id) from accounts ", null);
		Integer account=0;
		if(count.moveToFirst()){
			account=count.getInt(0);
		}
		count.close();
		
		count=db.rawQuery("select max(subject_id) from subjects ", null);
		Integer subject=0;
		if(count.moveToFirst()){
			subject=count.getInt(0);
		}
		count.close();
		
		// The base is at least 100, whether the table is empty or its ids are small, so the first
		// generated id is then 101.
		if(account==null||account<100){
			account=100;
		}
		if(subject==null||subject<100){
			subject=100;
		}
		
		//2000为一次查询的数据条数，为了防止全部拿出到内存中的，如果一口气都拿到内存中的，可能  应用出现内存溢出
		Integer totalCount=0;
		count=db.rawQuery("select count(sj.subject_id) from o_subjects sj where sj.is_account='1' and book_id!='1' ", null);
		if(count.move(1)){
			totalCount=count.getInt(0);
		}
		count.close();
		
		Integer pageCount=totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
		
		SqlBuilder sqlb=null;
		String has_invoice="0",is_pay="0",account_type=null;
		List cashflowList=Arrays.asList("0","1","3","4","6","14","12","15","5","7","13");
		List payList=Arrays.asList("0","1","3","12");
		Integer campsubject=null;
		for(Integer i=0;i<pageCount;i++){
			Cursor rs=db.rawQuery("select sj.* from o_subjects sj where sj.is_account='1' and book_id!='1'   order by subject_id  limit "+(i*pageSize)+","+pageSize, null);
			
			while (rs.move(1)) {
				is_pay="0";
				has_invoice="0";
				// The id is taken before the empty account_type check, so a skipped row still uses
				// up one account id.
				account++;
				account_type=rs.getString(rs.getColumnIndexOrThrow("account_type"));
				if(account_type==null||"".equals(account_type)){
					continue;
				}
				
				// Codes in cashflowList set is_pay and codes in payList set has_invoice; the
				// insert below writes is_pay into the is_cashflow column and has_invoice into the
				// is_pay column.
				if(cashflowList.contains(account_type)){
					is_pay="1";
				}
				if(payList.contains(account_type)){
					has_invoice="1";
				}
				
				// Reset for each row, so an account that is not type "8" or "9" gets co_subject_id
				// NULL through appendValue.
				campsubject=null;
				// Types "8" and "9" get a new subject with the next subject id; that subject is
				// its own pid and has a fixed name, and its id is kept in campsubject for the
				// account row.
				if("8".equals(account_type)||"9".equals(account_type)){
					subject++;
					campsubject=subject;
					
					sqlb=new SqlBuilder("insert into subjects (subject_id, tenant_id, book_id, pid, subject_name,rank, subject_cate,create_time,currency_id, deleted, ver) values (");
					sqlb.appendValue(subject)
					.appendValue(tenantid)
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("book_id")))
					.appendValue(subject)
					.appendQuoted("券值")
					.appendQuoted("0")
					.appendQuoted("1")
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("create_time")))
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("currency_id")))
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("deleted")))
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("ver")))
					.appendRaw(")");
					sqls.add(sqlb.build());
				}
				
				sqlb=new SqlBuilder("insert into accounts (account_id, tenant_id, book_id, subject_id, account_type, is_cashflow, is_pay, create_time,co_subject_id) values (");
				sqlb.appendValue(account)
				.appendValue(tenantid)
				.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("book_id")))
				.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("subject_id")))
				.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("account_type")))
				.appendQuoted(is_pay)
				.appendQuoted(has_invoice)
				.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("create_time")))
				.appendValue(campsubject)
				.appendRaw(")");
				sqls.add(sqlb.build());
			}
			rs.close();
		}
		
		
		
	}
	
	/**
	 * Appends one budgets insert for each filled month of each o_budget_items row joined with its
	 * o_budgets year, so a row with six non-empty months yields six budgets rows. Ids are numbered
	 * from 101 whatever the budgets table already holds.
	 */
	public void migrateBudgets(SQLiteDatabase db, List sqls,int tenantid){
		Integer budgetId=100;
		
		Integer totalCount=0;
		Cursor count=db.rawQuery("select count(*) from o_budget_items bi,o_budgets bo where bi.budget_id=bo.budget_id", null);
		if(count.move(1)){
			totalCount=count.getInt(0);
		}
		count.close();
		
		Integer pageCount=divideRoundUp(totalCount, pageSize);
		
		SqlBuilder sqlb=null;
		String budget_name=null;
		for(Integer i=0;i<pageCount;i++){
			Cursor rs=db.rawQuery("select bi.*,bo.the_year from o_budget_items bi,o_budgets bo where bi.budget_id=bo.budget_id limit "+(i*pageSize)+","+pageSize, null);
			
			while (rs.move(1)) {
				String mouth=null;
				// Months come from columns month1 to month12; a null or empty month produces no
				// row.
				for(int j=1;j<=12;j++){
					mouth=rs.getString(rs.getColumnIndexOrThrow("month"+j));
					if(mouth==null||"".equals(mouth)){
						continue;
					}
					// The name is the_year followed by a two-digit month, so month 3 appends "03"
					// and month 11 appends "11".
					budget_name=rs.getString(rs.getColumnIndexOrThrow("the_year"))+(j<10?("0"+j):j);
					
					
					budgetId++;
					sqlb=new SqlBuilder("insert into budgets (budget_id, tenant_id, book_id, subject_id, amount, budget_name, budget_type, ver) values (");
					sqlb.appendValue(budgetId)
					.appendValue(tenantid)
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("book_id")))
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("subject_id")))
					.appendQuoted(mouth)
					.appendQuoted(budget_name)
					.appendQuoted("0")
					.appendQuoted(rs.getString(rs.getColumnIndexOrThrow("ver")))
					.appendRaw(")");
					sqls.add(sqlb.build());
				}
			}
			rs.close();
		}
	
	
		
	}
	
	/**
	 * Runs on the first open of a new database file, inside the transaction that SQLiteOpenHelper
	 * opens around it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建数据库。。。");

		Logger.log("tobias", "DatabaseHelper onCreate");
		
		// Table creation runs before the seed statements, which insert into those tables.
		List sqls = SqlScripts.getCreateSql();
		Iterator iterator = sqls.iterator();
		while (iterator.hasNext()) {
			db.execSQL((String) iterator.next());
		}
		
		sqls = SqlScripts.getSeedSql();
		iterator = sqls.iterator();
		while (iterator.hasNext()) {
			db.execSQL((String) iterator.next());
		}
		
		// Stores today's date under "install_date"; commit writes it synchronously before onCreate
		// returns.
		SharedPreferences installDate=context.getSharedPreferences("userInfo",context.MODE_PRIVATE);
		Editor editor = installDate.edit();
		editor.putString("install_date",
				DateUtil.formatNow(DateUtil.convertDate(
						DateUtil.parseDate(DateUtil.getToday(), "yyyy-MM-dd"))));
		editor.commit();
	}

	/**
	 * Each block handles one version and then sets version to the next, so a database at version 1
	 * passes through every later block in one call. SQLiteOpenHelper runs this inside a
	 * transaction, so an exception leaves the database at its old version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info("更新数据库。。。");
		int version = oldVersion;
		// Version 1 to 2: adds the budgets and budget_items tables.
		if (version == 1) {
			List sqls = new ArrayList();
			/**创建预算**/
			sqls.add("create table budgets(budget_id integer primary key AUTOINCREMENT,book_id ingeger not null,budget_name varchar(64),currency_id integer not null," +
					"the_year integer,create_time datetime,update_time datetime,remark varchar(128),deleted varchar(1) not null default '0',updated varchar(1) not null default '0'," +
					"ver integer,data_id integer);");
			/**预算条目**/
			sqls.add("create table budget_items(budget_item_id integer primary key AUTOINCREMENT,book_id ingeger not null,budget_id ingeger not null," +
					"subject_id integer not null,month1 double,month2 double,month3 double,month4 double,month5 double,month6 double,month7 double,month8 double," +
					"month9 double,month10 double,month11 double,month12 double,updated varchar(1) not null default '0'," +
					"ver integer,data_id integer);");
			
			for (Iterator iterator = sqls.iterator(); iterator.hasNext();) {
				String sql = (String) iterator.next();
				
				Log.d("Ck", "upgrade------>  "+sql);
				db.execSQL(sql);
			}
			version = 2;
		}
		
		// Version 2 to 3: moves each listed table aside as o_<name>, copies and converts its data
		// into tables under the original names, then drops the o_ copies.
		if (version == 2) {
			String[] tableNames=
				{"books",  "budget_items",  "budgets",  "currencys", "entrys",  "exchanges", 
				 "newss",  "paid_items",  "payees",   "subjects",  "tags" , "voucher_tags", "vouchers",
				};
			List upgradeSqls = new ArrayList();
			for(int i=0;i<tableNames.length;i++){
				upgradeSqls.add("ALTER TABLE "+tableNames[i]+" RENAME TO o_"+tableNames[i]);
			}
			
			// The renames run before the upgrade statements and the copy inserts, which write to
			// tables under the original names.
			for (Iterator iterator = upgradeSqls.iterator(); iterator.hasNext();) {
				String sql = (String) iterator.next();
				
				Log.d("Ck", "upgrade------>  "+sql);
				db.execSQL(sql);
			}
			
			
			/**修改并插入是有创建新字段的表**/
			for (Iterator iterator = UpgradeSqlScripts.getUpgradeStatements().iterator(); iterator
					.hasNext();) {
				String sql = (String) iterator.next();
				
				Log.d("Ck", "upgrade------>  "+sql);
				db.execSQL(sql);
				
			}
			//tenantid处理
			SharedPreferences userInfo=context.getSharedPreferences("userInfo",context.MODE_PRIVATE);
			int tenantid=userInfo.getInt("tenantid", -1);
			int userid=userInfo.getInt("userid", -1);
			String username=userInfo.getString("username", null);
			String password=userInfo.getString("password", null);
			int pwdLength=userInfo.getInt("pwdLength", -1);
			// A stored tenantid of -1 means no login; the copied rows then get tenant id 4 and no
			// users row is inserted.
			boolean noLogin=tenantid==-1;
			tenantid=noLogin?4:tenantid;
			if(!noLogin){
				// Values are bound as arguments instead of concatenated, and the nickname reuses
				// the username.
				String ss="insert into users(user_id,tenant_id,username,password,pwd_length,nickname,pic,last_login_time) values (?,?,?,?,?,?,'ic_lancher',null)";
				Log.d("Ck", "upgrade------>  "+ss);
				db.execSQL(ss, new Object[]{userid, tenantid, String.valueOf(username), String.valueOf(password), pwdLength, String.valueOf(username)});
			}
			// Each insert copies one o_ table into its new table, stamps the tenant id, fills new
			// columns with fixed values such as '0', '9' or NULL, and skips rows whose book_id is
			// 1.
			List sqls = new ArrayList();
			sqls.add("INSERT INTO tags "
				 +"            (tag_id,              tenant_id,              tag_name,              book_id,              invisible,              deleted,              tag_type,              ver,              favorite,              data_id)"
				 +" SELECT tag_id,        "+tenantid+",        tag_name,        book_id,        invisible,        deleted,        '0',        ver,        '0',        data_id"
				 +" FROM   o_tags where not book_id=1");
			
			sqls.add("INSERT INTO vouchers "
					+"            (voucher_id,              tenant_id,              book_id,              action_type,              trade_time,              activity,              create_time,              update_time,              remark,              payee_id,              tags,              deleted,              ver,              updated,              pic,              biz_type,              data_id)"
					+" SELECT voucher_id,        "+tenantid+",        book_id,        action_type,        trade_time,        activity,        create_time,        update_time,        remark,        payee_id,        tags,        deleted,        ver,        updated,        NULL,        '0',        data_id"
					+" FROM   o_vouchers where not book_id=1");
			
			 sqls.add("INSERT INTO voucher_tags "
								 +"            (voucher_tag_id,              tenant_id,              tag_id,              voucher_id,              book_id,              ver)"
								 +" SELECT voucher_tag_id,        "+tenantid+",        tag_id,        voucher_id,        book_id,        ver"
								 +" FROM   o_voucher_tags where not book_id=1");
			 
			 sqls.add("INSERT INTO books "
					 +"            (book_id,              tenant_id,              book_name,              create_time,              remark,              currency_id,              last_time,              deleted,              ver,              updated,              data_id,              is_default)"
					 +" SELECT book_id,        "+tenantid+",        book_name,        create_time,        remark,        currency_id,        last_time,        deleted,        ver,        updated,        data_id,        is_default"
					 +" FROM   o_books where not book_id=1");
			 
			 sqls.add("INSERT INTO exchanges "
					 +"            (exchange_id,              tenant_id,              currency_id,              rate,              book_id,              update_time,              ver,              data_id)"
					 +" SELECT exchange_id,        "+tenantid+",        currency_id,        rate,        book_id,        update_time,        ver,        data_id"
					 +" FROM   o_exchanges where not book_id=1");
			 
			 sqls.add("INSERT INTO subjects "
					 +"            (subject_id,              tenant_id,              book_id,              pid,              subject_name,              subject_code,              rank,              subject_cate,              drcr,              invisible,              sort,              stick,              is_default,              create_time,              update_time,              remark,              is_account,              currency_id,              deleted,              ver,              pic,              favorite,              data_id)"
					 +" SELECT subject_id,        "+tenantid+",        book_id,        pid,        subject_name,        subject_code,        rank,        subject_cate,        drcr,        invisible,        sort,        stick,        is_default,        create_time,        update_time,        remark,        is_account,        currency_id,        deleted,        ver,        NULL,        '0',        data_id"
					 +" FROM   o_subjects where not book_id=1");
			 
			 sqls.add("INSERT INTO payees "
					 +"            (payee_id,              tenant_id,              payee_name,              book_id,              ver,              deleted,              email,              mobile,              im,              remark,              data_id,              group_code,              favorite,              is_default)"
					 +" SELECT payee_id,        "+tenantid+",        payee_name,        book_id,        ver,        deleted,        email,        mobile,        im,        remark,        data_id,        '9',        '0',        is_default"
					 +" FROM   o_payees where not book_id=1");
			 
			 
			 sqls.add("INSERT INTO entrys "
					 +"            (entry_id,              tenant_id,              book_id,              voucher_id,              amount,              sign,              drcr,              subject_id,              mate_subject_id,              showable,              entry_no,              create_time,              trade_time,              update_time,              input_amount,              entry_type,              currency_id,              updated,              deleted,              paid_status,              data_id)"
					 +" SELECT entry_id,        "+tenantid+",        book_id,        voucher_id,        amount,        sign,        drcr,        subject_id,        mate_subject_id,        showable,        entry_no,        create_time,        trade_time,        update_time,        input_amount,        entry_type,        currency_id,        '0',        deleted,        '0',        data_id"
					 +" FROM   o_entrys where not book_id=1");

			 
			 for (Iterator iterator = sqls.iterator(); iterator.hasNext();) {
				String sql = (String) iterator.next();
				
				Log.d("Ck", "upgrade------>  "+sql);
				db.execSQL(sql);
			}
			 
			 // This list runs only after the migrate methods have appended to it, so the deletes
			 // and the action_type remaps (8 and 12 to 1, 9 and 13 to 2) run before the generated
			 // biz_type updates, which therefore match the remapped codes.
			 sqls = new ArrayList();
			 sqls.add("delete from accounts where tenant_id!='1' ");
			 sqls.add("delete from budgets where tenant_id!='1' ");
			 sqls.add("update vouchers set action_type='1' where action_type='8' ");
			 sqls.add("update vouchers set action_type='2' where action_type='9' ");
			 sqls.add("update vouchers set action_type='1' where action_type='12' ");
			 sqls.add("update vouchers set action_type='2' where action_type='13' ");
			 // migrateSubjectsAndAccounts and migrateBudgets read o_subjects and o_budget_items,
			 // so they must run before those tables are dropped below.
			 migrateVouchers(db, sqls);
			 migrateSubjectsAndAccounts(db, sqls, tenantid);
			 migrateBudgets(db, sqls, tenantid);
			 
			 for (Iterator iterator = sqls.iterator(); iterator.hasNext();) {
				 String sql = (String) iterator.next();
				 
				 Log.d("Ck", "upgrade------>  "+sql);
				 db.execSQL(sql);
			 }
			 
			 // version is already 3 here, so the version 3 block below also runs in this call.
			 version = 3;
			 /**后置更新**/
			 for (Iterator iterator = UpgradeSqlScripts.getPostUpgradeStatements().iterator(); iterator
			 		.hasNext();) {
			 	String sql = (String) iterator.next();
			 	
			 	Log.d("Ck", "upgrade------>  "+sql);
			 	db.execSQL(sql);
			 	
			 }
			 
			 // The o_ copies are dropped last, after every statement that reads them; IF EXISTS
			 // lets a missing table pass.
			 upgradeSqls = new ArrayList();
			 for(int i=0;i<tableNames.length;i++){
				 upgradeSqls.add("DROP TABLE IF EXISTS o_"+tableNames[i]);
			 }
			 
			 for (Iterator iterator = upgradeSqls.iterator(); iterator.hasNext();) {
				 String sql = (String) iterator.next();
				 
				 Log.d("Ck", "upgrade------>  "+sql);
				 db.execSQL(sql);
			 }
			 
		}
		// Version 3 to 4: adds profile columns to users, then continues to the version 4 check.
		if (version == 3) {
			db.execSQL("ALTER table users add COLUMN email varchar(64) default null");
			db.execSQL("ALTER table users add COLUMN mobile varchar(32) DEFAULT NULL");
			db.execSQL("ALTER table users add COLUMN gender varchar(1) DEFAULT NULL");
			db.execSQL("ALTER table users add COLUMN birthday datetime DEFAULT NULL");
			db.execSQL("ALTER table users add COLUMN professional varchar(64) DEFAULT NULL");
			db.execSQL("ALTER table users add COLUMN province varchar(10) DEFAULT NULL");
			db.execSQL("ALTER table users add COLUMN city varchar(10) DEFAULT NULL");
			version=4;
		}
		if (version == 4) {
			// Only a deco database that was already at version 4: one coming from version 3 got
			// these columns just above.
			if (BaseApplication.edition == 3 && oldVersion == 4) {
				db.execSQL("ALTER table users add COLUMN email varchar(64) default null");
				db.execSQL("ALTER table users add COLUMN mobile varchar(32) DEFAULT NULL");
				db.execSQL("ALTER table users add COLUMN gender varchar(1) DEFAULT NULL");
				db.execSQL("ALTER table users add COLUMN birthday datetime DEFAULT NULL");
				db.execSQL("ALTER table users add COLUMN professional varchar(64) DEFAULT NULL");
				db.execSQL("ALTER table users add COLUMN province varchar(10) DEFAULT NULL");
				db.execSQL("ALTER table users add COLUMN city varchar(10) DEFAULT NULL");
			}
		}
		Logger.info("更新数据库完成 ");
	}

}
