/*
 * A named expression that pairs an inner expression with its identifier.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiNamedElement;

public interface QlAliasDefinition extends QlExpression, PsiNamedElement {
  QlExpression getExpression();

  QlIdentifier getIdentifier();
}
