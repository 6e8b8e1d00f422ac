/*
 * Two entry points. The instance addCompletions suggests a parameter name for a method written in
 * an object literal: it matches the parameter's index against the same-named method in the
 * literal's expected type. The static addCompletions hands property name completion for the
 * enclosing property to the generic provider. The first adds nothing if any step of its lookup
 * yields null or an index out of range.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.completion.JSPropertyNameCompletionProvider;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Completion in object literals' properties (ES6): the value of a shorthand property ({@code {a|}}) gets the names a property
 * may take; a parameter of a method gets the name of that parameter in the method the literal's expected type declares.
 */
public class ES6PropertyCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // The caret's parent is the candidate parameter, and the enclosing function property supplies
    // the method name used for the lookup.
    PsiElement parameter = parameters.getPosition().getParent();
    JSFunctionProperty method = PsiTreeUtil.getParentOfType(parameter, JSFunctionProperty.class);
    if (!(parameter instanceof JSParameter) || method == null || method.getName() == null) return;
    // The expected type is asked for the object literal that holds the method, then searched for a
    // property signature with the method's name.
    JSType expected = JSDialectSpecificHandlersFactory.findExpectedType(method.getParent());
    JSRecordType.PropertySignature signature = expected == null ? null : expected.asRecordType().findPropertySignature(method.getName());
    PsiElement declared = signature == null ? null : signature.getMemberSource().getSingleElement();
    // The element that declares that property is resolved to a function item, whose parameter list
    // is the one compared.
    JSFunctionItem function = declared == null ? null : JSPsiImplUtils.calculatePossibleFunction(declared, null, false);
    // Matching is by position: the second parameter written here takes the name of the declared
    // method's second parameter, and an index past the end of that list gives nothing.
    int index = Arrays.asList(method.getParameters()).indexOf(parameter);
    if (function == null || index < 0 || index >= function.getParameters().length) return;
    JSParameterItem item = function.getParameters()[index];
    // The single suggestion is added with smart priority.
    if (item.getName() != null) result.addElement(JSLookupUtilImpl.createPrioritizedLookupItem(null, item.getName(), JSLookupPriority.SMART_PRIORITY));
  }

  /** The names the shorthand property at the position may take. */
  public static void addCompletions(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    JSProperty property = PsiTreeUtil.getParentOfType(parameters.getPosition(), JSProperty.class);
    // Without an enclosing property nothing is added.
    if (property != null) JSPropertyNameCompletionProvider.calcPropertyNameReferenceVariants(property, parameters, result, null);
  }
}
