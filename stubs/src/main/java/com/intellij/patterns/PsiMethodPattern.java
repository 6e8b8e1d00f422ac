// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiMethod;

/** Methods that meet every condition added (each call gives a new pattern; the first, from psiMethod(), takes every method). */
public class PsiMethodPattern implements ElementPattern<PsiMethod> {
  private final java.util.List<java.util.function.Predicate<PsiMethod>> myConditions = new java.util.ArrayList<>();

  private PsiMethodPattern withCondition(java.util.function.Predicate<PsiMethod> condition) {
    PsiMethodPattern pattern = new PsiMethodPattern();
    pattern.myConditions.addAll(myConditions);
    pattern.myConditions.add(condition);
    return pattern;
  }

  /** Methods that carry the annotation. */
  public PsiMethodPattern withAnnotation(String qualifiedName) {
    return withCondition(method -> method.hasAnnotation(qualifiedName));
  }

  public boolean accepts(Object o) {
    if (!(o instanceof PsiMethod method)) return false;
    for (java.util.function.Predicate<PsiMethod> condition : myConditions) {
      if (!condition.test(method)) return false;
    }
    return true;
  }

  public PsiMethodPattern withName(String name) {
    return withCondition(method -> name.equals(method.getName()));
  }

  /** Methods of one of the names. */
  public PsiMethodPattern withName(String... names) {
    return withCondition(method -> java.util.List.of(names).contains(method.getName()));
  }

  public PsiMethodPattern withName(ElementPattern<String> namePattern) {
    return withCondition(method -> namePattern.accepts(method.getName()));
  }

  /** Methods that this pattern and the condition take. */
  public PsiMethodPattern with(PatternCondition<? super PsiMethod> condition) {
    return withCondition(method -> condition.accepts(method, new com.intellij.util.ProcessingContext()));
  }

  /** Methods of the class of that name. */
  public PsiMethodPattern definedInClass(String qualifiedName) {
    return withCondition(method -> method.getContainingClass() != null && qualifiedName.equals(method.getContainingClass().getQualifiedName()));
  }

  /** Methods of a class that the pattern takes. */
  public PsiMethodPattern definedInClass(PsiClassPattern classPattern) {
    return withCondition(method -> classPattern.accepts(method.getContainingClass()));
  }

  /** Methods of a class that the pattern takes. */
  public PsiMethodPattern inClass(PsiClassPattern pattern) {
    return withCondition(method -> pattern.accepts(method.getContainingClass()));
  }

  public PsiMethodPattern withoutModifiers(String... modifiers) {
    return withCondition(method -> {
      for (String modifier : modifiers) {
        if (method.hasModifierProperty(modifier)) return false;
      }
      return true;
    });
  }

  /** Methods that carry one of the annotations. */
  public PsiMethodPattern withAnnotations(String... qualifiedNames) {
    return withCondition(method -> {
      for (String name : qualifiedNames) {
        if (method.hasAnnotation(name)) return true;
      }
      return false;
    });
  }

  public PsiMethodPattern constructor(boolean isConstructor) {
    return withCondition(method -> method.isConstructor() == isConstructor);
  }

  public PsiMethodPattern andNot(ElementPattern<?> pattern) {
    return withCondition(method -> !pattern.accepts(method));
  }

  public PsiMethodPattern withParameterCount(int paramCount) {
    return withCondition(method -> method.getParameterList().getParametersCount() == paramCount);
  }
}
