package com.intellij.spring.data.commons.inspections;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;

/** The return types of repository methods. */
public class SpringDataRepositoryMethodReturnTypeInspection {
  /** The type argument of a wrapper with one (such as {@code Optional<T>} or {@code Page<T>}), else null. */
  public static PsiType getSubstitutedTypeParameters(PsiType type) {
    if (type instanceof PsiClassType classType) {
      PsiType[] parameters = classType.getParameters();
      if (parameters.length == 1) return parameters[0];
    }
    return null;
  }
}
