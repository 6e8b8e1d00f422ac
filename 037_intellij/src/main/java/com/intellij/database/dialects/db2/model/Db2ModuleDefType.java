/*
 * Describes a defined type whose parent is a Db2 module. Each meta property constant ties a
 * property name to a getter and a setter of this interface, named by string, and to a value class.
 * The abstract accessor pairs below are the methods those strings name, so adding or renaming a
 * property means changing the constant and the pair together. An attributes family and a parent
 * lookup complete the interface.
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

/** A module def type of the Db2 model. */
public interface Db2ModuleDefType extends Db2LikeDefType, BasicModIdentifiedElement {
  /**
   * Arguments follow one fixed order: property name, owning interface and getter name, owning
   * interface and setter name, then the value class. Primitive properties pass int.class or
   * boolean.class, while the constant's type argument is the boxed Integer or Boolean.
   */
  BasicMetaProperty<DataType> ARRAY_INDEX_TYPE =
    BasicMetaProperty.of("arrayIndexType", Db2ModuleDefType.class, "getArrayIndexType", Db2ModuleDefType.class, "setArrayIndexType", DataType.class);
  BasicMetaProperty<Integer> ARRAY_LENGTH =
    BasicMetaProperty.of("arrayLength", Db2ModuleDefType.class, "getArrayLength", Db2ModuleDefType.class, "setArrayLength", int.class);
  BasicMetaProperty<Boolean> FINAL =
    BasicMetaProperty.of("final", Db2ModuleDefType.class, "isFinal", Db2ModuleDefType.class, "setFinal", boolean.class);
  BasicMetaProperty<Boolean> INSTANTIABLE =
    BasicMetaProperty.of("instantiable", Db2ModuleDefType.class, "isInstantiable", Db2ModuleDefType.class, "setInstantiable", boolean.class);
  BasicMetaProperty<Boolean> PUBLISHED =
    BasicMetaProperty.of("published", Db2ModuleDefType.class, "isPublished", Db2ModuleDefType.class, "setPublished", boolean.class);
  BasicMetaProperty<DataType> SOURCE_TYPE =
    BasicMetaProperty.of("sourceType", Db2ModuleDefType.class, "getSourceType", Db2ModuleDefType.class, "setSourceType", DataType.class);
  BasicMetaProperty<Db2DataTypeSubKind> SUB_KIND =
    BasicMetaProperty.of("subKind", Db2ModuleDefType.class, "getSubKind", Db2ModuleDefType.class, "setSubKind", Db2DataTypeSubKind.class);
  BasicMetaProperty<String> SUPER_OBJECT_NAME =
    BasicMetaProperty.of("superObjectName", Db2ModuleDefType.class, "getSuperObjectName", Db2ModuleDefType.class, "setSuperObjectName", String.class);
  BasicMetaProperty<String> SUPER_SCHEMA_NAME =
    BasicMetaProperty.of("superSchemaName", Db2ModuleDefType.class, "getSuperSchemaName", Db2ModuleDefType.class, "setSuperSchemaName", String.class);
  BasicMetaProperty<Boolean> WITH_FUNCTION_ACCESS =
    BasicMetaProperty.of("withFunctionAccess", Db2ModuleDefType.class, "isWithFunctionAccess", Db2ModuleDefType.class, "setWithFunctionAccess", boolean.class);

  /**
   * The attributes are returned as a positioning naming family and never as null.
   */
  @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes();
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
  /**
   * The array length is a primitive int and the array index type is a non-null DataType, so
   * neither can be left unset through these setters.
   */
  int getArrayLength();
  void setArrayLength(int arrayLength);
  @NotNull DataType getArrayIndexType();
  void setArrayIndexType(@NotNull DataType arrayIndexType);
  @Nullable String getSuperSchemaName();
  void setSuperSchemaName(@Nullable String superSchemaName);
  @Nullable String getSuperObjectName();
  void setSuperObjectName(@Nullable String superObjectName);
  boolean isPublished();
  void setPublished(boolean published);

  /**
   * Casts the generic parent to Db2Module. A null parent gives null, but a parent of any other
   * type throws ClassCastException instead of returning null.
   */
  default @Nullable Db2Module getModule() {
    return (Db2Module)getParent();
  }
  /**
   * Binds the object id with long.class as the value class under a Long type argument, in the same
   * pattern as the constants above.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2ModuleDefType.class, "getObjectId", Db2ModuleDefType.class, "setObjectId", long.class);
}
