// Stands in for fr.xebia.android.freezer.QueryBuilder: builds the where/order tail of a query, values bound as parameters.
package fr.xebia.android.freezer;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryBuilder {
    protected boolean named;
    protected QueryLogger logger;
    private final StringBuilder where = new StringBuilder();
    private final StringBuilder order = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    protected void appendOr() {
        where.append(" or ");
    }

    protected void appendAnd() {
        where.append(" and ");
    }

    protected void appendBeginGroup() {
        where.append("(");
    }

    protected void appendEndGroup() {
        where.append(")");
    }

    protected void appendSortAsc(String table, String column) {
        order.append(order.length() == 0 ? " order by " : ", ").append(table).append(column).append(" asc");
    }

    protected void appendSortDesc(String table, String column) {
        order.append(order.length() == 0 ? " order by " : ", ").append(table).append(column).append(" desc");
    }

    protected void appendQuery(String condition, String arg) {
        where.append(condition);
        args.add(arg);
    }

    public String constructQuery() {
        return (where.length() == 0 ? "" : " where " + where) + order;
    }

    public String[] constructArgs() {
        return args.toArray(new String[args.size()]);
    }

    public static class Selector<Q extends QueryBuilder> {
        protected final Q queryBuilder;
        protected final String column;

        public Selector(Q queryBuilder, String column) {
            this.queryBuilder = queryBuilder;
            this.column = column;
        }

        protected Q equal(Object value) {
            queryBuilder.appendQuery(column + " = ?", String.valueOf(value));
            return queryBuilder;
        }
    }

    public static class NumberSelector<Q extends QueryBuilder, N extends Number> extends Selector<Q> {
        public NumberSelector(Q queryBuilder, String column) {
            super(queryBuilder, column);
        }

        public Q equalsTo(N value) {
            return equal(value);
        }
    }

    public static class StringSelector<Q extends QueryBuilder> extends Selector<Q> {
        public StringSelector(Q queryBuilder, String column) {
            super(queryBuilder, column);
        }

        public Q equalsTo(String value) {
            return equal(value);
        }
    }

    public static class BooleanSelector<Q extends QueryBuilder> extends Selector<Q> {
        public BooleanSelector(Q queryBuilder, String column) {
            super(queryBuilder, column);
        }
    }

    public static class DateSelector<Q extends QueryBuilder> extends Selector<Q> {
        public DateSelector(Q queryBuilder, String column) {
            super(queryBuilder, column);
        }
    }
}
