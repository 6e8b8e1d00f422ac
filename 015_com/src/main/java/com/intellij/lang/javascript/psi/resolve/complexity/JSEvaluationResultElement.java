/*
 * Holds one type with its source, its context and a flag for whether it is an additional type. As
 * a task it gives only itself from forEachResult. applyWithContext combines the caller's context
 * with its own and sends the type to process or to processAdditionalType, depending on the flag.
 * Equality covers all four fields, so the LinkedHashSet in JSEvaluationTasks.fromSet passes on
 * results that match in every field only once.
 */
package com.intellij.lang.javascript.psi.resolve.complexity;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.psi.PsiElement;
import java.util.Objects;
import java.util.function.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One result of an evaluation: a type (or an additional type, found besides the evaluated one), the element it came
 * from and the context it was found in. It is a task whose only result is itself.
 */
public final class JSEvaluationResultElement implements JSEvaluationTask {
  private final @Nullable JSType myType;
  /**
   * Chooses which of getType and getAdditionalType returns myType; where myType is set, exactly
   * one of them is non-null.
   */
  private final boolean myAdditional;
  private final @Nullable PsiElement mySource;
  private final @NotNull JSEvaluateContext myEvaluateContext;

  public JSEvaluationResultElement(@Nullable JSType type, boolean additional, @Nullable PsiElement source,
                                   @NotNull JSEvaluateContext evaluateContext) {
    myType = type;
    myAdditional = additional;
    mySource = source;
    myEvaluateContext = evaluateContext;
  }

  /**
   * The source is taken from the context, so a result made this way always has the same source as
   * its context.
   */
  public static @NotNull JSEvaluationResultElement fromType(@Nullable JSType type, @NotNull JSEvaluateContext evaluateContext) {
    return new JSEvaluationResultElement(type, false, evaluateContext.getSource(), evaluateContext);
  }

  public static @NotNull JSEvaluationResultElement fromAdditionalType(@Nullable JSType type, @NotNull JSEvaluateContext evaluateContext) {
    return new JSEvaluationResultElement(type, true, evaluateContext.getSource(), evaluateContext);
  }

  /** The evaluated type, null where this is an additional one. */
  public @Nullable JSType getType() {
    return myAdditional ? null : myType;
  }

  public @Nullable JSType getAdditionalType() {
    return myAdditional ? myType : null;
  }

  /**
   * Gives the type whichever kind it is, for callers that treat both kinds alike.
   */
  public @Nullable JSType getTypeOrAdditionalType() {
    return myType;
  }

  public boolean isAdditionalType() {
    return myAdditional;
  }

  public @Nullable PsiElement getSource() {
    return mySource;
  }

  public @NotNull JSEvaluateContext getEvaluateContext() {
    return myEvaluateContext;
  }

  @Override
  public void forEachResult(@NotNull Consumer<? super JSEvaluationResultElement> consumer) {
    consumer.accept(this);
  }

  @Override
  public void applyWithContext(@NotNull JSTypeProcessor processor, @NotNull JSEvaluateContext context) {
    // A null type is still a result for forEachResult, but the processor gets nothing, since its
    // methods take only non-null types.
    if (myType == null) return;
    // The caller's context is the receiver here, and this element's own context is the argument.
    JSEvaluateContext combined = context.combineWith(myEvaluateContext);
    if (myAdditional) {
      processor.processAdditionalType(myType, combined, mySource);
    }
    else {
      processor.process(myType, combined, mySource);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSEvaluationResultElement)) return false;
    JSEvaluationResultElement element = (JSEvaluationResultElement)o;
    // Two results that differ only in their context are unequal, so fromSet keeps both.
    return myAdditional == element.myAdditional && Objects.equals(myType, element.myType) &&
           Objects.equals(mySource, element.mySource) && myEvaluateContext.equals(element.myEvaluateContext);
  }

  @Override
  public int hashCode() {
    // Leaves out the context, which is allowed: equal elements still get equal hashes, and equals
    // then tells apart those that differ only by context.
    return Objects.hash(myType, myAdditional, mySource);
  }

  @Override
  public String toString() {
    return (myAdditional ? "additional " : "") + myType;
  }
}
