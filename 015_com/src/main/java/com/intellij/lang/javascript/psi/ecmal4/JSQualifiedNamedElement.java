package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import org.jetbrains.annotations.Nullable;

/** A named element that is reached by a qualified name: its namespace and the name within it. */
public interface JSQualifiedNamedElement extends JSNamedElement {
  /** The dotted name, null where the element has none. */
  @Nullable String getQualifiedName();

  /** Whether the module exports it by its name. */
  default boolean isExported() {
    return com.intellij.lang.ecmascript6.resolve.ES6ImportHandler.calculateIsExported(this);
  }

  /** The namespace the element is declared in, null for the top level. */
  @Nullable JSQualifiedName getNamespace();

  /** Whether the namespace is written in the code rather than taken from the context. */
  default boolean isNamespaceExplicitlyDeclared() {
    return false;
  }
}
