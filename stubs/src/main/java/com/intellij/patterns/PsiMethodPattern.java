// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiMethodPattern implements ElementPattern<com.intellij.psi.PsiMethod> {
  /** The name and class conditions set on this pattern; with none, it takes no methods (as before). */
  private final java.util.List<java.util.function.Predicate<com.intellij.psi.PsiMethod>> myConditions = new java.util.ArrayList<>();

  private PsiMethodPattern withCondition(java.util.function.Predicate<com.intellij.psi.PsiMethod> condition) {
    myConditions.add(condition);
    return this;
  }

  public PsiMethodPattern withAnnotation(String qualifiedName) {
    return this;
  }

  public boolean accepts(Object o) {
    if (myConditions.isEmpty() || !(o instanceof com.intellij.psi.PsiMethod method)) return false;
    for (java.util.function.Predicate<com.intellij.psi.PsiMethod> condition : myConditions) {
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
  public PsiMethodPattern with(PatternCondition<? super com.intellij.psi.PsiMethod> condition) {
    PsiMethodPattern self = this;
    return new PsiMethodPattern() {
      @Override
      public boolean accepts(Object o) {
        return self.accepts(o) && condition.accepts((com.intellij.psi.PsiMethod)o, new com.intellij.util.ProcessingContext());
      }
    };
  }

  /** Methods of the class of that name. */
  public PsiMethodPattern definedInClass(String qualifiedName) {
    return withCondition(method -> method.getContainingClass() != null && qualifiedName.equals(method.getContainingClass().getQualifiedName()));
  }

  /** Methods of a class that the pattern takes. */
  public PsiMethodPattern definedInClass(PsiClassPattern classPattern) {
    return withCondition(method -> classPattern.accepts(method.getContainingClass()));
  }

  public PsiMethodPattern inClass(PsiClassPattern pattern) {
    return this;
  }

  public PsiMethodPattern withoutModifiers(String... modifiers) {
    return this;
  }

  public PsiMethodPattern withAnnotations(String... qualifiedNames) {
    return this;
  }

  public PsiMethodPattern constructor(boolean isConstructor) {
    return this;
  }

  public PsiMethodPattern andNot(ElementPattern<?> pattern) {
    return this;
  }

  public PsiMethodPattern withParameterCount(int paramCount) {
    return new PsiMethodPattern() {
      @Override
      public boolean accepts(Object o) {
        return o instanceof com.intellij.psi.PsiMethod method && method.getParameterList().getParametersCount() == paramCount;
      }
    };
  }
}
