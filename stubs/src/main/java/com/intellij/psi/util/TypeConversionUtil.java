// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;

public final class TypeConversionUtil {
  /** Whether a value of the right type may be assigned to the left type: the same type, or a class that inherits from the left's class. */
  public static boolean isAssignable(PsiType left, PsiType right, boolean allowUncheckedConversion) {
    if (left == null || right == null) {
      return false;
    }
    if (left.equals(right) || left.getCanonicalText().equals(right.getCanonicalText())) {
      return true;
    }
    return left instanceof PsiClassType leftClass && leftClass.resolve() != null && right instanceof PsiClassType rightClass
           && InheritanceUtil.isInheritorOrSelf(rightClass.resolve(), leftClass.resolve(), true);
  }

  private static final java.util.Set<String> PRIMITIVES = java.util.Set.of("boolean", "byte", "char", "short", "int", "long", "float", "double", "void");

  /** Whether the name is a primitive type's. */
  public static boolean isPrimitiveAndNotNull(com.intellij.psi.PsiType type) {
    return type instanceof com.intellij.psi.PsiPrimitiveType;
  }

  public static boolean isPrimitive(String typeName) {
    return PRIMITIVES.contains(typeName);
  }

  /** A primitive type, or the wrapper of one (which holds no markup). */
  public static boolean isPrimitiveAndNotNullOrWrapper(com.intellij.psi.PsiType type) {
    if (type == null) return false;
    String name = type.getCanonicalText();
    return isPrimitive(name) || name.startsWith("java.lang.") && java.util.Set.of("Boolean", "Byte", "Character", "Short", "Integer", "Long", "Float", "Double")
      .contains(name.substring("java.lang.".length()));
  }

  /** The substitutor of the super class in the derived one: the derived class's own where it is or extends the super class, else null. */
  public static com.intellij.psi.PsiSubstitutor getClassSubstitutor(com.intellij.psi.PsiClass superClass, com.intellij.psi.PsiClass derivedClass,
                                                                    com.intellij.psi.PsiSubstitutor derivedSubstitutor) {
    return superClass == derivedClass || derivedClass.isInheritor(superClass, true) ? derivedSubstitutor : null;
  }

  public static boolean isAssignable(com.intellij.psi.PsiType left, com.intellij.psi.PsiType right) {
    return isAssignable(left, right, true);
  }

  /** The type without its type arguments (the stand-in's types carry none, so the type itself). */
  public static com.intellij.psi.PsiType erasure(com.intellij.psi.PsiType type) {
    return type;
  }
}
