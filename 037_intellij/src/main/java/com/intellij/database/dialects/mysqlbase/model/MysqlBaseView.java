/*
 * Declares the view element of the MySQL-family models. Two property descriptors bind the definer
 * and the system flag to getters and setters named by string. The accessors narrow the inherited
 * column, index, foreign key and check families to the types shown, and add the view's invalid,
 * debug-info, temporary and system flags, its source errors and its definer.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view. */
public interface MysqlBaseView extends MysqlBaseLikeTable, BasicModView {
  /**
   * The getter and setter are named by plain strings, so the compiler does not tie them to
   * getDefiner and setDefiner below; renaming either side means editing both.
   */
  BasicMetaProperty<String> DEFINER =
    BasicMetaProperty.of("definer", MysqlBaseView.class, "getDefiner", MysqlBaseView.class, "setDefiner", String.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", MysqlBaseView.class, "isSystem", MysqlBaseView.class, "setSystem", boolean.class);

  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlBaseViewColumn> getColumns();
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  boolean isSystem();
  void setSystem(boolean system);
  @Nullable String getDefiner();
  void setDefiner(@Nullable String definer);
}
