// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Classes that meet every condition added (each call gives a new pattern; the first, from psiClass(), takes every class). */
public class PsiClassPattern implements ElementPattern<PsiClass> {
  private final List<Predicate<PsiClass>> myConditions = new ArrayList<>();

  private PsiClassPattern withCondition(Predicate<PsiClass> condition) {
    PsiClassPattern pattern = new PsiClassPattern();
    pattern.myConditions.addAll(myConditions);
    pattern.myConditions.add(condition);
    return pattern;
  }

  @Override
  public boolean accepts(Object o) {
    if (!(o instanceof PsiClass aClass)) return false;
    for (Predicate<PsiClass> condition : myConditions) {
      if (!condition.test(aClass)) return false;
    }
    return true;
  }

  public PsiClassPattern withoutModifiers(String... modifiers) {
    return withCondition(aClass -> {
      for (String modifier : modifiers) {
        if (aClass.hasModifierProperty(modifier)) return false;
      }
      return true;
    });
  }

  public PsiClassPattern nonAnnotationType() {
    return withCondition(aClass -> !aClass.isAnnotationType());
  }

  /** Classes that carry the annotation. */
  public PsiClassPattern withAnnotation(String qualifiedName) {
    return withCondition(aClass -> aClass.hasAnnotation(qualifiedName));
  }

  /** Classes that the condition takes. */
  public PsiClassPattern with(PatternCondition<? super PsiClass> condition) {
    return withCondition(aClass -> condition.accepts(aClass, new com.intellij.util.ProcessingContext()));
  }

  public PsiClassPattern isInterface() {
    return withCondition(PsiClass::isInterface);
  }

  public PsiClassPattern isAnnotationType() {
    return withCondition(PsiClass::isAnnotationType);
  }

  /** Classes with a method (their own, or where deep, inherited too) that the pattern takes. */
  public PsiClassPattern withMethod(boolean checkDeep, ElementPattern<? extends com.intellij.psi.PsiMethod> memberPattern) {
    return withCondition(aClass -> {
      for (com.intellij.psi.PsiMethod method : checkDeep ? aClass.getAllMethods() : aClass.getMethods()) {
        if (memberPattern.accepts(method)) return true;
      }
      return false;
    });
  }

  /** Classes that extend the named class (or are it, where not strict). */
  public PsiClassPattern inheritorOf(boolean strict, String className) {
    return withCondition(aClass -> {
      for (PsiClass c = strict ? aClass.getSuperClass() : aClass; c != null; c = c.getSuperClass()) {
        if (className.equals(c.getQualifiedName())) return true;
      }
      return false;
    });
  }

  /** Classes whose qualified name the pattern takes. */
  public PsiClassPattern withQualifiedName(ElementPattern<String> qname) {
    return withCondition(aClass -> qname.accepts(aClass.getQualifiedName()));
  }

  public PsiClassPattern withQualifiedName(String qname) {
    return withQualifiedName(StandardPatterns.object(qname));
  }
}
