package com.intellij.lang.javascript.psi.ecma6;

/** A string literal written as a type, {@code "a"}. */
public interface TypeScriptStringLiteralType extends TypeScriptLiteralType {
  /** The string's value, without its quotes. */
  default @org.jetbrains.annotations.Nullable String getInnerText() {
    String text = getText();
    return text != null && text.length() >= 2 ? text.substring(1, text.length() - 1) : null;
  }
}
