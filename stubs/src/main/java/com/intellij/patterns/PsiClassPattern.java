// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiClassPattern implements ElementPattern<com.intellij.psi.PsiClass> {
  public PsiClassPattern withoutModifiers(String... modifiers) {
    return this;
  }

  public PsiClassPattern nonAnnotationType() {
    return this;
  }

  public PsiClassPattern withAnnotation(String qualifiedName) {
    return this;
  }

  /** Classes that the condition takes. */
  public PsiClassPattern with(PatternCondition<? super com.intellij.psi.PsiClass> condition) {
    return new PsiClassPattern() {
      @Override
      public boolean accepts(Object o) {
        return o instanceof com.intellij.psi.PsiClass aClass && condition.accepts(aClass, new com.intellij.util.ProcessingContext());
      }
    };
  }

  public PsiClassPattern isInterface() {
    return this;
  }

  public PsiClassPattern isAnnotationType() {
    return this;
  }

  public PsiClassPattern withMethod(boolean checkDeep, ElementPattern<? extends com.intellij.psi.PsiMethod> memberPattern) {
    return this;
  }

  /** Classes that extend the named class (or are it, where not strict). */
  public PsiClassPattern inheritorOf(boolean strict, String className) {
    return new PsiClassPattern() {
      @Override
      public boolean accepts(Object o) {
        if (!(o instanceof com.intellij.psi.PsiClass aClass)) return false;
        for (com.intellij.psi.PsiClass c = strict ? aClass.getSuperClass() : aClass; c != null; c = c.getSuperClass()) {
          if (className.equals(c.getQualifiedName())) return true;
        }
        return false;
      }
    };
  }

  /** Classes whose qualified name the pattern takes. */
  public PsiClassPattern withQualifiedName(ElementPattern<String> qname) {
    return new PsiClassPattern() {
      @Override
      public boolean accepts(Object o) {
        return o instanceof com.intellij.psi.PsiClass aClass && qname.accepts(aClass.getQualifiedName());
      }
    };
  }

  public PsiClassPattern withQualifiedName(String qname) {
    return withQualifiedName(StandardPatterns.object(qname));
  }
}
