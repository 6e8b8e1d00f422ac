package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/** A like column of the SQLite model. */
public interface SqliteLikeColumn extends BasicModTableOrViewColumn {
}
