package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.List;

public interface QlConstructorExpression extends QlExpression {
  QlReferenceExpression getReferenceExpression();

  /** The Java types of the arguments, null for one whose type is not known. */
  List<PsiType> getParameterTypes();

  /** The constructor of the named class that takes the arguments, or null. */
  PsiMethod resolveConstructor();
}
