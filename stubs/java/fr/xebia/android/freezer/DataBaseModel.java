// Stands in for fr.xebia.android.freezer.DataBaseModel: an entity that knows its row id.
package fr.xebia.android.freezer;

public interface DataBaseModel {
    long getDatabaseModelId();

    void setDatabaseModelId(long id);
}
