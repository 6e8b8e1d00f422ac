/*
 * Suggests names for a parameter of a function expression, taken from the parameters of the
 * function type expected at that position. The expected type is found through the dialect handlers
 * and reduced with JSTypeUtils.getValuableType. If it is a function type whose source is a
 * function item, the position of the parameter being completed picks the matching expected
 * parameter name. When the function has just one parameter and more are expected, all expected
 * names are also offered joined as a single item.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 A completer for parameters of anonymous functions, which provides parameter names declared in the expected functional type.
 */
public class JSParameterCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters completionParameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement parent = completionParameters.getPosition().getParent();
    // Relies on the caret token sitting directly inside a parameter; with assertions enabled any
    // other position fails here.
    assert parent instanceof JSParameter;
    final JSFunction function = ((JSParameter)parent).getDeclaringFunction();
    // Function declarations and other function kinds get no suggestions, since only function
    // expressions have their expected type looked up.
    if (!(function instanceof JSFunctionExpression)) return;
    JSType type = JSDialectSpecificHandlersFactory.findExpectedType((JSFunctionExpression)function);
    type = JSTypeUtils.getValuableType(type);
    if (type instanceof JSFunctionTypeImpl) {
      PsiElement sourceElement = type.getSource().getSourceElement();
      if (sourceElement instanceof JSFunctionItem) {
        final JSParameterItem[] expectedParameters = ((JSFunctionItem)sourceElement).getParameters();
        final JSParameterItem[] functionParameters = function.getParameters();
        // Stays -1 when the parent is not found among the function's parameters by identity, which
        // makes the method return at the range check below.
        int paramIndex = -1;
        for (int i = 0; i < functionParameters.length; i++) {
          if (parent == functionParameters[i]) {
            paramIndex = i;
            break;
          }
        }
        // completing the only parameter of the function: offer all expected parameter names at once
        if (paramIndex == 0 && functionParameters.length == 1 && expectedParameters.length > 1) {
          StringBuilder parameters = new StringBuilder();
          for (JSParameterItem expectedParameter : expectedParameters) {
            if (parameters.length() > 0) {
              parameters.append(", ");
            }
            parameters.append(expectedParameter.getName());
          }
          result.addElement(JSLookupUtilImpl.createMultiparamCompletionItem(sourceElement, parameters.toString()));
        }
        // The joined item is added before this check, so with a single parameter both it and the
        // first expected name are offered. Example: expected (a, b) and the caret in the third of
        // three parameters gives index 2, which is out of range, so nothing is added.
        if (paramIndex < 0 || paramIndex >= expectedParameters.length) {
          return;
        }
        String name = expectedParameters[paramIndex].getName();
        // An expected parameter without a name adds no item.
        if (name != null) {
          result.addElement(LookupElementBuilder.create(sourceElement, name).withIcon(PlatformIcons.PARAMETER_ICON));
        }
      }
    }
  }
}
