/*
 * Adapts the IDE's implement-methods action to EJB classes. The methods to offer come from EjbUtil
 * for the given class, and each suggested prototype is adjusted to the EJB role of the target
 * class. Decoration uses the standard override decorator.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.MethodImplementor;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.codeInsight.generation.OverrideImplementUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class EjbMethodImplementor implements MethodImplementor {
  @Override
  public PsiMethod @NotNull [] getMethodsToImplement(PsiClass aClass) {
    return EjbUtil.getEjbMethodsToImplement(aClass);
  }

  @Override
  public PsiMethod @NotNull [] createImplementationPrototypes(final PsiClass aClass, final PsiMethod method) throws IncorrectOperationException {
    final PsiMethod[] results = EjbUtil.suggestImplementations(method);
    for (PsiMethod result : results) {
      // Every prototype in the returned array is tuned, and the role of aClass is looked up again
      // for each one.
      EjbUtil.tuneMethodForEjb(EjbHelper.getEjbHelper().getEjbRole(aClass), method, result);
    }

    return results;
  }

  @Override
  public GenerationInfo createGenerationInfo(PsiMethod memberPrototype, boolean mergeIfExists) {
    return null;
  }

  @NotNull
  @Override
  public Consumer<PsiMethod> createDecorator(PsiClass targetClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible) {
    // Javadoc copying and @Override insertion follow the given flags, just as for ordinary
    // overrides.
    return OverrideImplementUtil.createDefaultDecorator(targetClass, baseMethod, toCopyJavaDoc, insertOverrideIfPossible);
  }
}
