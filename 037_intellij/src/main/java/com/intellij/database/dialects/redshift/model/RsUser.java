/*
 * Models a database user held at the root of a Redshift model. It records superuser and
 * create-database flags, a connection limit, a validity end kept as a plain string, and a list of
 * configuration strings. Meta constants bind each value to accessors named by string. getRoot
 * casts the parent back to RsRoot, whose getUsers family holds these users.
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

/** An user of the Redshift model. */
public interface RsUser extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsUser.class, "getObjectId", RsUser.class, "setObjectId", long.class);
  /**
   * Passes the raw List.class since the String element type is erased; the setter below has a list
   * overload and a varargs overload.
   */
  BasicMetaProperty<List<String>> CONFIG =
    BasicMetaProperty.of("config", RsUser.class, "getConfig", RsUser.class, "setConfig", List.class);
  /**
   * The limit is a long on both the accessors and the descriptor's long.class.
   */
  BasicMetaProperty<Long> CONNECTION_LIMIT =
    BasicMetaProperty.of("connectionLimit", RsUser.class, "getConnectionLimit", RsUser.class, "setConnectionLimit", long.class);
  BasicMetaProperty<Boolean> CREATE_DB =
    BasicMetaProperty.of("createDb", RsUser.class, "isCreateDb", RsUser.class, "setCreateDb", boolean.class);
  BasicMetaProperty<Boolean> SUPER_ROLE =
    BasicMetaProperty.of("superRole", RsUser.class, "isSuperRole", RsUser.class, "setSuperRole", boolean.class);
  /**
   * validUntil is kept as a String rather than a Date, unlike RsSchema's introspection timestamp.
   */
  BasicMetaProperty<String> VALID_UNTIL =
    BasicMetaProperty.of("validUntil", RsUser.class, "getValidUntil", RsUser.class, "setValidUntil", String.class);

  boolean isSuperRole();
  void setSuperRole(boolean superRole);
  boolean isCreateDb();
  void setCreateDb(boolean createDb);
  long getConnectionLimit();
  void setConnectionLimit(long connectionLimit);
  @Nullable String getValidUntil();
  void setValidUntil(@Nullable String validUntil);
  @NotNull List<String> getConfig();
  void setConfig(@Nullable List<String> config);
  void setConfig(String... config);

  /**
   * Casts the parent to RsRoot; a null parent gives null, and any other type throws
   * ClassCastException.
   */
  default @Nullable RsRoot getRoot() {
    return (RsRoot)getParent();
  }
}
