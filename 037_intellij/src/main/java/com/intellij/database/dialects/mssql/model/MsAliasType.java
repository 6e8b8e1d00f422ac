/*
 * Declares an alias type: a custom schema type that carries a data type and a not-null flag, with
 * meta properties that bind those values to their accessors.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An alias type of a schema: a named system type. */
public interface MsAliasType extends MsCustomType, BasicModTypedElement {
  BasicMetaProperty<Boolean> NOT_NULL =
    BasicMetaProperty.of("notNull", MsAliasType.class, "isNotNull", MsAliasType.class, "setNotNull", boolean.class);
  boolean isNotNull();
  void setNotNull(boolean notNull);
  /**
   * Bound on MsCustomType, where getTypeId and setTypeId are declared, not on this interface.
   */
  BasicMetaProperty<Integer> TYPE_ID =
    BasicMetaProperty.of("typeId", MsCustomType.class, "getTypeId", MsCustomType.class, "setTypeId", int.class);
  BasicMetaProperty<com.intellij.database.model.DataType> DATA_TYPE = BasicModTypedElement.DATA_TYPE;
}
