package com.intellij.database.console.client;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.LocalDataSource;

/** A file's client that runs its scripts in a database session: the JDBC console. */
public interface DatabaseScriptingSessionClient extends DatabaseSessionClientWithFile, ScriptingSessionClient<LocalDataSource, DatabaseSession> {
}
