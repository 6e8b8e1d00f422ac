package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A collection type of the Oracle model, a schema's or a package's: an associative array, a varray or a nested table. */
public interface OraCollectionTypeBase extends BasicModNamedElement {
  BasicMetaProperty<com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind> TYPE_KIND =
    BasicMetaProperty.of("typeKind", OraCollectionTypeBase.class, "getTypeKind", OraCollectionTypeBase.class, "setTypeKind", com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind.class);

  BasicMetaProperty<com.intellij.database.model.DataType> ELEMENT_TYPE =
    BasicMetaProperty.of("elementType", OraCollectionTypeBase.class, "getElementType", OraCollectionTypeBase.class, "setElementType", com.intellij.database.model.DataType.class);

  /** The type of its elements ({@code TABLE OF type}, {@code VARRAY(n) OF type}). */
  @Nullable com.intellij.database.model.DataType getElementType();
  void setElementType(@Nullable com.intellij.database.model.DataType elementType);
  @Nullable com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind getTypeKind();
  void setTypeKind(@Nullable com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind typeKind);
}
