/*
 * Resolves members through a qualified type, with special handling for ES6 classes. For a named
 * type whose source is an ES6Class, the class's own declarations are walked in static or instance
 * mode to match the type, and the base processing is skipped. All other types go to the base
 * processor.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor.AccessibilityProcessingHandler;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JavaScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

public class ES6QualifiedItemProcessor<T extends ResultSink> extends JavaScriptQualifiedItemProcessor<T> {

  public ES6QualifiedItemProcessor(T sink, PsiElement place) {
    super(sink, place);
  }

  @Override
  public void processImpl(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
    if (!processES6Class(type)) return;
    super.processImpl(type, evaluateContext, source);
  }

  /**
   * Returns false once the class has been handled, so processImpl skips the super call. When
   * processDeclarations stops early, forceResolvedState marks the lookup as resolved.
   */
  private boolean processES6Class(@NotNull JSType type) {
    PsiElement source = type.getSourceElement();
    if (source instanceof ES6Class && type instanceof JSNamedType) {
      boolean isStatic = ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC;
      AccessibilityProcessingHandler.processWithStatic(this, isStatic, () -> {
        boolean b = source.processDeclarations(this, ResolveState.initial(), source, place);
        if (!b) {
          forceResolvedState();
        }
        return b;
      });
      return false;
    }
    return true;
  }
}
