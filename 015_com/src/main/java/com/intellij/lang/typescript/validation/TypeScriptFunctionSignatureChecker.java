/*
 * Specializes the JavaScript function-signature checker for TypeScript call and `new` expressions.
 * Signature problems go to the place that ValidateTypesUtil picks. They are errors when the callee
 * reference resolves strictly and weak warnings otherwise. For `new` expressions, each resolve
 * result first gets extra checks and then goes to the base handling: imports are followed to the
 * elements they reference, classes are checked for being abstract or interfaces, and other targets
 * are checked through their resolved type. A visited set, created fresh for each resolve result
 * the base class hands in, stops the import walk from revisiting an element.
 */
package com.intellij.lang.typescript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.validation.JSFunctionSignatureChecker;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionSignatureChecker extends JSFunctionSignatureChecker {

  public TypeScriptFunctionSignatureChecker(JSTypeChecker typeChecker) {
    super(typeChecker);
  }

  @Override
  protected void registerProblem(final JSCallExpression method,
                                 final @NotNull @InspectionMessage String message,
                                 final LocalQuickFix... quickFixes) {
    // The reported place is derived from both the call and its argument list, not from the call
    // alone.
    PsiElement place = ValidateTypesUtil.getPlaceForSignatureProblem(method, method.getArgumentList());
    var highlightType = ProblemHighlightType.GENERIC_ERROR;
    var methodExpr = method.getMethodExpression();
    // Only reference callees can downgrade the severity; any other callee shape keeps
    // GENERIC_ERROR.
    if (methodExpr instanceof JSReferenceExpression) {
      if (!TypeScriptUtil.resolveIsStrict((JSReferenceExpression)methodExpr)) {
        // in given context, we cannot be sure, that compiled invocation is wrong
        highlightType = ProblemHighlightType.WEAK_WARNING;
      }
    }
    myTypeChecker.registerProblem(place, message, highlightType, quickFixes);
  }

  @Override
  protected boolean isCallableType(boolean isNew, @NotNull JSType type, PsiElement context) {
    // Each union member is checked recursively, and the first member that fails rejects the whole
    // union. In that case the base check never sees the union itself.
    if (type instanceof JSUnionType) {
      for (JSType t : ((JSUnionType)type).getTypes()) {
        if (!isCallableType(isNew, t, context)) return false;
      }
    }
    // Non-union types, and unions whose members all passed, still have to satisfy the base check.
    return super.isCallableType(isNew, type, context);
  }

  @Override
  protected boolean obtainNextMatchedParams(final int[] matchedParams, final JSParameterItem[] expectedParameters) {
    // Both arrays are ignored and false is returned for every input.
    return false;
  }

  private boolean processMethodExpressionResolveResult(JSCallExpression method, JSReferenceExpression methodExpression,
                                                       PsiElement resolveResult, JSType type,
                                                       @NotNull Set<PsiElement> visited) {
    // The extra checks apply only to `new` expressions; plain calls fall straight through to the
    // base handling.
    if (method instanceof JSNewExpression) {
      if (resolveResult instanceof TypeScriptImportStatement) {
        for (PsiElement referencedElement : ((TypeScriptImportStatement)resolveResult).findReferencedElements()) {
          // `visited.add` is false for an element already seen, so a repeated or cyclic import is
          // not walked again. The first false from a referenced element returns false at once,
          // before the import itself reaches the base handling.
          if (visited.add(referencedElement)
              && !processMethodExpressionResolveResult(method, methodExpression, referencedElement, type, visited)) {
            return false;
          }
        }
      }
      else if (resolveResult instanceof TypeScriptClass) {
        // A registered abstract-class or interface problem ends processing with false, so the base
        // handling is skipped.
        if (checkClassInstantiate(method, resolveResult)) return false;
      }
      else {
        JSType typeToCheck = JSTypeUtils.getValuableType(type);
        if (typeToCheck instanceof JSResolvableType) {
          JSResolvedTypeInfo typeInfo = ((JSResolvableType)typeToCheck).resolveType();
          // Unlike the class branch, an abstract resolved type is reported but does not stop
          // processing, so the base handling still runs.
          if (typeInfo.isAbstract()) {
            myTypeChecker.registerProblem(
              method, JavaScriptBundle.message("typescript.validation.message.abstract.class.be.created",
                                               typeToCheck.getTypeText(JSType.TypeTextFormat.PRESENTABLE)),
              null);
          }
        }
      }
    }
    // Reached when no check above returned false.
    return super.processMethodExpressionResolveResult(method, methodExpression, resolveResult, type);
  }

  @Override
  protected boolean processMethodExpressionResolveResult(JSCallExpression method, JSReferenceExpression methodExpression,
                                                         PsiElement resolveResult, JSType type) {
    // A new set per call keeps the visited elements scoped to one import walk.
    return processMethodExpressionResolveResult(method, methodExpression, resolveResult, type, new HashSet<>());
  }

  // Reports instantiation of abstract classes and interfaces; returns true if a problem was registered
  private boolean checkClassInstantiate(JSCallExpression method, PsiElement resolveResult) {
    // Results that are not JSClass yield false. Abstractness is tested before the interface check,
    // so at most one of the two problems is registered.
    if (resolveResult instanceof JSClass) {
      JSClass jsClass = (JSClass)resolveResult;
      if (TypeScriptPsiUtil.isAbstractElement(jsClass)) {
        myTypeChecker.registerProblem(
          method, JavaScriptBundle.message("typescript.validation.message.abstract.class.be.created", jsClass.getName()),
          null);
        return true;
      }
      if (jsClass.isInterface()) {
        myTypeChecker.registerProblem(
          method, JavaScriptBundle.message("javascript.interface.can.not.be.instantiated.message"),
          null);
        return true;
      }
    }
    return false;
  }
}
