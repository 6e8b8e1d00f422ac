// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class LambdaUtil {
  /** Whether the type is an interface with one abstract method. */
  public static boolean isFunctionalType(PsiType type) {
    return getFunctionalInterfaceMethod(type) != null;
  }

  public static PsiMethod getFunctionalInterfaceMethod(PsiType functionalInterfaceType) {
    return functionalInterfaceType instanceof PsiClassType classType ? getFunctionalInterfaceMethod(classType.resolve()) : null;
  }

  /** The method's return type, a type parameter of the interface given as the type's argument (a wildcard as its bound). */
  public static PsiType getFunctionalInterfaceReturnType(PsiType functionalInterfaceType) {
    PsiMethod method = getFunctionalInterfaceMethod(functionalInterfaceType);
    if (method == null) return null;
    PsiType returnType = method.getReturnType();
    PsiTypeParameter[] typeParameters = ((PsiClassType)functionalInterfaceType).resolve().getTypeParameters();
    PsiType[] arguments = ((PsiClassType)functionalInterfaceType).getParameters();
    for (int i = 0; i < typeParameters.length && i < arguments.length; i++) {
      if (returnType instanceof PsiClassType classType && classType.getParameters().length == 0 && typeParameters[i].getName().equals(classType.getClassName())) {
        return arguments[i] instanceof PsiWildcardType wildcard ? wildcard.getExtendsBound() : arguments[i];
      }
    }
    return returnType;
  }

  /** The interface's one abstract method (neither default, static, with a body nor one of Object's), or null. */
  public static PsiMethod getFunctionalInterfaceMethod(PsiClass aClass) {
    if (aClass == null || !aClass.isInterface()) return null;
    java.util.List<PsiMethod> abstractMethods = java.util.Arrays.stream(aClass.getMethods())
      .filter(m -> !m.hasModifierProperty(PsiModifier.DEFAULT) && !m.hasModifierProperty(PsiModifier.STATIC) && m.getBody() == null
        && !java.util.Set.of("equals", "hashCode", "toString").contains(m.getName())).toList();
    return abstractMethods.size() == 1 ? abstractMethods.get(0) : null;
  }
}
