// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWildcardType;

public final class TypeConversionUtil {
  /**
   * Whether a value of the right type may be assigned to the left type: the same type, a class that inherits from the left's
   * class, giving it the left's type arguments (see {@link #isGivenTheArgumentsOf}), or, where either is primitive, as
   * {@link PsiType#isAssignableFrom} takes it (widening, boxing and unboxing).
   */
  public static boolean isAssignable(PsiType left, PsiType right, boolean allowUncheckedConversion) {
    if (left == null || right == null) {
      return false;
    }
    if (left instanceof com.intellij.psi.PsiPrimitiveType || right instanceof com.intellij.psi.PsiPrimitiveType) {
      return left.isAssignableFrom(right);
    }
    if (left.equals(right) || left.getCanonicalText().equals(right.getCanonicalText())) {
      return isGivenTheArgumentsOf(right, left);
    }
    return left instanceof PsiClassType leftClass && leftClass.resolve() != null && right instanceof PsiClassType rightClass
           && InheritanceUtil.isInheritorOrSelf(rightClass.resolve(), leftClass.resolve(), true) && isGivenTheArgumentsOf(right, left);
  }

  /**
   * Whether the type gives the class of the other (a class type) the other's type arguments: its super type of that class has the
   * same arguments. A raw type on either side takes any, as does a type whose classes are not known; a wildcard argument takes its
   * bound's subtypes (? extends), its supertypes (? super) or any type (?); a parameterized argument takes a type of its class
   * whose arguments its own take by the same rule.
   */
  public static boolean isGivenTheArgumentsOf(PsiType type, PsiType other) {
    if (!(other instanceof PsiClassType otherClass) || otherClass.getParameters().length == 0 || !(type instanceof PsiClassType typeClass)) return true;
    PsiClass superClass = otherClass.resolve();
    PsiClassType.ClassResolveResult resolved = typeClass.resolveGenerics();
    PsiSubstitutor substitutor = superClass == null || resolved.getElement() == null ? null
                                 : getClassSubstitutor(superClass, resolved.getElement(), resolved.getSubstitutor());
    if (substitutor == null) return true;
    PsiTypeParameter[] parameters = superClass.getTypeParameters();
    PsiType[] arguments = otherClass.getParameters();
    for (int i = 0; i < parameters.length && i < arguments.length; i++) {
      PsiType given = substitutor.substitute(parameters[i]);
      if (given == null) return true;
      boolean same = arguments[i] instanceof PsiWildcardType wildcard ? wildcard.isAssignableFrom(given) :
                     arguments[i].equals(given) && isGivenTheArgumentsOf(given, arguments[i]);
      if (!same) return false;
    }
    return true;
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

  /**
   * The substitutor of the super class's type parameters in the derived class, whose own are put by the derived substitutor: the
   * derived substitutor where the classes are one; else, through the derived class's super types, each puts its class's type
   * parameters to its type arguments (substituted by the substitutor of the class that names it), up to the super class. An
   * empty substitutor where the derived class inherits the super class along no super type that the walk sees; null where it does
   * not inherit it.
   */
  public static PsiSubstitutor getClassSubstitutor(PsiClass superClass, PsiClass derivedClass, PsiSubstitutor derivedSubstitutor) {
    PsiSubstitutor found = superClassSubstitutor(superClass, derivedClass, derivedSubstitutor, new java.util.HashSet<>());
    return found != null ? found : derivedClass.isInheritor(superClass, true) ? PsiSubstitutor.EMPTY : null;
  }

  private static PsiSubstitutor superClassSubstitutor(PsiClass superClass, PsiClass derivedClass, PsiSubstitutor derivedSubstitutor,
                                                      java.util.Set<PsiClass> seen) {
    if (derivedClass == superClass || derivedClass.getQualifiedName() != null && derivedClass.getQualifiedName().equals(superClass.getQualifiedName())) {
      return derivedSubstitutor;
    }
    if (!seen.add(derivedClass)) return null;
    java.util.Set<String> variables = java.util.Arrays.stream(derivedClass.getTypeParameters()).map(PsiClass::getName).collect(java.util.stream.Collectors.toSet());
    for (PsiClassType superType : derivedClass.getSuperTypes()) {
      PsiClass next = superType.resolve();
      if (next == null) continue;
      java.util.Map<PsiTypeParameter, PsiType> map = new java.util.LinkedHashMap<>();
      PsiTypeParameter[] parameters = next.getTypeParameters();
      PsiType[] arguments = superType.getParameters();
      for (int i = 0; i < parameters.length && i < arguments.length; i++) {
        PsiType argument = derivedSubstitutor.substitute(arguments[i]);
        // a type parameter of the derived class that its substitutor does not put (a raw type's) puts none
        boolean unknown = argument == arguments[i] && argument instanceof PsiClassType variable && variable.getParameters().length == 0 &&
                          variables.contains(variable.getClassName()) && variable.resolve() == null;
        if (!unknown) map.put(parameters[i], argument);
      }
      PsiSubstitutor found = superClassSubstitutor(superClass, next, PsiSubstitutor.of(map), seen);
      if (found != null) return found;
    }
    return null;
  }

  public static boolean isAssignable(com.intellij.psi.PsiType left, com.intellij.psi.PsiType right) {
    return isAssignable(left, right, true);
  }

  /** The type without its type arguments (the stand-in's types carry none, so the type itself). */
  public static com.intellij.psi.PsiType erasure(com.intellij.psi.PsiType type) {
    return type;
  }
}
