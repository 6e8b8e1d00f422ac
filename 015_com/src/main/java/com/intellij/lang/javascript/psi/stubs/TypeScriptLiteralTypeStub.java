package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;

/** The index's copy of a literal type ({@code "a"}, {@code 1}, {@code true}). */
public interface TypeScriptLiteralTypeStub<T extends TypeScriptLiteralType> extends JSStubElement<T> {
  /** The literal's text, without the quotes of a string. */
  @org.jetbrains.annotations.Nullable String getInnerText();
}
