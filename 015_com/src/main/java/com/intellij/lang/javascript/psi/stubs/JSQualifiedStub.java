package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a declaration with a qualified name. */
public interface JSQualifiedStub<T extends JSQualifiedNamedElement> extends JSStubElement<T> {
  @Nullable String getName();

  @Nullable String getQualifiedName();

  /** The namespace it is declared in. */
  @Nullable JSQualifiedName getNamespace();

  @NotNull JSNamespace getJSNamespace();

  @NotNull JSContext getJSContext();

  @NotNull JSAttributeList.AccessType getAccessType();

  boolean isNamespaceExplicitlyDeclared();

  boolean isDeprecated();

  /** Whether the module exports it by its name. */
  boolean isExported();

  /** Whether the module exports it as its default export (or its export assignment). */
  boolean isExportedWithDefault();

  /** Whether a documentation comment is written for it. */
  boolean hasJSDoc();

  @NotNull com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface isClassOrInterface();
}
