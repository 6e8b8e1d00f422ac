/*
 * Declares an H2 table column, owned by an H2Table. It adds a nullable checkExpression string that
 * CHECK_EXPRESSION exposes by property name.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A table column of the H2 model. */
public interface H2TableColumn extends BasicModTableColumn {
  BasicMetaProperty<String> CHECK_EXPRESSION =
    BasicMetaProperty.of("checkExpression", H2TableColumn.class, "getCheckExpression", H2TableColumn.class, "setCheckExpression", String.class);

  /**
   * The parent is cast unchecked: null gives null, and a non-table parent throws
   * ClassCastException.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
  }

  void setAutoInc(boolean isAutoInc);
  void setComputed(boolean isComputed);
  @Nullable String getCheckExpression();
  void setCheckExpression(@Nullable String checkExpression);
}
