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

  /** The namespace's dotted name, null where there is no namespace or it has no name. */
  static @Nullable String getQualifiedName(@Nullable JSNamespace namespace) {
    JSQualifiedName name = namespace == null ? null : namespace.getQualifiedName();
    return name == null ? null : name.getQualifiedName();
  }

  /** Whether the type is the declared place itself rather than a value of it. */
  default boolean isDeclaration() {
    return false;
  }

  default @NotNull JSContext getJSContext() {
    return JSContext.INSTANCE;
  }

  /** The element a local name is declared in (its function or file), null for a name that is not local. */
  default @Nullable com.intellij.psi.PsiElement getLocalScope() {
    return null;
  }

  /** Whether the name is local to a file or function. */
  /** Whether the code names it explicitly (a declaration or a doc comment's tag), rather than it being inferred. */
  default boolean isExplicitlyDeclared() {
    return getSource().isStrict();
  }

  default boolean isLocal() {
    return false;
  }
}
