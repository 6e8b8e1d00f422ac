package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.processors.JSCandidateResultProcessor;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A resolve processor that keeps what it finds in a result sink. */
public class SinkResolveProcessor<T extends ResultSink> extends ResolveProcessor implements JSCandidateResultProcessor {
  private final @NotNull T myResultSink;

  public SinkResolveProcessor(@NotNull T resultSink) {
    this(resultSink.getName(), resultSink.place, resultSink);
  }

  public SinkResolveProcessor(@Nullable String name, @NotNull T resultSink) {
    this(name, resultSink.place, resultSink);
  }

  /** For a resolve that would stop at the nearest assignment; the flag is not kept (execute skips assignments to declared names). */
  public SinkResolveProcessor(@Nullable String name, boolean toStopOnAssignment, @NotNull T resultSink) {
    this(name, resultSink.place, resultSink);
  }

  public SinkResolveProcessor(@Nullable String name, @Nullable PsiElement place, @NotNull T resultSink) {
    super(name, place);
    myResultSink = resultSink;
  }

  /** Whether the place is inside an E4X XML literal, where names may stand for the XML's parts rather than declarations. */
  public boolean isEncounteredXmlLiteral() {
    return place != null &&
           com.intellij.psi.util.PsiTreeUtil.getParentOfType(place, com.intellij.lang.javascript.psi.JSXmlLiteralExpression.class) != null;
  }

  public @NotNull T getResultSink() {
    return myResultSink;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (isSkipImplicitDeclarations() && element instanceof JSImplicitElement) return true;
    if (!myResultSink.accepts(element)) return true;
    // an assignment to a name a scope declares stands for that declaration, not for a definition of its own
    if (element instanceof JSDefinitionExpression && JSPsiImplUtils.isUnqualifiedAssignment((JSDefinitionExpression)element) &&
        JSTreeUtil.definedInScopeAndUp(((JSDefinitionExpression)element).getName(), element.getNode())) return true;
    if (!getAccessibilityProcessingHandler().acceptsElement(element)) {
      elementIsNotAccessible(element);
      return true;
    }
    return myResultSink.addResult(element, state, place);
  }

  /** Keeps the element as a found one, whatever the sink accepts. */
  public void addResult(@Nullable PsiElement element) {
    myResultSink.addResult(element, ResolveState.initial(), place);
  }

  /** Keeps the element as a candidate with the message key of its problem. */
  public void addPossibleCandidateResult(PsiElement element, @Nullable String problemKey) {
    myResultSink.addCandidateResult(element, false, problemKey);
  }

  @Override
  public void executeCandidateResult(PsiElement element, @Nullable String problemKey) {
    addPossibleCandidateResult(element, problemKey);
  }

  public @Nullable PsiElement getResult() {
    return myResultSink.getResult();
  }

  public @Nullable List<PsiElement> getResults() {
    return myResultSink.getResults();
  }

  public ResolveResult @NotNull [] getResultsAsResolveResults() {
    if (myResultSink instanceof ResolveResultSink) return ((ResolveResultSink)myResultSink).getResultsAsResolveResults();
    List<PsiElement> results = myResultSink.getResults();
    return results == null ? ResolveResult.EMPTY_ARRAY : JSResolveResult.toResolveResults(results);
  }
}
