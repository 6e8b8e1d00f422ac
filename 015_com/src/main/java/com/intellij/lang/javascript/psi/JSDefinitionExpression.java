package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.Nullable;

/** The left side of an assignment as a definition, as a.b in a.b = c. */
public interface JSDefinitionExpression extends JSExpression, JSPsiNamedElementBase, JSTypeOwner, JSInitializerOwner {
  /** The assigned expression on the left, a reference or an indexed access. */
  @Nullable JSExpression getExpression();

  /** The assigned value. */
  @Nullable JSExpression getInitializer();

  /** The assigned value, or the index's copy of it where the code is not loaded. */
  @Nullable JSExpression getInitializerOrStub();

  /** Whether the assignment declares the name, rather than changing one declared elsewhere. */
  boolean isDeclaration();

  /** Whether the assignment runs only under a condition. */
  boolean isUnderCondition();
}
