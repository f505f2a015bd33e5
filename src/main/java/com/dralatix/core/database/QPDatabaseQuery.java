/*
 * Fluent SELECT builder over one named database. Setter calls accumulate the pieces, and execute
 * concatenates them into SQL and runs it with the bound arguments through the manager's cached
 * database.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT and runs it on the named database. Conditions are joined with AND;
 * setWhereClause binds its value, setWhere adds its text as it is.
 */
public class QPDatabaseQuery {

    /**
     * Each name becomes SQL by turning '_' into a space; for example, LEFT_OUTER_JOIN gives LEFT
     * OUTER JOIN.
     */
    public enum JOIN_TYPE {INNER_JOIN, LEFT_OUTER_JOIN}

    private final QPDBContext dbContext;
    private final String dbName;
    private String select;
    private boolean distinct;
    private String from;
    private String joins = "";
    private final List<String> conditions = new ArrayList<String>();
    /**
     * Bound values in the order setWhereClause was called, matching the ? placeholders in
     * conditions.
     */
    private final List<String> arguments = new ArrayList<String>();
    private String orderBy = "";

    public QPDatabaseQuery(QPDBContext dbContext, String dbName) {
        this.dbContext = dbContext;
        this.dbName = dbName;
    }

    /**
     * Wraps a column for a case-insensitive comparison; for example, "title" gives "lower(title)".
     */
    public static String lowerFunction(String column) {
        return "lower(" + column + ")";
    }

    public QPDatabaseQuery setSelect(String... columns) {
        // Replaces any earlier selection; setSelect("a", "b") gives "a, b".
        select = String.join(", ", columns);
        return this;
    }

    public QPDatabaseQuery addDistinct() {
        distinct = true;
        return this;
    }

    public QPDatabaseQuery setFrom(String table) {
        from = table;
        return this;
    }

    /** JOIN table ON table.column = fromTable.fromColumn */
    public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String column, String fromColumn) {
        // Reads from at call time, so setFrom must come first or the ON clause names null.
        return setJoinClause(type, table, column, from, fromColumn);
    }

    /** JOIN table ON table.column = otherTable.otherColumn */
    public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String column, String otherTable, String otherColumn) {
        // Joins append in call order. Example: (INNER_JOIN, "U", "x", "T", "y") adds " INNER JOIN
        // U ON U.x = T.y".
        joins += " " + type.name().replace('_', ' ') + " " + table + " ON " + table + "." + column + " = " + otherTable + "." + otherColumn;
        return this;
    }

    public QPDatabaseQuery setWhereClause(String column, String value) {
        conditions.add(column + " = ?");
        arguments.add(value);
        return this;
    }

    public QPDatabaseQuery setWhere(String where) {
        // This adds no argument, so its text must not contain a ? placeholder.
        conditions.add(where);
        return this;
    }

    public QPDatabaseQuery setOrderBy(String... columns) {
        // Replaces any earlier order.
        orderBy = " ORDER BY " + String.join(", ", columns);
        return this;
    }

    public Cursor execute() {
        // Example: select "a", from "T", setWhereClause("c", "v") and order "a" give SELECT a FROM
        // T WHERE c = ? ORDER BY a, with arguments [v].
        String where = conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
        String sql = "SELECT " + (distinct ? "DISTINCT " : "") + select + " FROM " + from + joins + where + orderBy;
        // Uses the plain database, without the UserInfoDB attach that the manager's other getter
        // adds.
        QPDatabase database = QPDatabaseManagerImpl.getInstance(dbContext.getContext()).getQPDatabase(dbContext, dbName);
        return database.runQuery(sql, arguments.toArray(new String[0]));
    }
}
