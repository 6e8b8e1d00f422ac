/*
 * Declares an ordinary Vertica schema under a database. It has owner, system and
 * inherit-privileges fields, the version and time of its last introspection, and families of
 * tables, views, routines and sequences. The view sources loader looks up views in getViews by
 * object id and skips any row whose id matches no view, so view ids must be set before it runs.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the Vertica model. */
public interface VertSchema extends BasicModSchema, BasicModIdentifiedElement {
  @Override
  default @Nullable VertDatabase getDatabase() {
    // A null parent gives null; a parent that is not a VertDatabase throws ClassCastException.
    return (VertDatabase)getParent();
  }

  /**
   * Each meta property below is bound by getter and setter name to the accessors that follow, so
   * renaming an accessor means changing its string here too.
   */
  BasicMetaProperty<Boolean> INHERIT_PRIVILEGES =
    BasicMetaProperty.of("inheritPrivileges", VertSchema.class, "isInheritPrivileges", VertSchema.class, "setInheritPrivileges", boolean.class);
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", VertSchema.class, "getIntrospectionTimestamp", VertSchema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", VertSchema.class, "getIntrospectionVersion", VertSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", VertSchema.class, "getOwner", VertSchema.class, "setOwner", String.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", VertSchema.class, "isSystem", VertSchema.class, "setSystem", boolean.class);

  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  /**
   * Here the timestamp getter is marked nullable, so an unset timestamp reads as null.
   */
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  boolean isSystem();
  void setSystem(boolean system);
  String getOwner();
  void setOwner(@Nullable String owner);
  boolean isInheritPrivileges();
  void setInheritPrivileges(boolean inheritPrivileges);
  @NotNull ModNamingIdentifyingFamily<? extends VertTable> getTables();
  /**
   * The view family is identifying, which is what lets the view sources loader call getByObjectId
   * on it.
   */
  @NotNull ModNamingIdentifyingFamily<? extends VertView> getViews();
  @NotNull ModNamingIdentifyingFamily<? extends VertRoutine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends VertSequence> getSequences();
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertSchema.class, "getObjectId", VertSchema.class, "setObjectId", long.class);

}
