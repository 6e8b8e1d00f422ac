/*
 * Declares the Db2 def type, a schema object with an object id that holds attribute and method
 * families. Its settings are the sub kind, the instantiable, final and function-access flags, the
 * source type, the array length and index type, and the super type's schema and name. Each setting
 * has a meta property naming its getter and setter as text, and the schema is read from the
 * parent.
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

/** A def type of the Db2 model. */
public interface Db2DefType extends Db2LikeDefType, BasicSchemaObject, BasicModIdentifiedElement {
  /**
   * The strings must stay equal to the accessors declared below. The value class is the one the
   * accessor uses, such as int.class for the Integer-typed ARRAY_LENGTH.
   */
  BasicMetaProperty<DataType> ARRAY_INDEX_TYPE =
    BasicMetaProperty.of("arrayIndexType", Db2DefType.class, "getArrayIndexType", Db2DefType.class, "setArrayIndexType", DataType.class);
  BasicMetaProperty<Integer> ARRAY_LENGTH =
    BasicMetaProperty.of("arrayLength", Db2DefType.class, "getArrayLength", Db2DefType.class, "setArrayLength", int.class);
  BasicMetaProperty<Boolean> FINAL =
    BasicMetaProperty.of("final", Db2DefType.class, "isFinal", Db2DefType.class, "setFinal", boolean.class);
  BasicMetaProperty<Boolean> INSTANTIABLE =
    BasicMetaProperty.of("instantiable", Db2DefType.class, "isInstantiable", Db2DefType.class, "setInstantiable", boolean.class);
  BasicMetaProperty<DataType> SOURCE_TYPE =
    BasicMetaProperty.of("sourceType", Db2DefType.class, "getSourceType", Db2DefType.class, "setSourceType", DataType.class);
  /**
   * The sub kind may be null, unlike the source and array index types, whose accessors are marked
   * not null.
   */
  BasicMetaProperty<Db2DataTypeSubKind> SUB_KIND =
    BasicMetaProperty.of("subKind", Db2DefType.class, "getSubKind", Db2DefType.class, "setSubKind", Db2DataTypeSubKind.class);
  /**
   * The super type is kept as two separate texts, schema and object name, and each may be null.
   */
  BasicMetaProperty<String> SUPER_OBJECT_NAME =
    BasicMetaProperty.of("superObjectName", Db2DefType.class, "getSuperObjectName", Db2DefType.class, "setSuperObjectName", String.class);
  BasicMetaProperty<String> SUPER_SCHEMA_NAME =
    BasicMetaProperty.of("superSchemaName", Db2DefType.class, "getSuperSchemaName", Db2DefType.class, "setSuperSchemaName", String.class);
  BasicMetaProperty<Boolean> WITH_FUNCTION_ACCESS =
    BasicMetaProperty.of("withFunctionAccess", Db2DefType.class, "isWithFunctionAccess", Db2DefType.class, "setWithFunctionAccess", boolean.class);

  @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Method> getMethods();
  @Nullable Db2DataTypeSubKind getSubKind();
  void setSubKind(@Nullable Db2DataTypeSubKind subKind);
  boolean isInstantiable();
  void setInstantiable(boolean instantiable);
  boolean isFinal();
  void setFinal(boolean finnal);
  boolean isWithFunctionAccess();
  void setWithFunctionAccess(boolean withFunctionAccess);
  @NotNull DataType getSourceType();
  void setSourceType(@NotNull DataType sourceType);
  int getArrayLength();
  void setArrayLength(int arrayLength);
  @NotNull DataType getArrayIndexType();
  void setArrayIndexType(@NotNull DataType arrayIndexType);
  @Nullable String getSuperSchemaName();
  void setSuperSchemaName(@Nullable String superSchemaName);
  @Nullable String getSuperObjectName();
  void setSuperObjectName(@Nullable String superObjectName);
  /**
   * Declared after the accessors, but bound like the others, to getObjectId and setObjectId by
   * text.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2DefType.class, "getObjectId", Db2DefType.class, "setObjectId", long.class);

  @Override
  default @Nullable Db2Schema getSchema() {
    // A parent other than a Db2Schema throws ClassCastException, and a null parent gives null.
    return (Db2Schema)getParent();
  }
}
