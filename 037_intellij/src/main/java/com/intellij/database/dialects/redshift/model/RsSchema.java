/*
 * Models a schema in a Redshift database, owning families of types, tables, views, routines,
 * aggregates and operators. It records its owner, ACL, a faceless flag and a state number. It also
 * keeps introspection data: a version, a timestamp and an introspection state number. RsTable and
 * RsRoutine cast their parent to this type in their getSchema overrides, so this is where those
 * children meet. Each meta constant names its accessor pair as strings that must match the
 * declarations.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A schema of the Redshift model. */
public interface RsSchema extends BasicModSchema, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsSchema.class, "getObjectId", RsSchema.class, "setObjectId", long.class);
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsSchema.class, "getAcl", RsSchema.class, "setAcl", List.class);
  BasicMetaProperty<Boolean> FACELESS =
    BasicMetaProperty.of("faceless", RsSchema.class, "isFaceless", RsSchema.class, "setFaceless", boolean.class);
  /**
   * The introspection state number is a separate property from STATE_NUMBER, so the two can hold
   * different values for the same schema.
   */
  BasicMetaProperty<Long> INTROSPECTION_STATE_NUMBER =
    BasicMetaProperty.of("introspectionStateNumber", RsSchema.class, "getIntrospectionStateNumber", RsSchema.class, "setIntrospectionStateNumber", long.class);
  /**
   * The timestamp is a java.util.Date, and its setter accepts null.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", RsSchema.class, "getIntrospectionTimestamp", RsSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * The version is an int, passed as int.class while the descriptor carries the boxed Integer.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", RsSchema.class, "getIntrospectionVersion", RsSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", RsSchema.class, "getOwner", RsSchema.class, "setOwner", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsSchema.class, "getStateNumber", RsSchema.class, "setStateNumber", long.class);

  /**
   * Each child kind gets its own family; RsTable and RsRoutine cast their parent back to RsSchema,
   * and a new child kind reaches its schema the same way.
   */
  @NotNull ModNamingIdentifyingFamily<? extends RsDefType> getDefTypes();
  @NotNull ModNamingIdentifyingFamily<? extends RsTable> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends RsView> getViews();
  @NotNull ModNamingIdentifyingFamily<? extends RsRoutine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends RsAggregate> getAggregates();
  @NotNull ModNamingIdentifyingFamily<? extends RsOperator> getOperators();
  List<PgAclItem> getAcl();
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  String getOwner();
  void setOwner(@Nullable String owner);
  boolean isFaceless();
  void setFaceless(boolean faceless);
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  long getIntrospectionStateNumber();
  void setIntrospectionStateNumber(long introspectionStateNumber);
}
