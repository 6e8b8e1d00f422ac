// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;

/** Offers more methods to the implement-methods action, with their prototypes. */
public interface MethodImplementor {
  PsiMethod[] getMethodsToImplement(PsiClass aClass);

  PsiMethod[] createImplementationPrototypes(PsiClass inClass, PsiMethod method) throws IncorrectOperationException;

  GenerationInfo createGenerationInfo(PsiMethod method, boolean mergeIfExists);

  Consumer<PsiMethod> createDecorator(PsiClass targetClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible);
}
