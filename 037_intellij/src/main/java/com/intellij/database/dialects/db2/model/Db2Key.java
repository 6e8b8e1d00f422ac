/*
 * Declares a Db2 key: the basic key plus an underlying index name, disabled, deferrable and
 * initially-deferred flags, and an auto-created setter. AUTO_CREATED binds the auto-created
 * property to its accessors by name. UNDERLYING_INDEX_REF describes the link to the key's index.
 * The table is reached by casting the parent.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A key of the Db2 model. */
public interface Db2Key extends BasicModKey {
  /**
   * This names the index as a string; the reference constant below describes the link to the
   * element itself.
   */
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String val);
  boolean isDisabled();
  void setDisabled(boolean val);
  /**
   * Only the setter is declared here, although AUTO_CREATED binds the getter isAutoCreated by
   * name.
   */
  void setAutoCreated(boolean val);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2Key.class, "isAutoCreated", Db2Key.class, "setAutoCreated", boolean.class);
  /**
   * Unlike the property constants, this reference is built with no name or accessor strings.
   */
  BasicMetaReference<Db2Key, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  /**
   * A null parent gives null; a parent that is not a Db2Table makes the cast throw.
   */
  default @Nullable Db2Table getTable() {
    return (Db2Table)getParent();
  }
}
