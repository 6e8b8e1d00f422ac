/*
 * Describes a key constraint that sits under a table in the Redshift model. It exposes the key's
 * disabled, deferrable and initially-deferred flags, a state number and the name of an underlying
 * index. The meta constants tie each property name to a getter and setter named as strings, so
 * model code can address these values through a descriptor. UNDERLYING_INDEX_REF links a key to a
 * BasicModIndex.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A key of the Redshift model. */
public interface RsKey extends BasicModKey, BasicModIdentifiedElement {
  /**
   * Reference descriptor from a key to a BasicModIndex, built with no arguments, unlike the named
   * property descriptors below.
   */
  BasicMetaReference<RsKey, BasicModIndex> UNDERLYING_INDEX_REF = new BasicMetaReference<>();
  /**
   * The getter and setter are named by string, which the compiler does not check, so renaming
   * getObjectId or setObjectId means editing this line too; the boxed Long type pairs with the
   * primitive long.class.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsKey.class, "getObjectId", RsKey.class, "setObjectId", long.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsKey.class, "getStateNumber", RsKey.class, "setStateNumber", long.class);
  BasicMetaProperty<String> UNDERLYING_INDEX_NAME =
    BasicMetaProperty.of("underlyingIndexName", RsKey.class, "getUnderlyingIndexName", RsKey.class, "setUnderlyingIndexName", String.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * Casts the parent to RsTable: a null parent yields null, and a parent of any other type throws
   * ClassCastException.
   */
  default @Nullable RsTable getTable() {
    return (RsTable)getParent();
  }
}
