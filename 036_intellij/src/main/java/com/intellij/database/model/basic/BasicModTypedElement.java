/*
 * Settable type information of an element: its data type, default expression and not-null flag,
 * each with a meta property naming the getter on BasicTypedElement and the setter here.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModTypedElement extends BasicTypedElement, BasicModElement {
  BasicMetaProperty<DataType> DATA_TYPE =
    BasicMetaProperty.of("dataType", BasicTypedElement.class, "getDataType", BasicModTypedElement.class, "setDataType", DataType.class);
  BasicMetaProperty<String> DEFAULT_EXPRESSION =
    BasicMetaProperty.of("defaultExpression", BasicTypedElement.class, "getDefaultExpression", BasicModTypedElement.class,
                         "setDefaultExpression", String.class);
  BasicMetaProperty<Boolean> NOT_NULL =
    BasicMetaProperty.of("notNull", BasicTypedElement.class, "isNotNull", BasicModTypedElement.class, "setNotNull", boolean.class);

  void setDataType(@NotNull DataType dataType);

  /**
   * A table column reports this same string as its DasColumn default, because
   * BasicTableColumn.getDefault returns getDefaultExpression.
   */
  void setDefaultExpression(@Nullable String defaultExpression);

  void setNotNull(boolean notNull);
}
