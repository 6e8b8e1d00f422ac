/*
 * Builds the head of an extracted function as text from the settings and the signature context,
 * ending with a space so that the caller can append the body. One of three shapes is chosen, in
 * this order: a class member for a non-ActionScript class scope; a function expression assigned to
 * a property, to a class reference or to a variable; or a plain function declaration, which gets
 * visibility and static only for ActionScript class members. The parameter text follows the
 * handler's ordered parameters, and the class-reference lookups walk the enclosing functions up to
 * the chosen scope.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** The extracted function's text up to its body, for the settings in a context: declaration, member or expression. */
public class ExtractedFunctionSignatureGenerator {
  public String fun(JSExtractFunctionSettings settings, JSSignatureContext context) {
    JSExtractFunctionHandler.IntroductionScope scope = settings.getIntroductionScope();
    // Only TypeScript and ActionScript write types on parameters and the return; other dialects
    // get bare names.
    boolean typed = context.isTypeScript() || context.isActionScript();
    String keywords = (context.isAsync() ? "async " : "");
    String star = context.isGenerator() ? "*" : "";
    StringBuilder b = new StringBuilder();
    String parameters = "(" + parameters(settings, typed) + ")";
    // A null return type, or one written as "*", is left out; for example, a return type of number
    // in TypeScript gives ":number".
    String returnType = typed && scope.returnType != null && !"*".equals(scope.returnType) ? ":" + scope.returnType : "";
    if (scope.isClassContext() && !context.isActionScript()) {
      // Package-local has no TypeScript keyword, so it writes nothing, as does a null visibility;
      // PRIVATE becomes "private ".
      if (context.isTypeScript() && settings.getVisibility() != null && settings.getVisibility() != JSAttributeList.AccessType.PACKAGE_LOCAL) {
        b.append(StringUtil.toLowerCase(settings.getVisibility().name())).append(' ');
      }
      if (settings.makeStatic()) b.append("static ");
      b.append(keywords).append(star).append(settings.getMethodName()).append(parameters).append(returnType);
    }
    else if (settings.makeFunctionExpression()) {
      String function = keywords + "function" + star + parameters + returnType;
      PsiElement classRef = findClassRefForScope(context.getContextElement(), scope.parent);
      // Inside an object literal the function becomes a property. Otherwise it is assigned onto
      // the class reference of the enclosing member function, and failing that it is bound to a
      // new variable, for example "const foo = function(a)" where block-scoped declarations exist.
      if (JSExtractFunctionHandler.isPropertyContext(scope.parent)) b.append(settings.getMethodName()).append(": ").append(function);
      else if (classRef != null) b.append(classRef.getText()).append('.').append(settings.getMethodName()).append(" = ").append(function);
      else b.append(hasConst(context) ? "const " : "var ").append(settings.getMethodName()).append(" = ").append(function);
    }
    else {
      // Only ActionScript class members get visibility and static in this branch, because every
      // other class context took the first branch.
      if (context.isActionScript() && scope.isClassContext()) {
        JSAttributeList.AccessType visibility = settings.getVisibility();
        if (visibility != null && visibility != JSAttributeList.AccessType.PACKAGE_LOCAL) {
          b.append(StringUtil.toLowerCase(visibility.name())).append(' ');
        }
        if (settings.makeStatic()) b.append("static ");
      }
      b.append(keywords).append("function").append(star).append(' ').append(settings.getMethodName()).append(parameters).append(returnType);
    }
    return b.append(' ').toString();
  }

  /** As a declaration that stands for no variable: const where the dialect has block-scoped declarations. */
  private static boolean hasConst(JSSignatureContext context) {
    return com.intellij.lang.javascript.DialectDetector.hasFeature(context.getContextElement(),
                                                                    com.intellij.lang.javascript.dialects.JSLanguageFeature.LET_DEFINITIONS);
  }

  /** The parameters in their order, unchecked ones left out; the caller's {@code arguments} comes last. */
  private static String parameters(JSExtractFunctionSettings settings, boolean typed) {
    JSExtractFunctionSettings.ParametersInfo info = JSExtractFunctionHandler.getNotNullParametersInfo(settings);
    List<String> parameters = new ArrayList<>();
    boolean arguments = false;
    for (JSNamedElement variable : JSExtractFunctionHandler.getOrderedParameters(info)) {
      // A reference to the caller's arguments object gets no rename and no type; it is noted and
      // added once at the end, wherever it came in the order.
      if (JSExtractFunctionHandler.isArgumentsReference(variable)) {
        arguments = true;
        continue;
      }
      JSExtractFunctionSettings.ParameterInfo option = info.variableOptions.get(variable);
      // A variable the user unchecked is left out; a variable with no option entry keeps its own
      // name and gets no type.
      if (option != null && !option.used) continue;
      String name = option != null ? option.name : variable.getName();
      parameters.add(typed && option != null && option.type != null ? name + ":" + option.type : name);
    }
    if (arguments) parameters.add("arguments");
    return StringUtil.join(parameters, ", ");
  }

  /**
   * The object a function expression holding the element is assigned to as a member ({@code this.m = function..} or
   * {@code X.prototype.m = function..}): where there is one, the function's own scope is no place for the extracted one.
   */
  public static PsiElement findClassRef(PsiElement element) {
    JSFunction function = element instanceof JSFunction ? (JSFunction)element : PsiTreeUtil.getParentOfType(element, JSFunction.class);
    if (!(function instanceof JSFunctionExpression) || !(function.getParent() instanceof JSAssignmentExpression)) return null;
    JSExpression target = ((JSAssignmentExpression)function.getParent()).getLOperand();
    // A definition wrapper on the assignment target is unwrapped to reach the reference beneath
    // it.
    if (target instanceof com.intellij.lang.javascript.psi.JSDefinitionExpression) {
      target = ((com.intellij.lang.javascript.psi.JSDefinitionExpression)target).getExpression();
    }
    if (!(target instanceof JSReferenceExpression)) return null;
    JSExpression qualifier = ((JSReferenceExpression)target).getQualifier();
    // For "X.prototype.m = function" the element returned is "X.prototype", so the caller writes
    // "X.prototype.newName = function" for the extracted function.
    if (qualifier instanceof JSThisExpression) return qualifier;
    if (qualifier instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)qualifier).getReferenceName())) {
      return qualifier;
    }
    return null;
  }

  /** The class reference of the member function whose next scope out is the given one (the function is put beside it). */
  public static PsiElement findClassRefForScope(PsiElement contextElement, PsiElement scopeParent) {
    // Walks outward through the enclosing functions; once a function is not strictly inside the
    // scope's parent, none further out can be, so the walk stops with null.
    for (JSFunction function = PsiTreeUtil.getParentOfType(contextElement, JSFunction.class); function != null;
         function = PsiTreeUtil.getParentOfType(function, JSFunction.class)) {
      if (!PsiTreeUtil.isAncestor(scopeParent, function, true)) return null;
      PsiElement ref = findClassRef(function);
      // A member function counts only if its nearest enclosing block is exactly the scope's
      // parent, so the new function is assigned on the same reference right beside it.
      if (ref != null && PsiTreeUtil.getParentOfType(function, JSBlockStatement.class) == scopeParent) return ref;
    }
    return null;
  }
}
