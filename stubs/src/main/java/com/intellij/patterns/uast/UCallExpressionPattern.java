// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UastCallKind;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Matches a call that meets every condition added to it. */
public class UCallExpressionPattern implements ElementPattern<UCallExpression> {
  private final List<Predicate<UCallExpression>> myConditions = new ArrayList<>();

  /**
   * Adds the condition to this very pattern, unlike the platform, which returns a new one; here a
   * shared base pattern gathers the conditions of every chain built on it.
   */
  private UCallExpressionPattern with(Predicate<UCallExpression> condition) {
    myConditions.add(condition);
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    if (!(o instanceof UCallExpression call)) return false;
    for (Predicate<UCallExpression> condition : myConditions) {
      if (!condition.test(call)) return false;
    }
    return true;
  }

  public UCallExpressionPattern withMethodName(String methodName) {
    return with(call -> methodName.equals(call.getMethodName()));
  }

  public UCallExpressionPattern withMethodName(ElementPattern<String> methodName) {
    return with(call -> methodName.accepts(call.getMethodName()));
  }

  public UCallExpressionPattern withAnyResolvedMethod(PsiMethodPattern method) {
    return with(call -> method.accepts(call.resolve()));
  }

  public UCallExpressionPattern withReceiver(com.intellij.patterns.ElementPattern<? extends com.intellij.psi.PsiClass> classPattern) {
    return with(call -> call.getReceiverType() instanceof PsiClassType type && classPattern.accepts(type.resolve()));
  }

  /** A constructor call of the class. */
  public UCallExpressionPattern constructor(String fqn) {
    return with(call -> {
      PsiType type = call.getReturnType();
      return call.getKind() == UastCallKind.CONSTRUCTOR_CALL && type != null && fqn.equals(type.getCanonicalText());
    });
  }
}
