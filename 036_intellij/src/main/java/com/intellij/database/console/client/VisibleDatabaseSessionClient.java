package com.intellij.database.console.client;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.LocalDataSource;

/** A client of a database session that the user sees. */
public interface VisibleDatabaseSessionClient extends DatabaseSessionClient, VisibleSessionClient<LocalDataSource, DatabaseSession> {
}
