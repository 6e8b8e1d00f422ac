package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.ExpectedTypeEvaluator;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.controlflow.JSControlFlowBuilder;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The handlers of one JavaScript dialect: its type evaluators, resolvers and processors. A dialect
 * registers its subclass under {@link #EP} for its language; a language with none registered (nor
 * for its base languages) gets the plain JavaScript handlers of this class.
 */
public class JSDialectSpecificHandlersFactory {
  public static final LanguageExtension<JSDialectSpecificHandlersFactory> EP =
    new LanguageExtension<>("JavaScript.dialectSpecificHandlersFactory");

  private static final JSDialectSpecificHandlersFactory DEFAULT = new JSDialectSpecificHandlersFactory();

  private final JSTypeHelper myTypeHelper = new JSTypeHelper() {};

  @NotNull
  public static JSDialectSpecificHandlersFactory forLanguage(@Nullable Language language) {
    JSDialectSpecificHandlersFactory factory = language == null ? null : EP.forLanguage(language);
    return factory != null ? factory : DEFAULT;
  }

  @NotNull
  public static JSDialectSpecificHandlersFactory forElement(@Nullable PsiElement element) {
    Language language = DialectDetector.languageOfElement(element);
    // plain JavaScript is written at the level set for its file (ECMAScript 6 by default): that dialect's handlers
    if (language == JavascriptLanguage.INSTANCE && element != null && element.isValid()) {
      language = DialectDetector.getConfiguredJSLevel(element.getContainingFile(), element.getProject()).getDialect();
    }
    return forLanguage(language != null ? language : JavascriptLanguage.INSTANCE);
  }

  /** The type that the context of the element expects of it, or null where it expects none. */
  @Nullable
  public static JSType findExpectedType(@NotNull PsiElement element) {
    return findExpectedType(element, JSExpectedTypeKind.EXPECTED);
  }

  @Nullable
  public static JSType findExpectedType(@NotNull PsiElement element, @NotNull JSExpectedTypeKind kind) {
    PsiElement parent = element.getParent();
    if (parent == null) return null;
    ExpectedTypeEvaluator evaluator = forElement(element).newExpectedTypeEvaluator(element, kind);
    parent.accept(evaluator);
    return evaluator.getResult();
  }

  @NotNull
  public ExpectedTypeEvaluator newExpectedTypeEvaluator(@NotNull PsiElement element, @NotNull JSExpectedTypeKind kind) {
    return new ExpectedTypeEvaluator(element, kind);
  }

  @NotNull
  public JSTypeEvaluator newTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor) {
    return new JSTypeEvaluator(context, processor) {};
  }

  @NotNull
  /** The accessibility checks of the dialect for the place. */
  public com.intellij.lang.javascript.psi.resolve.ResolveProcessor.AccessibilityProcessingHandler createAccessibilityProcessingHandler(@Nullable PsiElement place, boolean skipNsResolving) {
    return new com.intellij.lang.javascript.psi.resolve.ResolveProcessor.AccessibilityProcessingHandler(place);
  }

  public <T extends ResultSink> QualifiedItemProcessor<T> createQualifiedItemProcessor(@NotNull T sink, @NotNull PsiElement place) {
    return new QualifiedItemProcessor<>(sink, place.getContainingFile());
  }

  /** A processor for a nameless sink (completion), resolving from the given file. */
  @NotNull
  public <T extends ResultSink> QualifiedItemProcessor<T> createCompletionItemProcessor(@NotNull T sink, @Nullable PsiFile file) {
    return new QualifiedItemProcessor<>(sink, file);
  }

  @NotNull
  public JSImportHandler getImportHandler() {
    return JSImportHandler.getInstance();
  }

  @NotNull
  public JSClassResolver getClassResolver() {
    return JSClassResolver.getInstance();
  }

  @NotNull
  public JSTypeHelper getTypeHelper() {
    return myTypeHelper;
  }

  /** The evaluator of generics; every dialect's generics (TypeScript's and those of JSDoc) go through the one evaluator. */
  @NotNull
  public JSGenericTypesEvaluator getGenericTypesEvaluator() {
    return TypeScriptGenericTypesEvaluator.INSTANCE;
  }

  @NotNull
  public ControlFlow getControlFlow(@NotNull JSElement scope) {
    return new JSControlFlowBuilder(scope).getControlFlow();
  }
}
