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

  /** Members of a qualifier whose type is a class are the class's own (its statics where the type is its static side). */
  @Override
  public <T extends com.intellij.lang.javascript.psi.resolve.ResultSink> com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor<T> createQualifiedItemProcessor(
    @NotNull T sink, @NotNull com.intellij.psi.PsiElement place) {
    return new com.intellij.lang.ecmascript6.resolve.ES6QualifiedItemProcessor<>(sink, place);
  }
}
