// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiMethodPattern implements ElementPattern<com.intellij.psi.PsiMethod> {
  public PsiMethodPattern withAnnotation(String qualifiedName) {
    return this;
  }

  public boolean accepts(Object o) {
    return false;
  }

  public PsiMethodPattern withName(String name) {
    return this;
  }

  public PsiMethodPattern withName(ElementPattern<String> namePattern) {
    return this;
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

  public PsiMethodPattern definedInClass(String qualifiedName) {
    return this;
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
