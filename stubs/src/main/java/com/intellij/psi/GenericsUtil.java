// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class GenericsUtil {
  /** The type without its wildcards; the stand-in's types hold none. */
  public static PsiType eliminateWildcards(PsiType type) {
    return type;
  }

  public static PsiType eliminateWildcards(PsiType type, boolean eliminateInTypeArguments) {
    return eliminateWildcards(type);
  }

  /** The substitutor of the class's type parameters by the same names in the given substitutor. */
  public static PsiSubstitutor substituteByParameterName(PsiClass psiClass, PsiSubstitutor parentSubstitutor) {
    java.util.Map<PsiTypeParameter, PsiType> map = new java.util.LinkedHashMap<>();
    for (PsiTypeParameter parameter : psiClass.getTypeParameters()) {
      for (java.util.Map.Entry<PsiTypeParameter, PsiType> entry : parentSubstitutor.getSubstitutionMap().entrySet()) {
        if (java.util.Objects.equals(parameter.getName(), entry.getKey().getName())) map.put(parameter, entry.getValue());
      }
    }
    return PsiSubstitutor.of(map);
  }
}
