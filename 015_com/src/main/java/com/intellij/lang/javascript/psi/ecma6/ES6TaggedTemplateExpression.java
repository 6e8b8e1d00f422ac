package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSCallLikeExpression;

/** A tagged template, {@code tag`a ${b}`}: a call of the tag with the template's parts. */
public interface ES6TaggedTemplateExpression extends JSCallLikeExpression {
  /** The tag, the function that is called. */
  @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSExpression getTag();

  /** The template, whose embedded expressions are the call's arguments. */
  @org.jetbrains.annotations.Nullable JSStringTemplateExpression getTemplateExpression();

  /** The template's strings are the first parameter; its substitutions follow. */
  @Override
  default int getFirstArgumentIndex() {
    return 1;
  }
}
