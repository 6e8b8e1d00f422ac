package com.intellij.database.model;

/** A data source as the database view and the code model show it (a local data source, an SQL files' one). */
public interface DatabaseSystem extends DasDataSource {
}
