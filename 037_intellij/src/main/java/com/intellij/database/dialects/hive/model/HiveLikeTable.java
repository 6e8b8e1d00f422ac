/*
 * Adds a list of name-value properties to every Hive table-like element. HiveMatView extends this
 * interface, and HiveKey reaches it as its parent.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table, view or materialized view of the Hive model. */
public interface HiveLikeTable extends BasicModLikeTable {
  List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
}
