package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import org.jetbrains.annotations.Nullable;

/** A property of an object type or an interface, `a?: string`. */
public interface TypeScriptPropertySignature extends com.intellij.lang.javascript.psi.JSPsiElementBase, TypeScriptTypeMember, JSTypeDeclarationOwner, JSOptionalOwner,
                                                     JSComputedPropertyNameOwner {
  @Nullable JSTypeDeclaration getTypeDeclaration();

  /** The property's name as members are keyed by (a computed name's value). */
  default String getMemberName() {
    return getName();
  }

  /** Always null: a signature has no value; kept for the callers that treat it as a variable. */
  @Nullable JSExpression getInitializer();

  boolean isConst();
}
