package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;

/** The braces of an import, {@code {a, b as c}}. */
public interface ES6NamedImports extends JSElement {
  ES6ImportSpecifier @NotNull [] getSpecifiers();
}
