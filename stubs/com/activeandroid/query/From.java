// Stand-in for ActiveAndroid's query.From, written for this app: the table part of a Select or
// Delete, with WHERE clauses (joined with AND by where, OR by or; "?" bound to the arguments),
// ORDER BY, and execution against the models' SQLite database.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class From {

    private final Class<? extends Model> table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        return append(" AND ", clause, args);
    }

    public From or(String clause, Object... args) {
        return append(" OR ", clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private From append(String join, String clause, Object[] args) {
        if (where.length() > 0) {
            where.append(join);
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(toSqlArgument(arg));
        }
        return this;
    }

    private static String toSqlArgument(Object arg) {
        if (arg instanceof Boolean) {
            return ((Boolean) arg) ? "1" : "0";
        }
        if (arg instanceof Date) {
            return String.valueOf(((Date) arg).getTime());
        }
        if (arg instanceof Model) {
            return String.valueOf(((Model) arg).getId());
        }
        return String.valueOf(arg);
    }

    /** The matching rows as models (Select), or deletes them (Delete) and gives an empty list. */
    public <T extends Model> List<T> execute() {
        return run(null);
    }

    /** The first matching row, or null (Select); deletes the matching rows (Delete). */
    public <T extends Model> T executeSingle() {
        List<T> rows = run("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> run(String limit) {
        TableInfo info = TableInfo.of(table);
        SQLiteDatabase db = info.database();
        String[] args = arguments.toArray(new String[0]);
        String whereClause = where.length() > 0 ? where.toString() : null;
        if (delete) {
            db.delete(info.getTableName(), whereClause, args);
            return Collections.emptyList();
        }
        return info.read(db.query(info.getTableName(), null, whereClause, args, null, null, orderBy, limit));
    }
}
