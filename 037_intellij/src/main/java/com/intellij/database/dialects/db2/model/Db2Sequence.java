/*
 * Describes a Db2 sequence. It adds not-null, default expression, ordered and data type properties
 * to the basic sequence behaviour. Its meta constants bind auto-created, data type, object id and
 * ordered to accessors by name, and its schema is found by casting the parent.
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

/** A sequence of the Db2 model. */
public interface Db2Sequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence, BasicModIdentifiedElement {
  boolean isNotNull();
  void setNotNull(boolean notNull);
  @Nullable String getDefaultExpression();
  void setDefaultExpression(@Nullable String defaultExpression);
  boolean isOrdered();
  void setOrdered(boolean ordered);
  /**
   * The data type is non-null on both getter and setter, and it is bound by DATA_TYPE with
   * DataType.class.
   */
  @NotNull DataType getDataType();
  void setDataType(@NotNull DataType dataType);
  void setAutoCreated(boolean autoCreated);
  /**
   * Pairs the string name isAutoCreated with the setAutoCreated declared just above. That getter
   * is not declared in this interface itself.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2Sequence.class, "isAutoCreated", Db2Sequence.class, "setAutoCreated", boolean.class);
  BasicMetaProperty<DataType> DATA_TYPE =
    BasicMetaProperty.of("dataType", Db2Sequence.class, "getDataType", Db2Sequence.class, "setDataType", DataType.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Sequence.class, "getObjectId", Db2Sequence.class, "setObjectId", long.class);
  BasicMetaProperty<Boolean> ORDERED =
    BasicMetaProperty.of("ordered", Db2Sequence.class, "isOrdered", Db2Sequence.class, "setOrdered", boolean.class);

  /**
   * Narrows the schema lookup: a null parent gives null, and a parent that is not a Db2Schema
   * throws ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
