/*
 * Models an H2 constant in a schema: its data type, value text, object id, not-null flag and
 * default expression. The three meta properties tie dataType, objectId and value to their
 * accessors by method name, so renaming an accessor means updating its string.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A constant of the H2 model. */
public interface H2Constant extends BasicSchemaObject, BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<DataType> DATA_TYPE =
    BasicMetaProperty.of("dataType", H2Constant.class, "getDataType", H2Constant.class, "setDataType", DataType.class);
  /**
   * Declared as a Long property but bound with long.class, which matches the primitive getObjectId
   * and setObjectId.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Constant.class, "getObjectId", H2Constant.class, "setObjectId", long.class);
  BasicMetaProperty<String> VALUE =
    BasicMetaProperty.of("value", H2Constant.class, "getValue", H2Constant.class, "setValue", String.class);

  /**
   * A constant under anything but an H2Schema throws ClassCastException here.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  boolean isNotNull();
  void setNotNull(boolean notNull);
  @Nullable String getDefaultExpression();
  void setDefaultExpression(@Nullable String defaultExpression);
  long getObjectId();
  void setObjectId(long objectId);
  @NotNull DataType getDataType();
  void setDataType(@NotNull DataType dataType);
  @Nullable String getValue();
  void setValue(@Nullable String value);
}
