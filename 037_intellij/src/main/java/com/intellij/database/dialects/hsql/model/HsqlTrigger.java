/*
 * Declares the HSQLDB trigger element on a table. It keeps column names, a condition, disabled,
 * invalid and debug-info flags, and a list of source errors.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of the HSQLDB model. */
public interface HsqlTrigger extends BasicModTrigger, BasicColumniation {
  /**
   * A detached trigger gives null; a parent other than an HsqlTable throws ClassCastException.
   */
  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean value);
  /**
   * Sets the columns the trigger lists; the list must not be null.
   */
  void setColNames(@NotNull List<String> list);
  @Nullable String getCondition();
  void setCondition(@Nullable String value);
  boolean isInvalid();
  void setInvalid(boolean value);
  void setObfuscated(boolean value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> list);
}
