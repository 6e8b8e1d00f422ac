package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A template literal type, {@code `a${B}c`}. */
public interface TypeScriptTemplateLiteralType extends TypeScriptType {
  /** The embedded types, in order. */
  TypeScriptType @NotNull [] getTypes();

  /** The literal pieces around them, in order, empty ones too. */
  @NotNull List<String> getTexts();
}
