/*
 * Describes a SQLite trigger whose parent is a table or a view. It carries a condition string, the
 * list of column names it applies to, source errors, and flags for disabled, invalid and debug
 * info state. The column names and the condition are registered as meta properties.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of the SQLite model. */
public interface SqliteTrigger extends BasicModTrigger, BasicColumniation {
  /**
   * Raw List type, so the String element type is fixed only by the signature of setColNames.
   */
  BasicMetaProperty<List> COL_NAMES =
    BasicMetaProperty.of("colNames", SqliteTrigger.class, "getColNames", SqliteTrigger.class, "setColNames", List.class);
  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", SqliteTrigger.class, "getCondition", SqliteTrigger.class, "setCondition", String.class);

  /**
   * Typed to the shared table-or-view interface because both SqliteTable and SqliteView own
   * trigger families.
   */
  default @Nullable SqliteTableOrView getTableOrView() {
    return (SqliteTableOrView)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean _disabled);
  boolean isInvalid();
  void setInvalid(boolean _invalid);
  void setObfuscated(boolean _obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean _withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * Non-null by annotation; clear the errors with an empty list.
   */
  void setErrors(@NotNull List<SourceError> _errors);
  @Nullable String getCondition();
  void setCondition(@Nullable String _condition);
  void setColNames(@Nullable List<String> _colNames);
}
