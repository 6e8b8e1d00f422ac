package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A node type of the query languages' trees. */
public class QlElementType extends IElementType {
  public QlElementType(@NotNull @NonNls String debugName) {
    super(debugName, JpqlLanguage.JPQL);
  }
}
