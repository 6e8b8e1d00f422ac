/*
 * Builds TypeScript completion items that fill a call's arguments with parameter names from a
 * function whose signature matches. For each delegation candidate the util reports, it asks which
 * function to take parameters from. A non-null answer becomes one multi-parameter lookup item that
 * joins the names with ", " and carries an exotic local-scope priority.
 */
package com.intellij.lang.typescript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.completion.JSCompletionUtil;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.ecmascript6.TypeScriptDelegatingMethodsUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptSameSignatureCallParametersContributor {
  @Nullable
  public static List<LookupElement> getSameSignatureCallItems(@NotNull JSReferenceExpression location) {
    List<LookupElement> matches = new ArrayList<>();
    TypeScriptDelegatingMethodsUtil.processDelegationCandidates(location, (methodExpression, container, candidateFunction, lastParameter, targetMethodParameterList) -> {
          // Out-parameter set by getMethodToTakeParametersFrom, then passed on to decide which
          // parameter array supplies the names.
          final Ref<Boolean> invertedOrder = Ref.create(false);
          JSFunction methodToTakeParametersFrom =
      TypeScriptDelegatingMethodsUtil.getMethodToTakeParametersFrom(methodExpression, container, candidateFunction, lastParameter, targetMethodParameterList, invertedOrder, false);
          if (methodToTakeParametersFrom != null) {
            matches.add(createParametersLookupElement(lastParameter.getParameters(), methodToTakeParametersFrom.getParameters(), invertedOrder.get()));
          }
        }, false);
    // An empty result is turned into null, so callers must null-check rather than test for
    // emptiness.
    return matches.size() == 0 ? null : matches;
  }

  @NotNull
  private static LookupElement createParametersLookupElement(final JSParameterListElement @NotNull [] parameters, final JSParameterListElement @NotNull [] fromParameters,
                                                             final boolean inverted) {
    // Parameters named a and b give the text "a, b". When inverted, the names come from
    // fromParameters instead.
    final String lookupString = StringUtil.join(inverted ? fromParameters : parameters, parameter -> parameter.getName(), ", ");
    return JSCompletionUtil.withJSLookupPriority(JSLookupUtilImpl.createMultiparamCompletionItem(null, lookupString), JSLookupPriority.LOCAL_SCOPE_MAX_PRIORITY_EXOTIC);
  }
}
