/*
 * Declares a column's default constraint: an identified constraint with extended properties, its
 * default expression and the names of its columns.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The default constraint of a table column. */
public interface MsDefaultConstraint extends BasicModConstraint, BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  BasicMetaProperty<String> DEFAULT_EXPRESSION =
    BasicMetaProperty.of("defaultExpression", MsDefaultConstraint.class, "getDefaultExpression", MsDefaultConstraint.class, "setDefaultExpression", String.class);
  @Nullable String getDefaultExpression();
  void setDefaultExpression(@Nullable String defaultExpression);
  /**
   * Reuses BasicModConstraint's COL_NAMES object rather than building a second binding.
   */
  BasicMetaProperty<List<String>> COL_NAMES = BasicModConstraint.COL_NAMES;
}
