/*
 * Collects variants in one VariantsProcessor. An unqualified name gets the local declarations
 * found by a sink walk. A qualified one gets the qualifier's record types as type information. In
 * both cases the file's symbols are then fed through JSSymbolCompletionUtil, and the processor's
 * final results are added.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Completes a reference's name: unqualified, the declarations of the scopes around it first, then the file's symbols;
 * qualified, the members of the qualifier's type (of each type of a union) ({@link VariantsProcessor}).
 */
public class JSReferenceCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    // The skip check also makes sure the parent is a JSReferenceExpression, which the cast relies
    // on.
    if (skipReferenceCompletionByContext(position)) return;
    JSReferenceExpression reference = (JSReferenceExpression)position.getParent();
    VariantsProcessor processor = new VariantsProcessor(reference.getContainingFile(), reference, false, parameters, result);
    if (reference.getQualifier() == null) {
      CompletionResultSink sink = new CompletionResultSink(reference, result.getPrefixMatcher());
      // Local declarations around the reference are gathered into a sink built with the result's
      // prefix matcher.
      JSReferenceExpressionImpl.doProcessLocalDeclarations(reference, null, new SinkResolveProcessor<>(sink), false, false, null);
      // These local results are added first, with the flag true; the final results below follow
      // with false.
      processor.populateCompletionList(sink.getResultsAsObjects(), true, result);
    }
    else {
      JSType qualifierType = JSResolveUtil.getExpressionJSType(reference.getQualifier());
      List<JSType> types = qualifierType instanceof JSUnionOrIntersectionType ? ((JSUnionOrIntersectionType)qualifierType).getTypes()
                                                                            : ContainerUtil.createMaybeSingletonList(qualifierType);
      for (JSType type : types) processor.getTypeInfo().addRecordType(type.asRecordType());
    }
    // Hands the processor every declaration of its target file, for it to keep those its type
    // information matches.
    JSSymbolCompletionUtil.processCompeteMatchedElements(processor);
    processor.populateCompletionList(processor.getFinalResults(), false, result);
  }

  /** No names are offered for a position that is no reference's name, nor after a number's dot ({@code 1.}). */
  public static boolean skipReferenceCompletionByContext(@NotNull PsiElement position) {
    if (!(position.getParent() instanceof JSReferenceExpression)) return true;
    JSExpression qualifier = ((JSReferenceExpression)position.getParent()).getQualifier();
    // For 1.| the qualifier is a literal whose first token is NUMERIC_LITERAL, so completion is
    // skipped; for 'a'.| it goes on.
    return qualifier instanceof JSLiteralExpression && PsiUtilCore.getElementType(qualifier.getFirstChild()) == JSTokenTypes.NUMERIC_LITERAL;
  }
}
