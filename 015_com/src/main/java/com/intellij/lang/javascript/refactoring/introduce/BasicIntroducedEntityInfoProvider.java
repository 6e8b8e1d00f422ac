/*
 * Suggests variable names first from the name the expression reads or calls, then from its
 * resolved type. The LinkedHashSet keeps that order and drops duplicates. The type text comes from
 * the same type lookup.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Names and type for a variable holding an expression: from the name it reads or calls, and from its type. */
public class BasicIntroducedEntityInfoProvider implements IntroducedEntityInfoProvider {
  private final JSExpression myExpression;
  private final JSExpression[] myOccurrences;
  private final PsiElement myScope;

  public BasicIntroducedEntityInfoProvider(JSExpression expression, JSExpression[] occurrences, PsiElement scope) {
    myExpression = expression;
    myOccurrences = occurrences;
    myScope = scope;
  }

  @Override
  public String[] suggestCandidateNames() {
    Set<String> names = new LinkedHashSet<>();
    // For a call, the callee's name is used: `getUserName()` is taken as the reference
    // `getUserName`.
    JSExpression expression = myExpression instanceof JSCallExpression ? ((JSCallExpression)myExpression).getMethodExpression() : myExpression;
    if (expression instanceof JSReferenceExpression) {
      String name = ((JSReferenceExpression)expression).getReferenceName();
      if (name != null) {
        // A prefix is stripped only when an uppercase letter follows it. So `getUserName` gives
        // `userName` and `isOpen` gives `open`, while `issue` and a bare `get` stay as they are.
        // Only the first matching prefix is stripped.
        for (String prefix : new String[]{"get", "is"}) {
          if (name.length() > prefix.length() && name.startsWith(prefix) && Character.isUpperCase(name.charAt(prefix.length()))) {
            name = StringUtil.decapitalize(name.substring(prefix.length()));
            break;
          }
        }
        // Names that are not identifiers are dropped; the name that is kept is made unique in the
        // scope, with the occurrences passed along.
        if (StringUtil.isJavaIdentifier(name)) {
          names.add(JSNameSuggestionsUtil.ensureUniqueVariableName(name, myScope, Collections.emptySet(), false, myOccurrences));
        }
      }
    }
    JSType type = JSResolveUtil.getExpressionJSType(myExpression);
    // The names found so far are passed in alongside the type-based generation.
    if (type != null) names.addAll(JSNameSuggestionsUtil.generateVariableNamesFromType(type, myScope, names));
    return names.toArray(new String[0]);
  }

  @Override
  public String evaluateType() {
    JSType type = JSResolveUtil.getExpressionJSType(myExpression);
    // Null when the expression's type cannot be resolved.
    return type != null ? type.getTypeText() : null;
  }
}
