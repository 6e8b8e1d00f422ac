// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.uast.UExpression;

public class UExpressionPattern implements ElementPattern<UExpression> {
  public UExpressionPattern withUastParentOrSelf(ElementPattern<? extends UExpression> parentPattern) {
    return this;
  }

  public UExpressionPattern callParameter(int parameterIndex, ElementPattern<? extends org.jetbrains.uast.UCallExpression> callPattern) {
    return this;
  }

  public UExpressionPattern inCall(ElementPattern<? extends org.jetbrains.uast.UCallExpression> callPattern) {
    return this;
  }
}
