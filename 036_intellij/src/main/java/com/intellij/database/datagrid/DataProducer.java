package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** Runs the data requests that a message bus's owners send: queries, DML, transactions, cancels. */
public interface DataProducer {
  void processRequest(@NotNull DataRequest request);
}
