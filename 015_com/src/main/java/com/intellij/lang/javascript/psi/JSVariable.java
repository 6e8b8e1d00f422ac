package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A declared variable.
 */
public interface JSVariable extends JSFieldVariable, JSPsiNamedElementBase, JSTypeOwner {
  JSVariable[] EMPTY_ARRAY = new JSVariable[0];

  @Nullable String getName();

  /** Declared with let or const: seen in its block only. */
  boolean hasBlockScope();

  boolean isConst();

  /** Declared in a function: seen in it only. */
  default boolean isLocal() {
    return com.intellij.psi.util.PsiTreeUtil.getContextOfType(this, JSFunction.class, true) != null;
  }

  /** The text of its initializer where that is a literal or a reference, else null. */
  @Nullable String getLiteralOrReferenceInitializerText();

  /** The element whose code sees it: its block, function or file. */
  @Nullable PsiElement getDeclarationScope();

  /** The element of its declared type, or null. */
  @Nullable PsiElement getTypeElement();

  /** Whether what is assigned to it is checked against its type: in JavaScript where its documentation gives one, else always. */
  default boolean requiresTypeChecking() {
    return !com.intellij.lang.javascript.DialectDetector.isJavaScript(this) ||
           com.intellij.lang.javascript.documentation.JSDocumentationUtils.findType(this) != null;
  }

  /** The var, let or const statement that declares it, or null. */
  default @Nullable JSVarStatement getStatement() {
    return getParent() instanceof JSVarStatement ? (JSVarStatement)getParent() : null;
  }
}
