package com.sohu.focus.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's database helpers: builds and drops tables from {name, SQL type} column pairs.
 */
public abstract class FocusDataBaseHelper extends SQLiteOpenHelper {

    public FocusDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates the table unless it exists. Each column is {name, SQL type}.
     */
    protected void createTable(SQLiteDatabase db, String table, List<String[]> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns.get(i)[0]).append(' ').append(columns.get(i)[1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    protected void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    protected List<String[]> tableCreationStrings(String[][] columns) {
        return Arrays.asList(columns);
    }
}
