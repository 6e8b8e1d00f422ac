/*
 * Declares a foreign-data wrapper as getter and setter pairs for the model to fill.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A foreign-data wrapper: its handler and validator functions (name and schema) and its options (name=value). */
public interface PgGPlumBaseForeignDataWrapper extends BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * The handler and the validator are each kept as a function name plus a separate schema name.
   */
  @Nullable String getHandler();
  void setHandler(@Nullable String handler);
  @Nullable String getHandlerSchema();
  void setHandlerSchema(@Nullable String handlerSchema);
  @Nullable String getValidator();
  void setValidator(@Nullable String validator);
  @Nullable String getValidatorSchema();
  void setValidatorSchema(@Nullable String validatorSchema);
  /**
   * Each option is a name=value string, the form that optionsToString turns into "options (name
   * 'value', ...)".
   */
  @NotNull List<String> getOptions();
  void setOptions(@NotNull List<String> options);
}
