/*
 * Maps a JavaScript type to the name of a React prop-types checker, qualified by the namespace the
 * caller passes in.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** React's prop-types checkers for JavaScript types. */
public final class JSXPropTypesUtil {
  private JSXPropTypesUtil() {
  }

  /** The checker of the prop-types namespace for the type: string, number, bool, func, array, else any. */
  public static @NotNull String toPropType(@NotNull String namespace, @NotNull JSType type, @NotNull PsiElement context) {
    // The checks run in order and the first match wins. A type that is none of these kinds and not
    // array-like falls back to "any".
    String checker = type instanceof JSStringType ? "string"
                     : type instanceof JSNumberType ? "number"
                     : type instanceof JSBooleanType ? "bool"
                     : type instanceof JSFunctionType ? "func"
                     : JSTypeUtils.isArrayLikeType(type) ? "array" : "any";
    // For example, the namespace PropTypes with a boolean type gives PropTypes.bool.
    return namespace + "." + checker;
  }
}
