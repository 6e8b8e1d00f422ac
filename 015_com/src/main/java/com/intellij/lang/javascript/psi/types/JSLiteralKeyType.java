package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A string literal type that names a key, which resolves to the declarations the key came from. */
public interface JSLiteralKeyType extends JSPrimitiveLiteralType<String> {
  /** The prefix that marks this kind of key in a type's text. */
  @NotNull String getTypeParserPrefix();

  ResolveResult @Nullable [] resolveKey();
}
