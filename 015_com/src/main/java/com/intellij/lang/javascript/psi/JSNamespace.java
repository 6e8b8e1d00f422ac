package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type that stands for a named place: a class, a module, a namespace, with the context it is reached in. */
public interface JSNamespace extends JSType {
  @Nullable JSQualifiedName getQualifiedName();

  default boolean hasQualifiedName() {
    return getQualifiedName() != null;
  }

  /** Whether the type is the declared place itself rather than a value of it. */
  default boolean isDeclaration() {
    return false;
  }

  default @NotNull JSContext getJSContext() {
    return JSContext.INSTANCE;
  }

  /** Whether the name is local to a file or function. */
  default boolean isLocal() {
    return false;
  }
}
