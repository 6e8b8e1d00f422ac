/*
 * Declares the Redshift view element of the database model: the properties it carries (object id,
 * access list, owner, errors, validity, state number and several flags) and its child families of
 * columns, checks, indices and foreign keys. Each BasicMetaProperty constant pairs a property name
 * with its getter and setter on this interface, and getSchema reads the view's parent as its
 * schema.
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

/** A view of the Redshift model. */
public interface RsView extends BasicModView, BasicModIdentifiedElement {
  /**
   * Getter and setter are given by name as strings, so a renamed accessor must be renamed here
   * too; long.class names the primitive type the accessors use, while the constant's type argument
   * is the boxed Long.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsView.class, "getObjectId", RsView.class, "setObjectId", long.class);
  /**
   * List.class is the erased class: the item type PgAclItem lives only in the type argument.
   */
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsView.class, "getAcl", RsView.class, "setAcl", List.class);
  BasicMetaProperty<Boolean> BOUNDLESS =
    BasicMetaProperty.of("boundless", RsView.class, "isBoundless", RsView.class, "setBoundless", boolean.class);
  BasicMetaProperty<List<SourceError>> ERRORS =
    BasicMetaProperty.of("errors", RsView.class, "getErrors", RsView.class, "setErrors", List.class);
  BasicMetaProperty<Boolean> FACELESS =
    BasicMetaProperty.of("faceless", RsView.class, "isFaceless", RsView.class, "setFaceless", boolean.class);
  BasicMetaProperty<Boolean> INVALID =
    BasicMetaProperty.of("invalid", RsView.class, "isInvalid", RsView.class, "setInvalid", boolean.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", RsView.class, "getOwner", RsView.class, "setOwner", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsView.class, "getStateNumber", RsView.class, "setStateNumber", long.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", RsView.class, "isSystem", RsView.class, "setSystem", boolean.class);

  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  void setTemporary(boolean temporary);
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  @NotNull ModPositioningNamingFamily<? extends RsViewColumn> getColumns();
  /**
   * The getter is never null by its annotation, while setErrors and setAcl accept null.
   */
  @NotNull List<SourceError> getErrors();
  void setErrors(@Nullable List<SourceError> _errors);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  @NotNull List<PgAclItem> getAcl();
  void setAcl(@Nullable List<PgAclItem> _acl);
  /**
   * A varargs form of setAcl beside the list form.
   */
  void setAcl(PgAclItem... _acl);
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
  boolean isFaceless();
  void setFaceless(boolean faceless);
  boolean isSystem();
  void setSystem(boolean system);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  boolean isBoundless();
  void setBoundless(boolean boundless);
  boolean isTemporary();
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();

  /**
   * The parent is cast to RsSchema: a null parent gives null, and a parent of another type throws
   * ClassCastException.
   */
  @Override
  default @Nullable RsSchema getSchema() {
    return (RsSchema)getParent();
  }
}
