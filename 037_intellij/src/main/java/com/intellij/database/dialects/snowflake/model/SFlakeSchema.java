/*
 * Describes a Snowflake schema element in the model. It reaches up to its database through the
 * parent link, and down to its tables, views, materialized views, routines, sequences, formats and
 * tasks through one naming family per kind. Five scalar settings are each declared twice: once as
 * a BasicMetaProperty constant that names the property and its accessors, and once as the abstract
 * getter and setter pair that constant points at.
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

/** A schema of the Snowflake model. */
public interface SFlakeSchema extends BasicModSchema {
  @Override
  default @Nullable SFlakeDatabase getDatabase() {
    // The parent is cast, not checked. A null parent yields null, and a parent of any other type
    // throws ClassCastException.
    return (SFlakeDatabase)getParent();
  }

  /**
   * The accessor names here are plain strings that the compiler does not check, so renaming a
   * getter or setter below means updating the matching string.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", SFlakeSchema.class, "getIntrospectionTimestamp", SFlakeSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * The type token is the primitive int.class while the generic type is Integer, matching the int
   * getter and setter below.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", SFlakeSchema.class, "getIntrospectionVersion", SFlakeSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<Boolean> MANAGED_ACCESS =
    BasicMetaProperty.of("managedAccess", SFlakeSchema.class, "isManagedAccess", SFlakeSchema.class, "setManagedAccess", boolean.class);
  BasicMetaProperty<Integer> RETENTION_TIME =
    BasicMetaProperty.of("retentionTime", SFlakeSchema.class, "getRetentionTime", SFlakeSchema.class, "setRetentionTime", int.class);
  BasicMetaProperty<Boolean> TRANSIENT_SC =
    BasicMetaProperty.of("transientSc", SFlakeSchema.class, "isTransientSc", SFlakeSchema.class, "setTransientSc", boolean.class);

  @NotNull ModNamingFamily<? extends SFlakeTable> getTables();
  @NotNull ModNamingFamily<? extends SFlakeView> getViews();
  @NotNull ModNamingFamily<? extends SFlakeMatView> getMatViews();
  @NotNull ModNamingFamily<? extends SFlakeRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends SFlakeSequence> getSequences();
  @NotNull ModNamingFamily<? extends SFlakeFormat> getFormats();
  @NotNull ModNamingFamily<? extends SFlakeTask> getTasks();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  boolean isTransientSc();
  void setTransientSc(boolean transientSc);
  boolean isManagedAccess();
  void setManagedAccess(boolean managedAccess);
  int getRetentionTime();
  void setRetentionTime(int retentionTime);
}
