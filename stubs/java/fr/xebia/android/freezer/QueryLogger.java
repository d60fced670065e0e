// Stands in for fr.xebia.android.freezer.QueryLogger: told each query and its arguments before it runs.
package fr.xebia.android.freezer;

public interface QueryLogger {
    void onQuery(String query, String[] args);
}
