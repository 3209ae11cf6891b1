/*
 * Supplies the SQL text for a local SQLite bookkeeping database through two static methods. The
 * first returns the CREATE TABLE statements and the second returns INSERT statements for a starter
 * data set. Every seed insert names a table from the first list, so the create statements have to
 * run before any insert. The tables are linked only through id columns such as tenant_id, book_id,
 * subject_id and currency_id, and no foreign key clauses are declared. Consistency between related
 * seed rows therefore depends only on the literal ids written into them. The class holds no state,
 * and each call builds its list from scratch.
 */
package com.cyvimex.common.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only static methods and no fields, so no instance is needed. The schema list and
 * the seed list can be executed separately, but the seed list needs every table from the schema
 * list to exist.
 */
public class DatabaseScripts {
	
	/**
	 * Returns 17 CREATE TABLE statements, one per table, each a complete string ending in a
	 * semicolon. None of them uses IF NOT EXISTS, so running one against a database that already
	 * has that table fails. Because no statement declares a foreign key, the engine does not care
	 * about their order. Each primary key is declared integer primary key AUTOINCREMENT. SQLite
	 * therefore never reuses an id from that table and keeps the largest id ever used, including
	 * ids given explicitly by the seed inserts.
	 */
	public static List getCreateTableStatements(){
		// The raw List and ArrayList types mean callers receive plain Objects and must cast each
		// element to String. Every element added is a String. The Java comments beside the column
		// fragments sit outside the string literals, so none of that text reaches the SQL. Flag
		// columns such as deleted, updated, favorite and is_default are one-character text columns
		// defaulting to the text '0'. The biz_types sort column is varchar(4), while the other
		// tables that have a sort column declare it integer.
		List commands = new ArrayList();
		
		//业务类型---------------------------------------------------------------------------
		commands.add("create table biz_types("
				+ "biz_type_id integer primary key AUTOINCREMENT,"
				+ "biz_type_code integer,"
				+ "tenant_id integer not null,"
				+ "biz_type_name varchar(64) not null,"
				+ "remark varchar(255),"
				+ "sort varchar(4) not null default '0',"
				+ "pic varchar(255),"
				+ "favorite varchar(1) not null default '0');");
		
		
		//用户信息表--------------------------------------------------------------------------
		commands.add("create table users("
				+ "user_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"		//租户id
				+ "username varchar(255) not null, "//用户名
				+ "password varchar(255) not null,"//本地密码加密
				+ "pwd_length integer not null,"    // 密码长度
				+ "nickname varchar(255) not null,"	//昵称
				+ "pic varchar(255),"				//头像
				+ "email varchar(64),"				//邮箱
				+ "mobile varchar(64),"				//手机号
				+ "gender varchar(1),"				//性别0-男1-女
				+ "birthday datetime,"				//生日
				+ "professional varchar(64),"		//职业
				+ "province varchar(10),"			//省
				+ "city varchar(10),"				//市
				+ "last_login_time datetime);");	//最后登陆时间
		
		
		//提醒表------------------------------------------------------------------------------
		commands.add("create table reminds("
				+ "remind_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"			//账本id
				+ "remind_type varchar(1) not null default '0',"		//提醒类型
				+ "remind_period integer ,"				//提醒周期
				+ "enable varchar(1),"					//是否开启
				+ "wifi_sync varchar(1),"				//是否wifi下同步
				+ "net_sync varchar(1),"				//是否2，3，4下同步
				+ "remind_time datetime,"				//提醒时间
				+ "last_remind_time datetime);");		//上次提醒时间
		
		
		//账本----------------------------------------------------------------------------------
		commands.add("create table books("
        		+ "book_id integer primary key AUTOINCREMENT," //账本主键
        		+ "tenant_id integer not null,"
        		+ "book_name varchar(128) not null,"	//账本名称
        		+ "create_time datetime,"					 //创建时间
        		+ "remark text,"						//备注
        		+ "currency_id integer,"				//默认币种-币种主键
        		+ "last_time datetime,"					//上次操作时间
        		+ "deleted varchar(1) not null default '0'," //操作状态-默认为存续
        		+ "ver integer,"                        //版本号
        		+ "updated varchar(1) default '0',"     //是否更新-默认为否
        		+ "data_id integer,"					//对应服务端DataId
        		+ "is_default varchar(1) default '0');");			//是否是默认账本
		
		
		// 币种------------------------------------------------------------------
		commands.add("create table currencys("
				+ "currency_id integer primary key AUTOINCREMENT," //币种主键
				+"currency_name varchar(50),"		//币种名称
				+"code varchar(6) not null," 		//币种编码
				+"symbol varchar(6));");		//币种符号   
		
		
		// 凭证------------------------------------------------------------------------
        commands.add("create table vouchers("
        		+ "voucher_id integer primary key AUTOINCREMENT,"	//凭证id
        		+ "tenant_id integer not null,"
        		+ "book_id integer not null," 						//账本id
        		+ "action_type varchar(1) not null,"				//操作类型0-手动输入，1-自动生成，2-语音输入，3-照相输入，4-邮件导入
        		+ "trade_time datetime,"							//交易时间
        		+ "activity varchar(255),"							//摘要
        		+ "create_time datetime,"							//创建时间
        		+ "update_time datetime,"							//更新时间
        		+ "remark text,"									//备注
        		+ "payee_id integer,"								//交易对象id
        		+ "tags varchar(255),"								//标签
        		+ "deleted varchar(1) not null default '0'," 		//操作状态-默认为存续
        		+ "ver integer,"									//版本号
        		+ "updated varchar(1) not null default '0'," 		//是否更新-默认为否
        		+ "pic varchar(255),"								//照片地址
        		+ "biz_type varchar(2) not null default '0'," 		//业务类型
        		+ "data_id integer);");								//对应服务端DataId
		//科目分录-----------------------------------------------------------------
		commands.add("create table entrys("
				+ "entry_id integer primary key AUTOINCREMENT," 	//凭证分录主键
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"						//账本id
				+ "voucher_id integer not null,"					//凭证id
				+ "amount double not null default '0.00',"			//金额-操作货币金额
				+ "sign integer not null default '1',"				//正负号
				+ "drcr varchar(1) not null,"						//借贷方向0-借方，1-贷方   
				+ "subject_id integer not null,"					//科目id
				+ "mate_subject_id integer,"						//对应科目
				+ "showable varchar(1) not null default '0',"		//是否显示
				+ "entry_no integer,"								//分录号
				+ "create_time datetime,"							//创建时间
				+ "trade_time datetime,"							//交易时间
				+ "update_time datetime,"							//更新时间
				+ "input_amount double,"					//录入原始金额
				+ "entry_type varchar(1) default '0'," 				//分录类型
				+ "currency_id integer,"							//本位币id
				+ "updated varchar(1) default '0',"					//同步字段0-未同步，1-已同步
				+ "deleted varchar(1) not null default '0',"		//删除字段0-未删除，1-已删除
				+ "paid_status varchar(1) default '0'," 		//是否支付   0-未支付 1-已支付
				+ "data_id integer);");								//对应服务端DataId
		
		//账户信息---------------------------------------------------------------------
		commands.add("create table accounts("
				+ "account_id integer primary key AUTOINCREMENT,"	//账户主键
				+ "tenant_id integer not null,"
				+ "subject_id integer not null,"					//科目id
				+ "book_id integer not null,"						//账本id
				+ "account_type integer not null default '0',"		//账户类型
				+ "is_cashflow varchar(2) default '1'," 			//是否是现金流账户-资产科目0-否，1-是，负债一定不是现金流
				+ "is_pay varchar(1),"								//是否是支付账户0-否，1-是 
				+ "account_no varchar(64),"							//账号
				+ "org_name varchar(128),"							//账户所在机构名称
				+ "create_time datetime,"							//添加到账户中的时间
				+ "co_subject_id integer,"							//关联科目id
				+ "co_amount double,"								//主要用于信用卡
				+ "co_day1 varchar(128)," 							//信用卡还款日（支持“14”或“周*”、“月*日”）
				+ "co_day2 varchar(128)," 							//信用卡免息日 （支持“14”或“周*”、“月*日”）
				+ "ver integer," 									//同步字段（用于账户管理同步）
				+ "data_id integer);");								//对应服务端DataId
		
		//科目设置--------------------------------------------------------------------
		commands.add("create table subjects("
				+ "subject_id integer primary key AUTOINCREMENT,"	//科目主键
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"						//账本id
				+ "pid integer,"									//父科目id,顶级科目pid=0
				+ "subject_name varchar(50)," 						//科目名称
				+ "subject_code varchar(20),"						//科目编码
				+ "rank integer default 0,"							//科目级别：顶级科目0，一级科目1
				+ "subject_cate varchar(1)," 						//科目类别1-资产，2-负债，3-收入，4-支出
				+ "drcr varchar(1)," 								//科目借贷方向0-借方，1-贷方
				+ "invisible varchar(1) not null default '0'," 		//科目层级是否不可变类型0-可变，1-不可变
				+ "sort integer default '0',"						//排序字段
				+ "stick varchar(1) default '0'," 					//隐藏科目状态
				+ "is_default varchar(1) default '0'," 				//默认科目标识0-否，1-是
				+ "create_time datetime,"							//创建时间
				+ "update_time datetime,"							//更新时间
				+ "remark text,"									//备注
				+ "is_account varchar(1) not null default '0'," 	//是否是账户类型标识
				+ "currency_id integer,"							//默认币种id
				+ "deleted varchar(1) not null default '0'," 		//操作状态-默认为存续
				+ "ver integer,"									//版本号
				+ "pic varchar(257),"								//汇总图标地址
				+ "favorite varchar(1) not null default '0'," 		//收藏标志-默认为0
				+ "data_id integer);");								//对应服务端DataId
		
		//预算管理信息
		commands.add("create table budgets("
				+ "budget_id integer primary key AUTOINCREMENT,"	//主键
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"						//账本主键
				+ "subject_id integer not null,"					//科目主键
				+ "ver integer,"									//版本号
				+ "amount double,"									//预算金额
				+ "budget_type varchar(1)," 						//预算类型 1-月度预算，2-年度预算
				+ "budget_name varchar(128)," 						//预算名称
				+ "deleted varchar(1) not null default '0'," 		//操作状态-默认为存续
				+ "updated varchar(1) not null default '0'," 		//是否更新-默认为否
				+ "data_id integer);");								//对应服务端DataId
		
		//标签信息
		commands.add("create table tags("
				+ "tag_id integer primary key AUTOINCREMENT,"	//标签主键
				+ "tenant_id integer not null,"
				+ "tag_name varchar(64)," 							//标签名称
				+ "book_id integer not null,"						//账本主键
				+ "invisible varchar(1) not null default '0'," 		//标签是否可变类型0-可变，1-不可变
				+ "deleted varchar(1) not null default '0'," 		//操作状态-默认为存续
				+ "tag_type varchar(1) not null default '0'," 		//标签类型:0-普通类别，1-成员管理类别，2-项目管理类别
				+ "ver integer,"									//版本号
				+ "favorite varchar(1) not null default '0'," 		//收藏标志-默认为0
				+ "data_id integer);");								//对应服务端DataId
		
		//交易对象
		commands.add("create table payees("
				+ "payee_id integer primary key AUTOINCREMENT,"	//交易对象主键
				+ "tenant_id integer not null,"
				+ "payee_name varchar(64) not null,"				//交易对象名称
				+ "book_id integer ,"								//账本id
				+ "ver integer,"									//版本号
				+ "deleted varchar(1) not null default '0'," 		//操作状态-默认为存续
				+ "email varchar(32),"								//邮箱信息
				+ "mobile varchar(32),"								//电话信息
				+ "im varchar(32),"									//即时通信信息
				+ "remark text,"									//备注
				+ "data_id integer,"								//对应服务端DataId
				+ "group_code varchar(8) not null default '3',"		//组编码2-成员，3-供应商
				+ "favorite varchar(1) not null default '0'," 		//收藏标志-默认为0
				+ "is_default varchar(1) default '0' );");
		
		//汇率
		commands.add("create table exchanges("
				+ "exchange_id integer primary key AUTOINCREMENT,"	//主键
				+ "tenant_id integer not null,"
				+ "currency_id integer not null default '0'," 	//币种主键
				+ "rate double not null default '1.0000',"			//汇率
				+ "book_id integer not null default '0',"			//账本主键id
				+ "update_time datetime,"							//更新时间
				+ "ver integer,"
				+ "data_id integer);");
		
		//其他表
		commands.add("create table newss("
				+ "news_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "content text,"					//描述
				+ "title text,"						//标题
				+ "create_time datetime,"			//创建时间
				+ "scanned varchar(1) default '0'," //是否阅读，0-未阅读，1-已阅读
				+ "data_id integer);");
		
		//凭证-标签关联
		commands.add("create table voucher_tags("
				+ "voucher_tag_id integer primary key AUTOINCREMENT," 	//凭证-标签关联主键
				+ "tenant_id integer not null,"
				+ "tag_id integer not null,"							//标签主键
				+ "voucher_id integer not null,"						//凭证主键
				+ "book_id integer not null,"							//账本id
				+ "ver integer);");										//版本号
		//同步记录表
		commands.add("create table sync_logs("
				+ "sync_log_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"	//账本id
				+ "user_id integer,"			//用户id
				+ "app_type varchar(1),"        //同步应用类型
				+ "start_time datetime,"	//开始时间
				+ "end_time datetime,"		//结束时间
				+ "status varchar(255));");	//同步状态

		//交易模板
		commands.add("create table templates("
				+ "template_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "biz_type_id integer not null,"	//业务类型id
				+ "template_name varchar(255),"			//模板名称
				+ "account_id integer,"
				+ "category_id integer,"
				+ "payee_id integer,"
				+ "tags varcher(255),"
				+ "remark varchar(255));");	//备注

		// A new list is built on every call, so a caller may change or reorder the result without
		// affecting later calls.
		return commands;
	}
	
	/**
	 * Returns 102 INSERT statements in this order: 8 accounts, 50 subjects, 1 book, 1 user, 19
	 * business types and 23 currencies. Accounts, subjects, the book and the user use tenant_id 4
	 * and book_id 1, while business types use tenant_id 1. Every row gives its primary key
	 * explicitly, so the list only succeeds on tables that do not yet hold those ids. Running it
	 * twice stops at the first duplicate key.
	 */
	public static List getSeedDataStatements(){
		// A new raw list, filled in the order shown. Accounts are inserted before the subjects
		// they point to, which is accepted only because no foreign key is declared.
		List commands = new ArrayList();
		
		//默认账户
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(1,4,1,1,'0','1','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // Each account's subject_id repeats its own account_id: account 2 points to subject 2,
        // which is inserted below with is_account '1'. account_type is given as quoted text such
        // as '1', but the column is declared integer, so SQLite's type affinity stores it as the
        // number 1.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(2,4,1,2,'1','1','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // account_type values across the eight rows are 0, 1, 3, 6, 12, 15, 5 and 7. They do not
        // follow the account ids, so a type cannot be worked out from an id.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(3,4,1,3,'3','1','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // This asset account has is_cashflow '0' and co_subject_id '15'. The quoted '15' lands in
        // an integer column and is stored as 15, which is the id of an income subject seeded below
        // with subject_code '3005'.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(4,4,1,4,'6','0','1',NULL,NULL,NULL,'15',0,NULL,NULL);");
        // There is no account 5, so account ids run 1 to 9 with a gap at 5. The subjects have the
        // same gap, which keeps the rule that an account's id matches its subject's id.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(6,4,1,6,'12','1','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // Account 7 is an asset account that is not counted in cash flow. Its subject 7 is one of
        // only two asset subjects that carry a subject_code.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(7,4,1,7,'15','0','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // Subject 8 is a liability (subject_cate '2'). Its account has is_cashflow '0', matching
        // the schema note that a liability account is never a cash-flow account. is_pay is '1' on
        // all eight accounts.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(8,4,1,8,'5','0','1',NULL,NULL,NULL,NULL,0,NULL,NULL);");
        // This is the second liability account, also outside cash flow. Like every seeded account,
        // it leaves co_amount at 0 and account_no, org_name, create_time, co_day1 and co_day2
        // NULL.
        commands.add("insert into accounts(account_id,tenant_id,book_id,subject_id,account_type,is_cashflow,is_pay,account_no,org_name,create_time,co_subject_id,co_amount,co_day1,co_day2) " +
                        "values" +
                        "(9,4,1,9,'7','0','1',NULL,NULL,NULL,'73',0,NULL,NULL);");

		// 默认科目
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(1,4,1,0,'我的钱包',NULL,0,'1','0','0',1,'0','1',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // Asset subjects 1 to 7 share pid 0, rank 0, subject_cate '1' and drcr '0', the debit
        // direction in the schema's codes. Their sort equals their id. Subject 1 is the only row
        // in the whole seed with is_default '1', so it is the single default subject.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(2,4,1,0,'我的存款',NULL,0,'1','0','0',2,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // pid 0 together with rank 0 makes this a top-level subject. Among the seeded rows, only
        // the account-type subjects 1 to 9 use pid 0.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(3,4,1,0,'公交卡',NULL,0,'1','0','0',3,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // Subject 4 backs account 4, one of the two asset accounts (4 and 7) that have is_cashflow
        // '0'.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(4,4,1,0,'我的应收款',NULL,0,'1','0','0',4,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // Subjects 6 and 7 are the only asset rows with a subject_code ('1011' and '1012') and the
        // only asset rows whose remark is NULL instead of ''.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(6,4,1,0,'支付宝','1011',0,'1','0','0',6,'0','0',NULL,NULL,NULL,NULL,'0',0,NULL,'1');");
        // sort 7 continues the asset order. Sort 5 is missing because subject 5 is not seeded, so
        // sort values give an order but not positions: the seventh row in sort order holds sort 8.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(7,4,1,0,'待摊费用','1012',0,'1','0','0',7,'0','0',NULL,NULL,NULL,NULL,'0',0,NULL,'1');");
        // Liability subjects switch to subject_cate '2' and drcr '1', the credit side. is_account
        // stays '1', so subjects 1 to 9 are exactly the ones with accounts rows.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(8,4,1,0,'我的信用卡',NULL,0,'2','1','0',8,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // This is the last account-type subject. There is no subject 10, so the category subjects
        // start at id 11.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(9,4,1,0,'我的应付款',NULL,0,'2','1','0',9,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'1');");
        // Income subjects 11 to 23 use subject_cate '3', drcr '1' and rank 0. Unlike the asset
        // rows, their pid equals their own id. Their sort restarts at 1, so sort orders subjects
        // only within one category. The pic value names an icon resource that subjects 13 and 25
        // reuse; the other rows leave pic NULL.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(11,4,1,11,'工资',NULL,0,'3','1','0',1,'0','0',NULL,NULL,'',NULL,'0',0,'subject_icon23','0');");
        // From here to the end of the subjects, is_account is '0'. Income and expense subjects
        // never get an accounts row.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(12,4,1,12,'奖金',NULL,0,'3','1','0',2,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
        // This row reuses the icon name given to subject 11. pic is free text naming a resource,
        // so duplicates are allowed.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(13,4,1,13,'补助津贴',NULL,0,'3','1','0',3,'0','0',NULL,NULL,'',NULL,'0',0,'subject_icon23','0');");
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(14,4,1,14,'加班工资',NULL,0,'3','1','0',4,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
        // This is one of three income subjects (15, 20 and 23) that carry a subject_code in the
        // 3000s, stick '1' and a remark calling it a system category that may not be deleted or
        // changed. No constraint in the schema enforces that remark. Subject 15 is also the
        // co_subject_id of account 4.
        commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(15,4,1,15,'利息收入','3005',0,'3','1','0',5,'1','0',NULL,NULL,'系统类别，不可删改',NULL,'0',0,NULL,'0');");


		// The part-time income row takes sort 6, continuing the income order after the system row
		// with sort 5.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(16,4,1,16,'兼职',NULL,0,'3','1','0',6,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		// The remaining ordinary income rows follow the same pattern: pid equals id, stick '0',
		// and the remark is an empty string.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(17,4,1,17,'礼金',NULL,0,'3','1','0',7,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(18,4,1,18,'分红',NULL,0,'3','1','0',8,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(19,4,1,19,'租金',NULL,0,'3','1','0',9,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// Subject 20 has code '3007' and sort 10, while subject 23 below has code '3006' and sort
		// 13. Ordering by subject_code and ordering by sort therefore list these two in opposite
		// order.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(20,4,1,20,'投资收益','3007',0,'3','1','0',10,'1','0',NULL,NULL,'系统类别，不可删改',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(21,4,1,21,'中奖',NULL,0,'3','1','0',11,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// sort 12 places this row just before the last income subject, 23.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(22,4,1,22,'意外所得',NULL,0,'3','1','0',12,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// This is the last income subject and the third system row. Income sort runs 1 to 13 with
		// no gaps, one value per subject from 11 to 23.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(23,4,1,23,'其它','3006',0,'3','1','0',13,'1','0',NULL,NULL,'系统类别，不可删改',NULL,'0',0,NULL,'0');");

		// Expense subjects use subject_cate '4' and drcr '0'. A rank-0 row such as 24 is a group
		// whose pid is its own id, and rows 25 to 27 sit under it with pid 24 and rank 1. sort
		// runs 1 to 29 across groups and children together, so ordering by sort lists each group
		// directly before its children.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(24,4,1,24,'服饰',NULL,0,'4','0','0',1,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// This is the first rank-1 child. pid points at group 24, and its sort of 2 follows the
		// group's 1. It also carries the shared icon name seen on subjects 11 and 13.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(25,4,1,24,'衣服',NULL,1,'4','0','0',2,'0','0',NULL,NULL,'',NULL,'0',0,'subject_icon23','0');");
		// Second child of group 24, with sort 3.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(26,4,1,24,'鞋帽包包',NULL,1,'4','0','0',3,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// Third and last child of group 24. Its sort of 4 leaves 5 for the next group.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(27,4,1,24,'化妆饰品',NULL,1,'4','0','0',4,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");


		// Group 28 points pid at itself, and children 29 to 31 point at 28. Group membership is
		// read from pid; the id range only happens to be contiguous here.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(28,4,1,28,'食品酒水',NULL,0,'4','0','0',5,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// sort 6 places this child right after its group's 5.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(29,4,1,28,'三餐',NULL,1,'4','0','0',6,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(30,4,1,28,'烟酒茶',NULL,1,'4','0','0',7,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(31,4,1,28,'水果零食',NULL,1,'4','0','0',8,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		// Group 32 has five children (33 to 37). The expense groups in this seed have three to
		// five children each.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(32,4,1,32,'居家物业',NULL,0,'4','0','0',9,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// The children of group 32 take sorts 10 to 14 in id order.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(33,4,1,32,'日常开销',NULL,1,'4','0','0',10,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(34,4,1,32,'水电煤气',NULL,1,'4','0','0',11,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(35,4,1,32,'房租',NULL,1,'4','0','0',12,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(36,4,1,32,'物业费',NULL,1,'4','0','0',13,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// The last child of group 32 has sort 14, so group 38 starts at 15.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(37,4,1,32,'维修保养',NULL,1,'4','0','0',14,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		// Group 38, like group 32, has five children (39 to 43), with sorts 16 to 20.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(38,4,1,38,'行车交通',NULL,0,'4','0','0',15,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(39,4,1,38,'公交',NULL,1,'4','0','0',16,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(40,4,1,38,'打车',NULL,1,'4','0','0',17,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(41,4,1,38,'加油',NULL,1,'4','0','0',18,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(42,4,1,38,'路桥费',NULL,1,'4','0','0',19,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// The last child of group 38. The next group, 44, starts at sort 21.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(43,4,1,38,'私车维修',NULL,1,'4','0','0',20,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		// Group 44 takes sort 21, and its children 45 to 48 take 22 to 25.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(44,4,1,44,'交通通讯',NULL,0,'4','0','0',21,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(45,4,1,44,'座机费',NULL,1,'4','0','0',22,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(46,4,1,44,'手机费',NULL,1,'4','0','0',23,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(47,4,1,44,'上网费',NULL,1,'4','0','0',24,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// The last child of group 44, with sort 25.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(48,4,1,44,'邮寄费',NULL,1,'4','0','0',25,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		// This is the last expense group. Its children 50 to 52 end the expense sort at 29 and the
		// subject ids at 52, so an insert without an explicit id receives subject_id 53.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(49,4,1,49,'休闲娱乐',NULL,0,'4','0','0',26,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(50,4,1,49,'运动健身',NULL,1,'4','0','0',27,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(51,4,1,49,'腐败聚会',NULL,1,'4','0','0',28,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");
		// The last subject row. Every expense child has rank 1 and every expense group has rank 0;
		// no deeper level is seeded.
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
                        "values" +
                        "(52,4,1,49,'休闲玩乐',NULL,1,'4','0','0',29,'0','0',NULL,NULL,'',NULL,'0',0,NULL,'0');");

		//默认账本
		commands.add("insert into books(book_id,tenant_id,book_name,create_time,remark,currency_id,last_time,deleted,ver,updated,data_id,is_default) "
                + "values (1,4,'我的账本',NULL,NULL,1,NULL,'0',NULL,'0',NULL,'1');");

		// This is the single starter user, in tenant 4 like the book. username and nickname are
		// 'demo', the password column gets a stored value with pwd_length 4, and pic names a
		// resource. The not-null columns tenant_id, username, password, pwd_length and nickname
		// are all supplied. Unlisted columns such as email, mobile and gender have no default and
		// stay NULL. The book row above gives book 1 currency_id 1, the first currency inserted
		// further down.
		commands.add("insert into users(user_id,tenant_id,username,password,pwd_length,nickname,pic,last_login_time) "
                + "values (1,4,'demo','fe01ce2a7fbac8fafaed7c982a04e229',4,'demo','ic_lancher',null);");

		//业务类型
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(1)
				.append(",").append(11)
				.append(","+1)
				.append(",'").append("收入")
				.append("','").append("记录收入的金额")
				.append("',").append(2)
				.append(",'").append("biz_icons_shouru")
				.append("',").append(1).append(");")
				.toString());

		// The text is built by StringBuilder appends. ","+1 is evaluated as string concatenation
		// before append, giving ",1", so every business type gets tenant_id 1. For this row the
		// chain yields values(2,12,1,'拖欠的收入','记录金额',10,'biz_icons_tuoqianshouru',0);. Name, remark
		// and pic are placed between single quotes without escaping, so a value containing an
		// apostrophe would end the literal early.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(2)
				.append(",").append(12)
				.append(","+1)
				.append(",'").append("拖欠的收入")
				.append("','").append("记录金额")
				.append("',").append(10)
				.append(",'").append("biz_icons_tuoqianshouru")
				.append("',").append(0).append(");")
				.toString());

		// sort is varchar(4), so the integer 11 appended here is stored as the text '11' under
		// SQLite's text affinity. Ordering by sort then compares text, which puts '10' and '11'
		// before '2'.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(3)
				.append(",").append(13)
				.append(","+1)
				.append(",'").append("资产升值")
				.append("','").append("记录金额")
				.append("',").append(11)
				.append(",'").append("biz_icons_zichanshengzhi")
				.append("',").append(0).append(");")
				.toString());

		// favorite is stored as the text '1' or '0', matching the column's text default. The six
		// favourites (ids 1, 4, 6, 9, 10 and 14) are exactly the rows with sort 1 to 6, and this
		// row holds sort 1.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(4)
				.append(",").append(20)
				.append(","+1)
				.append(",'").append("支出")
				.append("','").append("记录支出的金额")
				.append("',").append(1)
				.append(",'").append("biz_icons_zhichu")
				.append("',").append(1).append(");")
				.toString());

		// biz_type_code groups related types by leading digit: 11 to 13 above, 20 and 22 here, and
		// 30 to 34 below. The code is separate from biz_type_id, which only numbers the rows.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(5)
				.append(",").append(22)
				.append(","+1)
				.append(",'").append("资产贬值")
				.append("','").append("记录金额")
				.append("',").append(12)
				.append(",'").append("biz_icons_zichanbianzhi")
				.append("',").append(0).append(");")
				.toString());

		// Code 30 opens the 3x group that also holds 31, 32 and 34; no row uses 33. This row is a
		// favourite with sort 3.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(6)
				.append(",").append(30)
				.append(","+1)
				.append(",'").append("转账")
				.append("','").append("记录转账的金额")
				.append("',").append(3)
				.append(",'").append("biz_icons_zhuanzhang")
				.append("',").append(1).append(");")
				.toString());

		// Rows 6, 7 and 8 share the same remark text, so only biz_type_name tells these types
		// apart.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(7)
				.append(",").append(31)
				.append(","+1)
				.append(",'").append("取钱")
				.append("','").append("记录转账的金额")
				.append("',").append(8)
				.append(",'").append("biz_icons_quqian")
				.append("',").append(0).append(");")
				.toString());

		// This row has sort 7 while id 7 above has sort 8, so sorted lists show id 8 before id 7.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(8)
				.append(",").append(32)
				.append(","+1)
				.append(",'").append("存钱")
				.append("','").append("记录转账的金额")
				.append("',").append(7)
				.append(",'").append("biz_icons_cunqian")
				.append("',").append(0).append(");")
				.toString());

		// Code 34 completes the 3x group. This favourite has sort 6, the last of the favourite
		// positions.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(9)
				.append(",").append(34)
				.append(","+1)
				.append(",'").append("还信用卡")
				.append("','").append("记录还信用卡的金额")
				.append("',").append(6)
				.append(",'").append("biz_icons_xinyongka")
				.append("',").append(1).append(");")
				.toString());

		// Code 40 opens the 4x group (40 to 43). This is a favourite with sort 4.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(10)
				.append(",").append(40)
				.append(","+1)
				.append(",'").append("借出")
				.append("','").append("记录借出的金额")
				.append("',").append(4)
				.append(",'").append("biz_icons_jiechu")
				.append("',").append(1).append(");")
				.toString());

		// sort 19 puts this type near the end of the list; only sorts 21 and 20-free gaps follow.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(11)
				.append(",").append(41)
				.append(","+1)
				.append(",'").append("垫付")
				.append("','").append("记录金额")
				.append("',").append(19)
				.append(",'").append("biz_icons_dianfu")
				.append("',").append(0).append(");")
				.toString());

		// sort 14 places this row right after the type with sort 13 (id 22, further down), so list
		// order does not follow insertion order.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(12)
				.append(",").append(42)
				.append(","+1)
				.append(",'").append("待报销的支出")
				.append("','").append("记录金额")
				.append("',").append(14)
				.append(",'").append("biz_icons_daibaoxiao")
				.append("',").append(0).append(");")
				.toString());

		// Code 43 is the last of the 4x group, with sort 15.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(13)
				.append(",").append(43)
				.append(","+1)
				.append(",'").append("交押金")
				.append("','").append("记录金额")
				.append("',").append(15)
				.append(",'").append("biz_icons_jiaoyajin")
				.append("',").append(0).append(");")
				.toString());

		// Code 50 stands alone in its group. This is the last favourite, with sort 5.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(14)
				.append(",").append(50)
				.append(","+1)
				.append(",'").append("借入")
				.append("','").append("记录借入的金额")
				.append("',").append(5)
				.append(",'").append("biz_icons_jieru")
				.append("',").append(1).append(");")
				.toString());

		// sort 18 together with the 17 of id 21 below fills the order between 15 and 19. No row
		// uses sort 16 or 20.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(15)
				.append(",").append(60)
				.append(","+1)
				.append(",'").append("购汇结汇")
				.append("','").append("记录金额")
				.append("',").append(18)
				.append(",'").append("biz_icons_duihui")
				.append("',").append(0).append(");")
				.toString());

		// sort 21 is the largest sort value in this table. Codes 70 and 71 make up the 7x group.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(16)
				.append(",").append(70)
				.append(","+1)
				.append(",'").append("还款")
				.append("','").append("记录金额")
				.append("',").append(21)
				.append(",'").append("biz_icons_huankuan")
				.append("',").append(0).append(");")
				.toString());

		// sort 9 places this type among the ordinary rows just after the ones with sort 7 and 8.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(17)
				.append(",").append(71)
				.append(","+1)
				.append(",'").append("收款")
				.append("','").append("记录收款的金额")
				.append("',").append(9)
				.append(",'").append("biz_icons_shoukuan")
				.append("',").append(0).append(");")
				.toString());

		// biz_type_id jumps from 17 to 21. Ids 18 to 20 stay unused, and because of AUTOINCREMENT
		// a later insert without an explicit id receives 23 rather than filling the gap.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(21)
				.append(",").append(91)
				.append(","+1)
				.append(",'").append("购置资产")
				.append("','").append("记录金额")
				.append("',").append(17)
				.append(",'").append("biz_icons_gouzhizichan")
				.append("',").append(0).append(");")
				.toString());

		// This is the last business type: code 92, sort 13. The 9x group holds only 91 and 92.
		commands.add(new StringBuilder("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) values")
				.append("(").append(22)
				.append(",").append(92)
				.append(","+1)
				.append(",'").append("资产变现")
				.append("','").append("记录金额")
				.append("',").append(13)
				.append(",'").append("biz_icons_zichanbianxian")
				.append("',").append(0).append(");")
				.toString());

		//币种
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(1)
				.append(",'").append("人民币")
				.append("','").append("CNY")
				.append("','").append("￥")
				.append("');").toString());

		// Each currency row has the form (id,'name','code','symbol'). Besides the key, code is the
		// only not-null column, and each code here has three letters, within varchar(6).
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(2)
				.append(",'").append("美元")
				.append("','").append("USD")
				.append("','").append("$")
				.append("');").toString());

		// The symbol here uses a full-width dollar sign, which differs from the ASCII $ of id 2,
		// so the two symbols compare as different strings.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(3)
				.append(",'").append("港币")
				.append("','").append("HKD")
				.append("','").append("HK＄")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(4)
				.append(",'").append("欧元")
				.append("','").append("EUR")
				.append("','").append("€")
				.append("');").toString());

		// This symbol is the same character as that of id 1, so symbol does not identify a
		// currency; lookups have to use currency_id or code.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(5)
				.append(",'").append("日元")
				.append("','").append("JPY")
				.append("','").append("￥")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(6)
				.append(",'").append("英镑")
				.append("','").append("GBP")
				.append("','").append("￡")
				.append("');").toString());

		// From this row to id 20, the symbol is the code in lower case.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(7)
				.append(",'").append("加拿大元")
				.append("','").append("CAD")
				.append("','").append("cad")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(8)
				.append(",'").append("瑞士法郎")
				.append("','").append("CHF")
				.append("','").append("chf")
				.append("');").toString());

		// Rows from here on follow the same four-value pattern; only the values change.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(9)
				.append(",'").append("澳大利亚元")
				.append("','").append("AUD")
				.append("','").append("aud")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(10)
				.append(",'").append("新加坡元")
				.append("','").append("SGD")
				.append("','").append("sgd")
				.append("');").toString());

		// The code and the lower-case symbol are taken from the same three letters, as in the rows
		// around it.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(11)
				.append(",'").append("新台币")
				.append("','").append("NTB")
				.append("','").append("ntb")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(12)
				.append(",'").append("丹麦克朗")
				.append("','").append("DKK")
				.append("','").append("dkk")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(13)
				.append(",'").append("挪威克朗")
				.append("','").append("NOK")
				.append("','").append("nok")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(14)
				.append(",'").append("瑞典克朗")
				.append("','").append("SEK")
				.append("','").append("sek")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(15)
				.append(",'").append("澳门元")
				.append("','").append("MOP")
				.append("','").append("mop")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(16)
				.append(",'").append("新西兰元")
				.append("','").append("NZD")
				.append("','").append("nzd")
				.append("');").toString());

		// Ids keep climbing by one per row. No currency id is skipped, unlike the gaps in
		// accounts, subjects and business types.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(17)
				.append(",'").append("韩元")
				.append("','").append("KRW")
				.append("','").append("krw")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(18)
				.append(",'").append("马克")
				.append("','").append("DEM")
				.append("','").append("dem")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(19)
				.append(",'").append("法国法郎")
				.append("','").append("FAF")
				.append("','").append("faf")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(20)
				.append(",'").append("智利比索")
				.append("','").append("CLP")
				.append("','").append("clp")
				.append("');").toString());

		// From id 21 to the end, the symbol repeats the code in upper case.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(21)
				.append(",'").append("迪拉姆")
				.append("','").append("AED")
				.append("','").append("AED")
				.append("');").toString());

		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(22)
				.append(",'").append("马元")
				.append("','").append("MYR")
				.append("','").append("MYR")
				.append("');").toString());

		// This is the last currency, so the next automatic currency_id is 24.
		commands.add(new StringBuilder("insert into currencys(currency_id,currency_name,code,symbol) values")
				.append("(").append(23)
				.append(",'").append("泰铢")
				.append("','").append("THP")
				.append("','").append("THP")
				.append("');").toString());

		// A new list is returned on every call. Running its statements in order after the schema
		// gives tenant 4 one book, one user, eight accounts and fifty subjects, plus the shared
		// business types and currencies.
		return commands;
	}

}
