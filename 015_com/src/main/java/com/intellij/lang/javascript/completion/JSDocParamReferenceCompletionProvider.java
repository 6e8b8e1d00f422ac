/*
 * Completes parameter references in a JSDoc comment with the parameter names of the function the
 * comment belongs to. JSCompletionUtil finds the JSDocParamReference at the caret and passes it to
 * addVariants. addVariants climbs to the enclosing doc comment, maps it back to the original file,
 * locates the parameter list, and offers one smart-priority lookup per parameter.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocParamReference;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSDocParamReferenceCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    JSCompletionUtil.addCompletions(parameters, result, JSDocParamReference.class, (reference, params, resultSet) -> {
      JSDocParamReference paramReference = reference;
      addVariants(paramReference, params, resultSet);
    });
  }

  private static void addVariants(JSDocParamReference reference, CompletionParameters params, CompletionResultSet resultSet) {
    // The assertions require the reference to sit inside a JSDoc comment that has an original
    // counterpart. Completion works on a copy of the file, so the comment is mapped back before
    // the parameter list is looked up.
    final JSDocComment comment = PsiTreeUtil.getParentOfType(reference.getElement(), JSDocComment.class);
    assert comment != null;
    final JSDocComment originalComment = (JSDocComment)CompletionUtilCoreImpl.getOriginalElement(comment);
    assert originalComment != null;
    final JSParameterList parameterList = JSDocParamReference.findParameterList(originalComment);
    // When no parameter list is found for the comment, nothing is offered.
    if (parameterList == null) {
      return;
    }
    // A parameter without a name yields an empty-string lookup through notNullize instead of
    // failing.
    List<LookupElement> elements = ContainerUtil.map(parameterList.getParameterVariables(), (JSParameter parameter) -> JSLookupUtilImpl
      .createPrioritizedLookupItem(parameter, StringUtil.notNullize(parameter.getName()), JSLookupPriority.SMART_PRIORITY));
    resultSet.addAllElements(elements);
  }
}
