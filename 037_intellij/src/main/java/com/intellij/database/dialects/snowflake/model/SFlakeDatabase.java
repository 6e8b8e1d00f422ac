/*
 * Declares a Snowflake database's two extra properties, a transient flag and a retention time.
 * Each is published as a meta property that gives its getter and setter by name and its value
 * type.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database of the Snowflake model. */
public interface SFlakeDatabase extends BasicModMateDatabase {
  /**
   * The accessor names given here as strings must match the methods declared below, or the meta
   * property points at no method.
   */
  BasicMetaProperty<Integer> RETENTION_TIME =
    BasicMetaProperty.of("retentionTime", SFlakeDatabase.class, "getRetentionTime", SFlakeDatabase.class, "setRetentionTime", int.class);
  BasicMetaProperty<Boolean> TRANSIENT_DB =
    BasicMetaProperty.of("transientDb", SFlakeDatabase.class, "isTransientDb", SFlakeDatabase.class, "setTransientDb", boolean.class);

  /**
   * Both values are primitives, so a database always has a transient flag and a retention time,
   * and neither can be unset or null.
   */
  boolean isTransientDb();
  void setTransientDb(boolean _transientDb);
  int getRetentionTime();
  void setRetentionTime(int _retentionTime);
}
