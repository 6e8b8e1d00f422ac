/*
 * Declares the Db2 argument, whose routine-like parent is cast on read, with an as-locator flag
 * exposed as the AS_LOCATOR meta property.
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

/** An argument of the Db2 model. */
public interface Db2Argument extends BasicModArgument {
  boolean isAsLocator();
  void setAsLocator(boolean asLocator);

  default @Nullable Db2LikeRoutine getLikeRoutine() {
    // A parent other than a Db2LikeRoutine throws ClassCastException, and a null parent gives
    // null.
    return (Db2LikeRoutine)getParent();
  }
  /**
   * Names the getter and setter by text, which must stay equal to isAsLocator and setAsLocator.
   */
  BasicMetaProperty<Boolean> AS_LOCATOR =
    BasicMetaProperty.of("asLocator", Db2Argument.class, "isAsLocator", Db2Argument.class, "setAsLocator", boolean.class);
}
