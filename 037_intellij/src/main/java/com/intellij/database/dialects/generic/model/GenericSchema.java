/*
 * Models a generic schema as five naming families, one for each kind of child (sequences, tables,
 * views, routines and packages), plus the version and time of its last introspection and a current
 * flag. Tables and views cast their parent back to this type, so they must be added under a
 * schema.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.meta.BasicMetaProperty;

/** A schema of the generic model: its tables, views, sequences, routines and packages. */
public interface GenericSchema extends BasicModSchema {
  /**
   * Binds the introspectionVersion property to the int accessors below through their method names,
   * so keep the strings in step with any rename.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", GenericSchema.class, "getIntrospectionVersion", GenericSchema.class, "setIntrospectionVersion", int.class);
  /**
   * The timestamp may be null, so its accessors use Date objects rather than a primitive.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", GenericSchema.class, "getIntrospectionTimestamp", GenericSchema.class, "setIntrospectionTimestamp", Date.class);

  @NotNull ModNamingFamily<? extends GenericSequence> getSequences();
  @NotNull ModNamingFamily<? extends GenericTable> getTables();
  @NotNull ModNamingFamily<? extends GenericView> getViews();
  @NotNull ModNamingFamily<? extends GenericRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends GenericPackage> getPackages();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  void setCurrent(boolean current);
}
