/*
 * Supplies TypeScript's own code-model handlers (type evaluation, expected types, qualified-item
 * processing, import handling and class resolution), and inherits the rest from the ES6 factory it
 * extends. Evaluators and processors are built new on each call from the arguments given, while
 * the import handler and class resolver come from getInstance rather than being constructed here.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeEvaluator;
import com.intellij.lang.javascript.psi.ExpectedTypeEvaluator;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.TypeScriptExpectedTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The handlers of TypeScript: its type evaluators, class resolver, imports and qualified items. */
public class TypeScriptSpecificHandlersFactory extends ES6SpecificHandlersFactory {
  @NotNull
  @Override
  public JSTypeEvaluator newTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor) {
    // Each call gets a fresh evaluator that works within the given context and passes its results
    // to the given processor.
    return new TypeScriptTypeEvaluator(context, processor);
  }

  @NotNull
  @Override
  public ExpectedTypeEvaluator newExpectedTypeEvaluator(@NotNull PsiElement element, @NotNull JSExpectedTypeKind kind) {
    return new TypeScriptExpectedTypeEvaluator(element, kind);
  }

  @NotNull
  @Override
  public <T extends ResultSink> QualifiedItemProcessor<T> createQualifiedItemProcessor(@NotNull T sink, @NotNull PsiElement place) {
    // Only the file containing the place is passed on, so the processor works per file and not
    // from the exact position.
    return new TypeScriptQualifiedItemProcessor<>(sink, place.getContainingFile());
  }

  @NotNull
  @Override
  public JSImportHandler getImportHandler() {
    return TypeScriptImportHandler.getInstance();
  }

  @NotNull
  @Override
  public JSClassResolver getClassResolver() {
    // Overrides the ES6 resolver so class lookups follow TypeScript's rules.
    return TypeScriptClassResolver.getInstance();
  }
}
