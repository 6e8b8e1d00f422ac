package com.intellij.lang.javascript.dialects;

import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import org.jetbrains.annotations.NotNull;

/** The handlers of ECMAScript 6 and the dialects built on it: types are evaluated with modules and classes. */
public class ES6SpecificHandlersFactory extends JSDialectSpecificHandlersFactory {
  @NotNull
  @Override
  public JSTypeEvaluator newTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor) {
    return new ES6TypeEvaluator(context, processor);
  }
}
