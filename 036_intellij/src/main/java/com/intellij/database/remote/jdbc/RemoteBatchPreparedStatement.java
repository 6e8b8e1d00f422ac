package com.intellij.database.remote.jdbc;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/** The statement of an import: inserts the records given, in batches or row statements, and gives back those that failed. */
public interface RemoteBatchPreparedStatement extends RemoteStatement {
  /** Inserts the records; {@code lastSql} inserts the rows left over after the full multi-row statements. */
  List<ErrorRecord> addBatch(BatchRecords records, String lastSql) throws RemoteException, SQLException;

  long getInsertedLinesCount() throws RemoteException;
}
