package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the SQLite model. */
public interface SqliteModel extends BasicModModel {
}
