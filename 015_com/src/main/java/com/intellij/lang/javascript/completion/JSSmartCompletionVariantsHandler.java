/*
 * Builds type-aware ("smart") completion variants for JavaScript references. It delegates to the
 * contributor registered for the expression's language. When the completed expression is a call
 * argument followed by a required parameter, it forces a comma tail onto every variant.
 * Separately, isAcceptableVariant checks candidate elements against an expected type. It depends
 * on a ProcessingContext created by initProcessingContext, which stores the place used for type
 * evaluation and caches each verdict by type text.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.CommaTailType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSmartCompletionVariantsHandler {

  private static final Key<PsiElement> ourPlaceKey = Key.create("place");

  @Nullable
  static List<LookupElement> getSmartVariants(@NotNull JSReferenceExpression expr) {
    // With no smart contributor registered for this language the result is null, as it is when the
    // contributor itself returns null.
    JSSmartCompletionContributor contributor = JSSmartCompletionContributor.EP_NAME.forLanguage(expr.getLanguage());
    if (contributor == null) return null;
    List<LookupElement> variants = contributor.getSmartCompletionVariants(expr);
    return variants != null ? wrapVariants(variants, expr) : null;
  }

  @NotNull
  private static List<LookupElement> wrapVariants(@NotNull List<LookupElement> variants, PsiElement expr) {
    if (!variants.isEmpty()) {
      PsiElement parent = expr.getParent();
      if (parent instanceof JSArgumentList) {
        final JSArgumentList argumentList = (JSArgumentList)parent;
        JSParameterItem parameter = JSResolveUtil.findParameterForUsedArgument(((JSExpression)expr), argumentList);
        if (parameter instanceof JSParameter) {
          JSParameterListElement[] parameters = ((JSParameterList)((JSParameter)parameter).getParent()).getParameters();
          int index = ArrayUtil.indexOf(parameters, parameter);
          // A comma is forced only when a following parameter exists and is neither optional nor
          // rest. In f(a, b), completing the first argument gets ", " appended; with b? or ...b it
          // does not.
          if (index >= 0 && index + 1 < parameters.length) {
            final JSParameterListElement nextParameter = parameters[index + 1];
            if (!nextParameter.isOptional() && !nextParameter.isRest()) {
              for (Object o : variants) {
                // The tail type is stored on the delegate, because prioritized wrappers hide the
                // element that the insert handler reads.
                if (o instanceof PrioritizedLookupElement) o = ((PrioritizedLookupElement)o).getDelegate();
                if (o instanceof LookupElement) {
                  ((LookupElement)o).putUserData(JSInsertHandler.FORCED_TAIL_TYPE, CommaTailType.INSTANCE);
                }
              }
            }
          }
        }
      }
    }
    return variants;

  }

  /**
   * Any non-getter function matches an expected primitive function type without further type
   * checks.
   */
  public static boolean isAcceptableVariant(PsiElement element, @NotNull final JSType expectedType, final ProcessingContext processingContext) {
    if (expectedType instanceof JSPrimitiveFunctionType && element instanceof JSFunction && !((JSFunction)element).isGetProperty()) {
      return true;
    }
    // The place comes from initProcessingContext; a context not created there supplies no place
    // for type evaluation.
    JSType elementType = JSTypeImpl.fromElement(element, processingContext.get(ourPlaceKey));
    if (elementType == null) {
      return false;
    }
    String typeText = elementType.getTypeText();
    // Verdicts are cached in the context under the type's text, so repeated candidates of the same
    // type across one completion pass are checked once.
    Boolean aBoolean = (Boolean)processingContext.get(typeText);
    if (aBoolean == Boolean.TRUE) return true;
    if (aBoolean == Boolean.FALSE) return false;

    // Both checks must pass: assignment without coercion, and direct assignability evaluated with
    // the same context.
    final boolean result = JSTypeUtils.typeCanBeAssignedWithoutCoercion(expectedType, elementType) &&
                       expectedType.isDirectlyAssignableType(elementType, processingContext);
    processingContext.put(typeText, result ? Boolean.TRUE:Boolean.FALSE);
    return result;
  }

  public static ProcessingContext initProcessingContext(PsiElement place) {
    ProcessingContext processingContext = new ProcessingContext();
    processingContext.put(ourPlaceKey, place);
    return processingContext;
  }
}
