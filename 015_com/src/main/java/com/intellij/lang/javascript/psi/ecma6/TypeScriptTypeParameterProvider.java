package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A declaration whose code sees type parameters of its own: a generic declaration, a mapped or conditional type. */
public interface TypeScriptTypeParameterProvider extends JSElement {
  /** Its type parameter of the name, null where it has none. */
  @Nullable TypeScriptGenericOrMappedTypeParameter getTypeParameter(@NotNull String name);
}
