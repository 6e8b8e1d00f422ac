package com.intellij.sql.dialects.oracle.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlTypeElementImpl;
import org.jetbrains.annotations.NotNull;

/** The type of a collection type's definition: {@code TABLE OF type}, {@code VARRAY(n) OF type}. */
public class OraCollectionTypeElementImpl extends SqlTypeElementImpl {
  public OraCollectionTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }
}
