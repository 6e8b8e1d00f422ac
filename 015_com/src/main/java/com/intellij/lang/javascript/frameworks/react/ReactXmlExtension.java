package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;

/** What React code is made of: class and function components. */
public final class ReactXmlExtension {
  private ReactXmlExtension() {
  }

  /** YES for a class extending React's component classes (plain or qualified, {@code React.Component}), NO for one extending nothing, else UNSURE. */
  public static @NotNull ThreeState isAcceptableClassComponent(@NotNull JSClass jsClass) {
    JSReferenceList extendsList = jsClass.getExtendsList();
    JSExpression[] expressions = extendsList != null ? extendsList.getExpressions() : JSExpression.EMPTY_ARRAY;
    if (expressions.length == 0) return ThreeState.NO;
    for (JSExpression expression : expressions) {
      String text = expression.getText();
      if (TypeScriptReactComponentUtil.REACT_COMPONENT_NAMES.contains(text.substring(text.lastIndexOf('.') + 1))) {
        return ThreeState.YES;
      }
    }
    return ThreeState.UNSURE;
  }

  /** A function component takes its props, if anything, and then its (legacy) context. */
  public static boolean isFunctionComponentBySignature(@NotNull JSFunction function) {
    return function.getParameters().length <= 2;
  }
}
