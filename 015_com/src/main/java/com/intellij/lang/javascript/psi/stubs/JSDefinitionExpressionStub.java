package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a definition ({@code a.b = ...}): what it defines, where, and whether it kept its initializer. */
public interface JSDefinitionExpressionStub extends JSQualifiedStub<JSDefinitionExpression> {
  @Nullable String getName();

  @Nullable JSQualifiedName getNamespace();

  @NotNull JSNamespace getJSNamespace();

  @NotNull JSContext getJSContext();

  @NotNull JSAttributeList.AccessType getAccessType();

  boolean isDeclaration();

  boolean isNamespaceExplicitlyDeclared();

  /** Whether the definition runs only under a condition ({@code if (...) a.b = ...}). */
  boolean isUnderCondition();

  /** Whether the copy keeps the initializer's own copy, so that it can be read without parsing. */
  boolean keepsInitializerStub();
}
