package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.types.evaluable.JSTypeOfPsiElementBase;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.text.CharacterIterator;

/** The type the context of an expression expects of it (what {@code yield} gives back: the type passed to {@code next}). */
public class JSContextualTypeOfImpl extends JSTypeOfPsiElementBase<PsiElement> {
  public JSContextualTypeOfImpl(@NotNull PsiElement element, @NotNull JSTypeSource source) {
    super(element, source);
  }

  /** Written with its source: the expression is the source's element, so nothing more is read. */
  JSContextualTypeOfImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    this(elementOf(source), source);
  }

  private static @NotNull PsiElement elementOf(@NotNull JSTypeSource source) {
    PsiElement element = source.getSourceElement();
    if (element == null) throw new JSTypeSerializer.JSTypeDeserializationException("contextual type without its expression");
    return element;
  }

  @Override
  protected @NotNull JSTypeBaseImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSContextualTypeOfImpl(myElement, source);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    return JSEvaluationResultElement.fromType(JSDialectSpecificHandlersFactory.findExpectedType(myElement), evaluateContext);
  }
}
