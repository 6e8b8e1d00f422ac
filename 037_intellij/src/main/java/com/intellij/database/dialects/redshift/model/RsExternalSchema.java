/*
 * Declares a Redshift external schema: a schema holding external tables, with an owner, a faceless
 * flag, and an introspection version, timestamp and state number. It also keeps nullable database
 * name, IAM role, URI, port and region strings and an integer schema kind. Each stored property is
 * registered as a metadata constant that names its getter and setter and gives its value class.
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

/** An external schema of the Redshift model. */
public interface RsExternalSchema extends BasicModSchema, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsExternalSchema.class, "getObjectId", RsExternalSchema.class, "setObjectId", long.class);
  /**
   * Accessor names are strings that must stay equal to the method names declared below, or the
   * metadata no longer matches them.
   */
  BasicMetaProperty<String> DATABASE_NAME =
    BasicMetaProperty.of("databaseName", RsExternalSchema.class, "getDatabaseName", RsExternalSchema.class, "setDatabaseName", String.class);
  BasicMetaProperty<Boolean> FACELESS =
    BasicMetaProperty.of("faceless", RsExternalSchema.class, "isFaceless", RsExternalSchema.class, "setFaceless", boolean.class);
  BasicMetaProperty<String> IAM_ROLE =
    BasicMetaProperty.of("iamRole", RsExternalSchema.class, "getIamRole", RsExternalSchema.class, "setIamRole", String.class);
  BasicMetaProperty<Long> INTROSPECTION_STATE_NUMBER =
    BasicMetaProperty.of("introspectionStateNumber", RsExternalSchema.class, "getIntrospectionStateNumber", RsExternalSchema.class, "setIntrospectionStateNumber", long.class);
  /**
   * The timestamp is a nullable java.util.Date, unlike the other introspection values, which are
   * primitives with no absent state.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", RsExternalSchema.class, "getIntrospectionTimestamp", RsExternalSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * int.class matches the primitive int accessors, while the generic type is the boxed Integer.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", RsExternalSchema.class, "getIntrospectionVersion", RsExternalSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", RsExternalSchema.class, "getOwner", RsExternalSchema.class, "setOwner", String.class);
  /**
   * The port is stored as a String, not a number, so no numeric range is checked at this level.
   */
  BasicMetaProperty<String> PORT =
    BasicMetaProperty.of("port", RsExternalSchema.class, "getPort", RsExternalSchema.class, "setPort", String.class);
  BasicMetaProperty<String> REGION =
    BasicMetaProperty.of("region", RsExternalSchema.class, "getRegion", RsExternalSchema.class, "setRegion", String.class);
  /**
   * The schema kind is a bare int with no enum constraining its values.
   */
  BasicMetaProperty<Integer> SCHEMA_KIND =
    BasicMetaProperty.of("schemaKind", RsExternalSchema.class, "getSchemaKind", RsExternalSchema.class, "setSchemaKind", int.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsExternalSchema.class, "getStateNumber", RsExternalSchema.class, "setStateNumber", long.class);
  BasicMetaProperty<String> URI =
    BasicMetaProperty.of("uri", RsExternalSchema.class, "getUri", RsExternalSchema.class, "setUri", String.class);

  @NotNull ModNamingIdentifyingFamily<? extends RsExternalTable> getExternalTables();
  long getStateNumber();
  void setStateNumber(long stateNumber);
  /**
   * The owner is a nullable name string rather than a reference to a role element.
   */
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
  boolean isFaceless();
  void setFaceless(boolean faceless);
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  /**
   * The state number is a primitive long, so it has no null state.
   */
  long getIntrospectionStateNumber();
  void setIntrospectionStateNumber(long introspectionStateNumber);
  /**
   * These five string settings each accept null, so each may be absent independently of the
   * others.
   */
  @Nullable String getDatabaseName();
  void setDatabaseName(@Nullable String databaseName);
  @Nullable String getIamRole();
  void setIamRole(@Nullable String iamRole);
  @Nullable String getUri();
  void setUri(@Nullable String uri);
  @Nullable String getPort();
  void setPort(@Nullable String port);
  @Nullable String getRegion();
  void setRegion(@Nullable String region);
  int getSchemaKind();
  void setSchemaKind(int schemaKind);
}
