/*
 * Declares the Db2 check, whose table is its parent. It carries flags for disabled, deferrable,
 * initially deferred and auto-created, and meta properties for auto-created and the predicate.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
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

/** A check of the Db2 model. */
public interface Db2Check extends BasicModCheck {
  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setAutoCreated(boolean autoCreated);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);

  default @Nullable Db2Table getTable() {
    // A parent other than a Db2Table throws ClassCastException, and a null parent gives null.
    return (Db2Table)getParent();
  }
  /**
   * Only the setter for auto-created is declared here; the meta property names isAutoCreated by
   * text.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2Check.class, "isAutoCreated", Db2Check.class, "setAutoCreated", boolean.class);
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", Db2Check.class, "getPredicate", Db2Check.class, "setPredicate", String.class);
}
