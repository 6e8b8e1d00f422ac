package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A string literal type written in another form than a plain string (a template, a key of a type), which stands for a plain literal type. */
public interface JSExoticStringLiteralType extends JSType {
  /** The plain literal type it stands for. */
  @NotNull JSType asSimpleLiteralType();
}
