package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicLikeTable;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A table or view of Hive's and Spark's models: its table properties. */
public interface HiveBaseLikeTable extends BasicLikeTable {
  List<NameValue> getProperties();
}
