package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state a type is evaluated in: the file it is evaluated for (whose code may be read; elsewhere, once reading
 * code is forbidden, only the index is used), whether the result is strict, the element it is evaluated for, the
 * reference being evaluated and the kind of type the context expects. Each {@code with...} gives a changed copy.
 */
public final class JSEvaluateContext {
  /** @deprecated where an evaluation takes place is no longer told apart. */
  @Deprecated
  public enum JSEvaluationPlace {
    DEFAULT
  }

  public final @Nullable PsiFile targetFile;
  private final boolean myStrict;
  private final @Nullable PsiElement mySource;
  private final @Nullable JSReferenceExpression myProcessedExpression;
  private final boolean myAstAccessForbidden;
  private final @Nullable JSExpectedTypeKind myContextualExpectedTypeKind;
  private final boolean myContextualOverloadEvaluation;

  public JSEvaluateContext(@Nullable PsiFile targetFile) {
    this(targetFile, true);
  }

  public JSEvaluateContext(@Nullable PsiFile targetFile, boolean strict) {
    this(targetFile, strict, null, null, false, null, false);
  }

  private JSEvaluateContext(@Nullable PsiFile targetFile, boolean strict, @Nullable PsiElement source,
                            @Nullable JSReferenceExpression processedExpression, boolean astAccessForbidden,
                            @Nullable JSExpectedTypeKind contextualExpectedTypeKind, boolean contextualOverloadEvaluation) {
    this.targetFile = targetFile;
    myStrict = strict;
    mySource = source;
    myProcessedExpression = processedExpression;
    myAstAccessForbidden = astAccessForbidden;
    myContextualExpectedTypeKind = contextualExpectedTypeKind;
    myContextualOverloadEvaluation = contextualOverloadEvaluation;
  }

  public @Nullable PsiFile getTargetFile() {
    return targetFile;
  }

  public boolean isStrict() {
    return myStrict;
  }

  public @Nullable PsiElement getSource() {
    return mySource;
  }

  public @Nullable JSReferenceExpression getProcessedExpression() {
    return myProcessedExpression;
  }

  public @Nullable JSExpectedTypeKind getContextualExpectedTypeKind() {
    return myContextualExpectedTypeKind;
  }

  public boolean isContextualOverloadEvaluation() {
    return myContextualOverloadEvaluation;
  }

  public boolean isFromCurrentFile(@Nullable PsiElement element) {
    return element != null && targetFile != null && targetFile.equals(element.getContainingFile());
  }

  /** Whether the element's code may be read: always, unless that is forbidden; then only in the target file. */
  public boolean isAstAccessAllowed(@Nullable PsiElement element) {
    return !myAstAccessForbidden || isFromCurrentFile(element);
  }

  /** As {@link #isAstAccessAllowed(PsiElement)}; with {@code forFunctionBody}, a body is read only in the target file. */
  public boolean isAstAccessAllowed(@Nullable PsiElement element, boolean forFunctionBody) {
    return forFunctionBody && myAstAccessForbidden ? isFromCurrentFile(element) : isAstAccessAllowed(element);
  }

  public @NotNull JSEvaluateContext withCombinedStrictness(boolean strict) {
    return withStrict(myStrict && strict);
  }

  private @NotNull JSEvaluateContext withStrict(boolean strict) {
    return strict == myStrict ? this : new JSEvaluateContext(targetFile, strict, mySource, myProcessedExpression, myAstAccessForbidden,
                                                             myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  public @NotNull JSEvaluateContext withSource(@Nullable PsiElement source) {
    return new JSEvaluateContext(targetFile, myStrict, source, myProcessedExpression, myAstAccessForbidden,
                                 myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  public @NotNull JSEvaluateContext withProcessedExpression(@Nullable JSReferenceExpression expression) {
    return new JSEvaluateContext(targetFile, myStrict, mySource, expression, myAstAccessForbidden,
                                 myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  public @NotNull JSEvaluateContext withTargetFile(@Nullable PsiFile targetFile) {
    return new JSEvaluateContext(targetFile, myStrict, mySource, myProcessedExpression, myAstAccessForbidden,
                                 myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  /** The context for evaluating an argument while the overload of its call is chosen. */
  public @NotNull JSEvaluateContext withContextualOverloadEvaluation() {
    return new JSEvaluateContext(targetFile, myStrict, mySource, myProcessedExpression, myAstAccessForbidden,
                                 myContextualExpectedTypeKind, true);
  }

  public @NotNull JSEvaluateContext withAstAccessForbidden() {
    return myAstAccessForbidden ? this : new JSEvaluateContext(targetFile, myStrict, mySource, myProcessedExpression, true,
                                                               myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  /**
   * This context continued by another one, such as the context a result was found in: strict only where both are, with
   * the other's source where it has one, reading code forbidden where either forbids it.
   */
  public @NotNull JSEvaluateContext combineWith(@Nullable JSEvaluateContext other) {
    if (other == null || other == this) return this;
    return new JSEvaluateContext(targetFile, myStrict && other.myStrict, other.mySource != null ? other.mySource : mySource,
                                 myProcessedExpression, myAstAccessForbidden || other.myAstAccessForbidden,
                                 myContextualExpectedTypeKind, myContextualOverloadEvaluation);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSEvaluateContext)) return false;
    JSEvaluateContext context = (JSEvaluateContext)o;
    return myStrict == context.myStrict && myAstAccessForbidden == context.myAstAccessForbidden &&
           myContextualOverloadEvaluation == context.myContextualOverloadEvaluation &&
           Objects.equals(targetFile, context.targetFile) && Objects.equals(mySource, context.mySource) &&
           Objects.equals(myProcessedExpression, context.myProcessedExpression) &&
           myContextualExpectedTypeKind == context.myContextualExpectedTypeKind;
  }

  @Override
  public int hashCode() {
    return Objects.hash(targetFile, myStrict, mySource, myProcessedExpression, myAstAccessForbidden, myContextualOverloadEvaluation);
  }
}
