package com.intellij.database.run.ui;

/** Which of a grid's models is read: the rows as the database gave them, or with the pending changes applied. */
public enum DataAccessType {
  DATABASE_DATA, DATA_WITH_MUTATIONS
}
