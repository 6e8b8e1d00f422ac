// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public final class MethodSignatureUtil {
  public static boolean areSignaturesEqual(MethodSignature first, MethodSignature second) {
    return first.equals(second);
  }

  /** A signature of the name and parameter types. */
  public static MethodSignature createMethodSignature(String name, com.intellij.psi.PsiType[] parameterTypes,
                                                     com.intellij.psi.PsiTypeParameter[] typeParameters, com.intellij.psi.PsiSubstitutor substitutor) {
    return new MethodSignatureBase() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public com.intellij.psi.PsiType[] getParameterTypes() {
        return parameterTypes;
      }
    };
  }

  public static MethodSignature createMethodSignature(String name, com.intellij.psi.PsiParameterList parameters,
                                                     com.intellij.psi.PsiTypeParameterList typeParameters, com.intellij.psi.PsiSubstitutor substitutor) {
    return createMethodSignature(name, java.util.Arrays.stream(parameters.getParameters()).map(com.intellij.psi.PsiParameter::getType)
      .toArray(com.intellij.psi.PsiType[]::new), com.intellij.psi.PsiTypeParameter.EMPTY_ARRAY, substitutor);
  }

  /**
   * The class's method (or, checking bases, a superclass's) of the signature's name and parameter types, an inherited method's
   * parameter types as the class sees them (substituted through its super types: Store.keep(T) is keep(Crate) in a class of Store<Crate>).
   */
  public static com.intellij.psi.PsiMethod findMethodBySignature(com.intellij.psi.PsiClass aClass, MethodSignature signature, boolean checkBases) {
    for (com.intellij.psi.PsiMethod method : aClass.findMethodsByName(signature.getName(), checkBases)) {
      com.intellij.psi.PsiClass owner = method.getContainingClass();
      com.intellij.psi.PsiSubstitutor substitutor = owner == null ? null : TypeConversionUtil.getClassSubstitutor(owner, aClass, com.intellij.psi.PsiSubstitutor.EMPTY);
      com.intellij.psi.PsiType[] types = MethodSignatureBackedByPsiMethod.create(method, substitutor == null ? com.intellij.psi.PsiSubstitutor.EMPTY : substitutor)
        .getParameterTypes();
      if (java.util.Arrays.equals(types, signature.getParameterTypes())) return method;
    }
    return null;
  }
}
