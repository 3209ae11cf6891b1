/*
 * Persists entities in one SQLite database by convention: an entity's simple class name selects
 * its table and id column through SqlMapping, which also turns the entity's fields into
 * ContentValues. Writes call the writable database directly, while finders build SQL with named
 * parameters for QueryBuilder. Both go through getDbHelper, which lazily builds one DatabaseHelper
 * named and versioned from string resources of the context. Book and tenant scoping for queries
 * comes from the AppCache singleton.
 */
package com.cyvimex.common.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvimex.R;
import com.cyvimex.common.crash.DatabaseException;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.database.QueryBuilder;
import com.cyvimex.common.database.SqlMapping;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Book;

public class BaseDao {
	/**
	 * Static, so the first instance to open the database fixes its name and version for all
	 * others; closeDb closes it but keeps the reference, and later calls reuse this same helper.
	 */
	private static DatabaseHelper dbHelper;
	private Context context;
	
	/**
	 * Leaves context null; setContext must run before the first database call, since getDbHelper
	 * reads its resource strings from it.
	 */
	public BaseDao() {
	}
	
	public BaseDao(Context context) {
		this.context = context;
	}
	
	/**
	 * insertOrThrow raises an exception on a failed insert instead of returning -1; the long row
	 * id is then narrowed to int with intValue.
	 */
	public Integer insert(Object entity) {
		return Long.valueOf(getWritableDb().insertOrThrow(
				SqlMapping.tableName(entity.getClass().getSimpleName()), null,
				SqlMapping.toContentValues(entity))).intValue();
	}

	
	/**
	 * The row is matched on the id value read from the entity's own ContentValues; a null id
	 * becomes the text "null", matches no row, and so throws DatabaseException like any update
	 * that changes nothing.
	 */
	public Integer update2(Object entity) {
		String idField = SqlMapping.idColumn(entity.getClass().getSimpleName());
		ContentValues values = SqlMapping.toContentValues(entity);
		
		Number num = getWritableDb().update(
				SqlMapping.tableName(entity.getClass().getSimpleName()),
				values, idField + "=?",
				 new String[] {
					String.valueOf(values.get(idField))});
		Logger.print("==================================update"+values);
		System.out.println("---------update----:"+values);
		if (num == null || num.intValue() == 0) {
			throw new DatabaseException("update fail!");
		}
		return num.intValue();
	}

	/**
	 * The affected-row count is ignored, so deleting an entity with no stored row does nothing.
	 */
	public void delete2(Object entity) {
		String idField = SqlMapping.idColumn(entity.getClass().getSimpleName());
		ContentValues values = SqlMapping.toContentValues(entity);
		getWritableDb().delete(
				SqlMapping.tableName(entity.getClass().getSimpleName()),
				idField + "=?",
				 new String[] {
					String.valueOf(values.get(idField))});
	}
	
	public Object findById(int id, Class clazz) {
		String idField = SqlMapping.idColumn(clazz.getSimpleName());
		// For a class mapped to table t with id column c this yields select * from t where c=:c,
		// with c bound on the next call.
		String sql = "select * from "+SqlMapping.tableName(clazz.getSimpleName())+" where "+idField+"=:"+idField;
		return query(sql).setParam(idField, id, true).uniqueResult(clazz);
	}
	
	public Object findByDataAndBook(Integer dataId,Integer bookId,Class clazz){
		String sql = "select * from "+SqlMapping.tableName(clazz.getSimpleName())+" where data_id=:dataId and book_id=:bookId";
		return query(sql).setParam("dataId", dataId, true).setParam("bookId", bookId,true).uniqueResult(clazz);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * synchronized so two threads calling first do not build two helpers; db_version must hold an
	 * integer string or Integer.valueOf throws NumberFormatException.
	 */
	public synchronized DatabaseHelper getDbHelper() {
		if (dbHelper != null)
			return dbHelper;
		String dbName = context.getString(R.string.db_name);
		int dbVersion = Integer.valueOf(context.getString(R.string.db_version));
		dbHelper = new DatabaseHelper(context, dbName, dbVersion);
		return dbHelper;
	}

	protected QueryBuilder query(String sql) {
		return new QueryBuilder(getDbHelper(), sql);
	}

	public SQLiteDatabase getWritableDb() {
		return getDbHelper().getWritableDatabase();
	}
	
	public void closeDb(){
		if(dbHelper!=null){
			dbHelper.close();
		}
	}
	
	public Integer findIdByDataAndBook(Integer dataId,Integer bookId,Class clazz){
		String tableNames = SqlMapping.tableName(clazz.getSimpleName());
		String sql = "select "+SqlMapping.idColumn(clazz.getSimpleName())+" from "+tableNames+" where data_id=:dataId and book_id=:bookId";
		return (Integer)query(sql).setParam("dataId", dataId, true).setParam("bookId", bookId,true).uniqueResult(Integer.class);
	}

	// Latest exchange rate for the entry's currency in its book, or 1.0 when there is none.
	public String exchangeRateSql(){
		StringBuffer sql = new StringBuffer();
		// Needs the outer query to alias its table as en. When no rate row exists the subquery
		// gives NULL, the test NULL = NULL is not true, and the else branch yields 1.0.
		sql.append(" (case (select ex.rate from exchanges ex where ex.currency_id=en.currency_id and ex.book_id=en.book_id order by ex.update_time desc limit 1) ")
		.append(" when (select ex.rate from exchanges ex where ex.currency_id=en.currency_id and ex.book_id=en.book_id order by ex.update_time desc limit 1) ")
		.append(" then (select ex.rate from exchanges ex where ex.currency_id=en.currency_id and ex.book_id=en.book_id order by ex.update_time desc limit 1) ")
		.append(" else 1.0 end )");
		return sql.toString();
	}
	
	/**
	 * Scoped to the cached book and its tenant, so with no cached book getBookId2 throws
	 * NullPointerException; rows whose deleted flag is not '0' are not counted, and zero rows
	 * gives false.
	 */
	public boolean hasEntries(int subjectId) {
		return ((Integer)query("select count(*) from entrys en where en.tenant_id=:tenantId and en.book_id=:bookId "+
				" and  en.subject_id=:subjectId and en.deleted='0' ").setParam("tenantId", getTenantId())
				.setParam("bookId", getBookId2()).setParam("subjectId",subjectId).uniqueResult(Integer.class)).intValue()>0;
	}

	public Integer getDefaultId(){
		return 1;
	}
	
	public Integer getBookId2() {
		return getBook().getBookId();
	}
	
	public AppCache getAppCache(){
		return AppCache.getInstance(context);
	}
	
	public Book getBook(){
		return getAppCache().getBook2();
	}
	
	
	public Integer getTenantId() {
		return getAppCache().getTenantId3();
	}

}
