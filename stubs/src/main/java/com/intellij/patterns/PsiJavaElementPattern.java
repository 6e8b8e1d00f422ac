// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

/** A pattern of Java elements: of its class, meeting the conditions added to it. */
public class PsiJavaElementPattern<T extends PsiElement> extends PsiElementPattern<T> {
  public PsiJavaElementPattern() {
  }

  /** A pattern of the elements of the class. */
  public PsiJavaElementPattern(Class<T> aClass) {
    myClass = aClass;
  }

  /** A literal that is the value of the annotation's "value" attribute. */
  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName) {
    return annotationParam(annotationQualifiedName, "value");
  }

  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName, String parameterName) {
    return annotationParam(new StringPattern().equalTo(annotationQualifiedName), parameterName);
  }

  /** A literal that is the value (or an item of the array value) of the parameter of an annotation whose qualified name the pattern takes. */
  public PsiJavaElementPattern<T> annotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
    myAnds.add(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        PsiElement parent = o instanceof PsiElement element ? element.getParent() : null;
        if (parent instanceof com.intellij.psi.PsiArrayInitializerMemberValue) parent = parent.getParent();
        return parent instanceof com.intellij.psi.PsiNameValuePair pair && named(pair, parameterName) &&
               parent.getParent() != null && parent.getParent().getParent() instanceof com.intellij.psi.PsiAnnotation annotation &&
               annotationQualifiedName.accepts(annotation.getQualifiedName());
      }
    });
    return this;
  }

  private static boolean named(com.intellij.psi.PsiNameValuePair pair, String parameterName) {
    return java.util.Objects.equals(pair.getName() == null ? "value" : pair.getName(), parameterName == null ? "value" : parameterName);
  }

  /** An argument at the index of a call whose resolved method the pattern takes. */
  public PsiJavaElementPattern<T> methodCallParameter(int index, ElementPattern<? extends com.intellij.psi.PsiMethod> methodPattern) {
    return and(PsiJavaPatterns.psiExpression().methodCallParameter(index, methodPattern));
  }

  @Override
  public PsiJavaElementPattern<T> and(ElementPattern<?> pattern) {
    super.and(pattern);
    return this;
  }

  /** An element inside an attribute value of the annotation of the name. */
  public PsiJavaElementPattern<T> insideAnnotationParam(String annotationQualifiedName) {
    return insideAnnotationParam(new StringPattern().equalTo(annotationQualifiedName));
  }

  /** An element inside an attribute value of an annotation whose qualified name the pattern takes. */
  public PsiJavaElementPattern<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName) {
    return insideAnnotationParam(annotationQualifiedName, null, true);
  }

  public PsiJavaElementPattern<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
    return insideAnnotationParam(annotationQualifiedName, parameterName, false);
  }

  private PsiJavaElementPattern<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName, String parameterName, boolean anyParameter) {
    myAnds.add(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        com.intellij.psi.PsiNameValuePair pair = null;
        for (PsiElement e = o instanceof PsiElement element ? element.getParent() : null; e != null; e = e.getParent()) {
          if (e instanceof com.intellij.psi.PsiNameValuePair p && pair == null) pair = p;
          if (e instanceof com.intellij.psi.PsiAnnotation annotation) {
            return pair != null && (anyParameter || named(pair, parameterName)) && annotationQualifiedName.accepts(annotation.getQualifiedName());
          }
        }
        return false;
      }
    });
    return this;
  }

  public static class Capture<T extends PsiElement> extends PsiJavaElementPattern<T> {
    public Capture() {
    }

    public Capture(Class<T> aClass) {
      super(aClass);
    }

    @Override
    public Capture<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName) {
      super.insideAnnotationParam(annotationQualifiedName);
      return this;
    }

    @Override
    public Capture<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
      super.insideAnnotationParam(annotationQualifiedName, parameterName);
      return this;
    }
  }
}
