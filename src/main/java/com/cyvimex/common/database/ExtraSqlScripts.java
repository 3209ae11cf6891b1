package com.cyvimex.common.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The deco edition's (edition 3) own tables and the template rows its screens look up. SqlScripts
 * appends these to the base lists when BaseApplication.edition is 3.
 */
public class ExtraSqlScripts {

	public static List getCreateTableStatements() {
		List commands = new ArrayList();

		//装修类别
		commands.add("create table deco_cates("
				+ "deco_cate_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"				//账本id
				+ "cate_group varchar(2),"				//分组1-人工费，2-材料费，3-家具费，4-家电费，5-其他费
				+ "cate_name varchar(64),"				//类别名称
				+ "create_time datetime,"				//创建时间
				+ "deleted varchar(1) not null default '0',"	//操作状态-默认为存续
				+ "updated varchar(1) not null default '0',"	//是否更新-默认为否
				+ "ver integer,"						//版本号
				+ "data_id integer);");					//对应服务端DataId

		//装修交易
		commands.add("create table deco_trans("
				+ "deco_tran_id integer primary key AUTOINCREMENT,"
				+ "tenant_id integer not null,"
				+ "book_id integer not null,"				//账本id
				+ "voucher_id integer not null,"			//凭证id
				+ "deco_cate_id integer,"				//装修类别id
				+ "tag_id integer,"						//系统标签id
				+ "amount double,"						//金额
				+ "trade_time datetime,"				//交易时间
				+ "create_time datetime,"				//创建时间
				+ "update_time datetime,"				//更新时间
				+ "deleted varchar(1) not null default '0',"	//操作状态-默认为存续
				+ "updated varchar(1) not null default '0',"	//是否更新-默认为否
				+ "ver integer,"						//版本号
				+ "data_id integer);");					//对应服务端DataId
		return commands;
	}

	/**
	 * The decoration expense category (subject_code '4009', which the deco tally, budget and home
	 * screens sum by) and the system tag (tag_type '2') that every deco voucher carries, both in
	 * template book 1 of tenant 4, and business type 24 that the deco tally screen saves under.
	 */
	public static List getSeedDataStatements() {
		List commands = new ArrayList();
		commands.add("insert into subjects(subject_id,tenant_id,book_id,pid,subject_name,subject_code,rank,subject_cate,drcr,invisible,sort,stick,is_default,create_time,update_time,remark,currency_id,deleted,ver,pic,is_account) " +
				"values" +
				"(53,4,1,53,'装修','4009',0,'4','0','0',30,'1','0',NULL,NULL,'系统类别，不可删改',NULL,'0',0,NULL,'0');");
		commands.add("insert into tags(tag_id,tenant_id,tag_name,book_id,invisible,deleted,tag_type,ver,favorite,data_id) " +
				"values" +
				"(1,4,'装修',1,'1','0','2',0,'0',NULL);");
		commands.add("insert into biz_types(biz_type_id,biz_type_code,tenant_id,biz_type_name,remark,sort,pic,favorite) " +
				"values" +
				"(24,24,1,'装修支出','记录装修的支出',20,'biz_icons_zhichu',0);");
		return commands;
	}
}
