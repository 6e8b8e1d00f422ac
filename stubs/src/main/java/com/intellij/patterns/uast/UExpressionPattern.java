// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Matches an expression that meets every condition added to it. */
public class UExpressionPattern<T extends UExpression, Self extends UExpressionPattern<T, Self>> extends UElementPattern<T, Self> {
  private final List<Predicate<UExpression>> myConditions = new ArrayList<>();

  /** A new pattern of this one's conditions and the given one: the pattern itself stays as it is, so it can be shared. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Self with(Predicate<UExpression> condition) {
    UExpressionPattern copy = new Capture();
    copy.myConditions.addAll(myConditions);
    copy.myConditions.add(condition);
    return (Self)copy;
  }

  /** As {@link #with(Predicate)}, with a named condition. */
  @SuppressWarnings("unchecked")
  public Self with(com.intellij.patterns.PatternCondition<? super T> condition) {
    return with(e -> ((com.intellij.patterns.PatternCondition<Object>)(Object)condition).accepts(e, new com.intellij.util.ProcessingContext()));
  }

  @Override
  public boolean accepts(Object o) {
    if (!(o instanceof UExpression expression)) return false;
    for (Predicate<UExpression> condition : myConditions) {
      if (!condition.test(expression)) return false;
    }
    return true;
  }

  public Self withUastParentOrSelf(ElementPattern<? extends UExpression> parentPattern) {
    return with(e -> parentPattern.accepts(e) || parentPattern.accepts(e.getUastParent()));
  }

  /** The expression is argument {@code parameterIndex} of a call the pattern takes. */
  public Self callParameter(int parameterIndex, ElementPattern<? extends UCallExpression> callPattern) {
    return with(e -> {
      UElement parent = e.getUastParent();
      if (!(parent instanceof UCallExpression call) || !callPattern.accepts(call)) return false;
      List<UExpression> arguments = call.getValueArguments();
      return parameterIndex < arguments.size() && arguments.get(parameterIndex) == e;
    });
  }

  /** The expression is argument {@code parameterIndex} of a call whose resolved method the pattern takes. */
  public Self methodCallParameter(int parameterIndex, ElementPattern<? extends com.intellij.psi.PsiMethod> methodPattern) {
    return with(e -> {
      UElement parent = e.getUastParent();
      if (!(parent instanceof UCallExpression call) || !methodPattern.accepts(call.resolve())) return false;
      List<UExpression> arguments = call.getValueArguments();
      return parameterIndex < arguments.size() && arguments.get(parameterIndex) == e;
    });
  }

  /** The expression is the value (or an element of the value) of the attribute of an annotation of the name. */
  public Self annotationParam(String annotationQualifiedName, String parameterName) {
    return with(e -> {
      for (UElement parent = e.getUastParent(); parent != null; parent = parent.getUastParent()) {
        if (parent instanceof org.jetbrains.uast.UAnnotation annotation) {
          if (!annotationQualifiedName.equals(annotation.getQualifiedName())) return false;
          UExpression value = annotation.findAttributeValue(parameterName);
          for (UElement v = e; v != null && v != annotation; v = v.getUastParent()) if (v == value) return true;
          return false;
        }
      }
      return false;
    });
  }

  /** The expression is the value (or an element of it) of an attribute, whose name the pattern takes, of an annotation of the name. */
  public Self annotationParams(String annotationQualifiedName, ElementPattern<String> parameterNames) {
    return with(e -> {
      for (UElement parent = e.getUastParent(); parent != null; parent = parent.getUastParent()) {
        if (parent instanceof org.jetbrains.uast.UAnnotation annotation) {
          if (!annotationQualifiedName.equals(annotation.getQualifiedName())) return false;
          for (UElement v = e; v != null && v != annotation; v = v.getUastParent()) {
            if (v.getUastParent() == annotation) {
              com.intellij.psi.PsiAnnotation psi = annotation.getJavaPsi();
              if (psi == null) return false;
              for (com.intellij.psi.PsiNameValuePair pair : psi.getParameterList().getAttributes()) {
                String name = pair.getName() == null ? "value" : pair.getName();
                if (parameterNames.accepts(name) && annotation.findAttributeValue(name) == v) return true;
              }
            }
          }
          return false;
        }
      }
      return false;
    });
  }

  /** The expression is the value (or an element of it) of the attribute of an annotation whose name the pattern takes. */
  public Self annotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
    return with(e -> {
      for (UElement parent = e.getUastParent(); parent != null; parent = parent.getUastParent()) {
        if (parent instanceof org.jetbrains.uast.UAnnotation annotation) {
          if (!annotationQualifiedName.accepts(annotation.getQualifiedName())) return false;
          UExpression value = annotation.findAttributeValue(parameterName);
          for (UElement v = e; v != null && v != annotation; v = v.getUastParent()) if (v == value) return true;
          return false;
        }
      }
      return false;
    });
  }

  /** The expression's source element meets the condition. */
  public Self withSourcePsiCondition(com.intellij.patterns.PatternCondition<com.intellij.psi.PsiElement> condition) {
    return with(e -> e.getSourcePsi() != null && condition.accepts(e.getSourcePsi(), new com.intellij.util.ProcessingContext()));
  }

  /** The expression is the value (or an element of it) of an attribute, whose name the pattern takes, of an annotation the pattern takes. */
  public Self annotationParams(ElementPattern<? extends org.jetbrains.uast.UAnnotation> annotationPattern, ElementPattern<String> parameterNames) {
    return with(e -> {
      for (UElement parent = e.getUastParent(); parent != null; parent = parent.getUastParent()) {
        if (parent instanceof org.jetbrains.uast.UAnnotation annotation) {
          if (!annotationPattern.accepts(annotation)) return false;
          for (UElement v = e; v != null && v != annotation; v = v.getUastParent()) {
            if (v.getUastParent() == annotation) {
              com.intellij.psi.PsiAnnotation psi = annotation.getJavaPsi();
              if (psi == null) return false;
              for (com.intellij.psi.PsiNameValuePair pair : psi.getParameterList().getAttributes()) {
                String name = pair.getName() == null ? "value" : pair.getName();
                if (parameterNames.accepts(name) && annotation.findAttributeValue(name) == v) return true;
              }
            }
          }
          return false;
        }
      }
      return false;
    });
  }

  public Self inCall(ElementPattern<? extends UCallExpression> callPattern) {
    return with(e -> {
      for (UElement parent = e.getUastParent(); parent != null; parent = parent.getUastParent()) {
        if (parent instanceof UCallExpression && callPattern.accepts(parent)) return true;
      }
      return false;
    });
  }

  public static class Capture<T extends UExpression> extends UExpressionPattern<T, Capture<T>> {
  }
}
