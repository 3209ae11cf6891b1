/*
 * Supplies the statement lists that onCreate runs: the create and seed lists from DatabaseScripts,
 * with the ExtraSqlScripts lists appended when BaseApplication.edition is 3.
 */
package com.cyvimex.common.database;

import com.cyvimex.common.base.BaseApplication;

import java.util.List;

public class SqlScripts {

    public static List getCreateSql() {
        List sql = DatabaseScripts.getCreateTableStatements();
        if (BaseApplication.edition == 3) {
            sql.addAll(ExtraSqlScripts.getCreateTableStatements());
        }
        return sql;
    }

    public static List getSeedSql() {
        List sql = DatabaseScripts.getSeedDataStatements();
        if (BaseApplication.edition == 3) {
            sql.addAll(ExtraSqlScripts.getSeedDataStatements());
        }
        return sql;
    }
}
