/*
 * Describes a stored routine as a schema object. It narrows its arguments to MysqlBaseArgument and
 * adds determinism, validity, debug info, source errors and the definer; only the definer has a
 * descriptor here.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A stored procedure or function. */
public interface MysqlBaseRoutine extends BasicModRoutine, BasicSchemaObject {
  /**
   * Its strings must match getDefiner and setDefiner below.
   */
  BasicMetaProperty<String> DEFINER =
    BasicMetaProperty.of("definer", MysqlBaseRoutine.class, "getDefiner", MysqlBaseRoutine.class, "setDefiner", String.class);

  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlBaseArgument> getArguments();
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  /**
   * The error list is declared non-null for both reading and writing, so an empty list, not null,
   * stands for no errors.
   */
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  @Nullable String getDefiner();
  void setDefiner(@Nullable String definer);
}
