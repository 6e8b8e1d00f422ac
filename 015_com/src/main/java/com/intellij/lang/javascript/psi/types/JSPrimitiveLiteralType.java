package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** The type of one value of a primitive type. */
public interface JSPrimitiveLiteralType<T> extends JSLiteralType {
  @NotNull T getLiteral();

  /** The text of the primitive type, such as `string`. */
  @NotNull String getPrimitiveTypeText();

  default @NotNull String getValueAsString() {
    return String.valueOf(getLiteral());
  }

  @Override
  default @NotNull JSType asPrimitiveType() {
    return JSNamedTypeFactory.createType(getPrimitiveTypeText(), getSource(), JSTypeContext.INSTANCE);
  }
}
