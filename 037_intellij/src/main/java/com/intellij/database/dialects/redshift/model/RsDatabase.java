/*
 * Declares the Redshift database element: its schema, external schema and language collections,
 * its access control list, an owner, a faceless flag and an introspection state number. Stored
 * properties are registered as metadata constants that name their accessors as strings.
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

/** A database of the Redshift model. */
public interface RsDatabase extends BasicModMateDatabase, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsDatabase.class, "getObjectId", RsDatabase.class, "setObjectId", long.class);
  /**
   * List.class is raw, so the PgAclItem element type is carried only by the generic declaration
   * and is not checked at runtime.
   */
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsDatabase.class, "getAcl", RsDatabase.class, "setAcl", List.class);
  BasicMetaProperty<Boolean> FACELESS =
    BasicMetaProperty.of("faceless", RsDatabase.class, "isFaceless", RsDatabase.class, "setFaceless", boolean.class);
  BasicMetaProperty<Long> INTROSPECTION_STATE_NUMBER =
    BasicMetaProperty.of("introspectionStateNumber", RsDatabase.class, "getIntrospectionStateNumber", RsDatabase.class, "setIntrospectionStateNumber", long.class);
  /**
   * The owner is kept as a nullable name string, not as a reference to a role element.
   */
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", RsDatabase.class, "getOwner", RsDatabase.class, "setOwner", String.class);

  @NotNull ModNamingIdentifyingFamily<? extends RsSchema> getSchemas();
  @NotNull ModNamingIdentifyingFamily<? extends RsExternalSchema> getExternalSchemas();
  @NotNull ModNamingIdentifyingFamily<? extends RsLanguage> getLanguages();
  @NotNull List<PgAclItem> getAcl();
  /**
   * There are two setters, one taking a nullable list and the other varargs items, while the
   * getter is declared non-null.
   */
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
  boolean isFaceless();
  void setFaceless(boolean faceless);
  long getIntrospectionStateNumber();
  void setIntrospectionStateNumber(long introspectionStateNumber);
}
