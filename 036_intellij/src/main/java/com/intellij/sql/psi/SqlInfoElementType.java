package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of an empty node that a parser leaves in the tree to tell what it matched there (the built-in function's
 * parameter an argument stands for, the number of the prototype a call matched): the node's type holds the value.
 */
public class SqlInfoElementType extends IElementType {
  private final Object myValue;

  public SqlInfoElementType(@NotNull Object value) {
    super("SQL_INFO", SqlLanguage.INSTANCE);
    myValue = value;
  }

  public @NotNull Object getValue() {
    return myValue;
  }

  /** The value that the node tells, if it is an info node with a value of the class. */
  public static <T> @Nullable T getValue(@Nullable ASTNode node, @NotNull Class<T> valueClass) {
    IElementType type = node == null ? null : node.getElementType();
    if (!(type instanceof SqlInfoElementType)) return null;
    Object value = ((SqlInfoElementType)type).myValue;
    return valueClass.isInstance(value) ? valueClass.cast(value) : null;
  }

  public static <T> @Nullable T getValue(@Nullable PsiElement element, @NotNull Class<T> valueClass) {
    return getValue(element == null ? null : element.getNode(), valueClass);
  }

  @Override
  public String toString() {
    return "SQL_INFO: " + myValue;
  }
}
