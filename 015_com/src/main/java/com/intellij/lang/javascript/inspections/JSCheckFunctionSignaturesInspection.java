/*
 * Weak-warning inspection that checks call sites against resolved function signatures and checks
 * functions against the members they override. A call on a reference or super resolves its target;
 * a single resolve result flagged as an argument-type mismatch is still used so the signature
 * checker can report it. The myCheckGuessedTypes option decides whether functions without an
 * explicitly declared signature are checked. With one overridden member, each parameter and return
 * mismatch is reported with an optional JSDoc fix; with several, only a generic message appears
 * when none is compatible.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSImportHandlingUtil;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.JSFunctionSignatureChecker;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.fixes.ChangeJSDocTypeFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.Objects;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCheckFunctionSignaturesInspection extends JSInspection {
  /**
   * Derived from the class itself, so the value follows the class name.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(JSCheckFunctionSignaturesInspection.class);

  /**
   * The options panel binds to this field by the name "myCheckGuessedTypes", so renaming it breaks
   * the checkbox; when false, functions whose signature is not explicitly declared are skipped.
   */
  public boolean myCheckGuessedTypes;

  @Override
  public @NotNull HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }

  @Override
  public JComponent createOptionsPanel() {
    return createSingleCheckboxOptionsPanelWithHint(JavaScriptBundle.message("js.check.function.signature.guess.optionality"),
                                                    JavaScriptBundle.message("js.check.function.signature.guess.optionality.hint"),
                                                    "myCheckGuessedTypes");
  }

  protected boolean isAllowedToCheckCallExpression(JSCallExpression expr) {
    final DialectOptionHolder dialect = DialectDetector.dialectOfElement(expr);
    // An element with no detected dialect is still checked; TypeScript and Flow are excluded, and
    // subclasses can override this filter.
    return dialect == null || (!dialect.isTypeScript && dialect != DialectOptionHolder.FLOW);
  }

  @Override
  protected @NotNull JSElementVisitor createVisitor(final @NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSCallExpression(JSCallExpression expression) {
        if (!isAllowedToCheckCallExpression(expression)) return;

        JSExpression methodExpression = expression.getMethodExpression();
        // Unwrapping lets a call written as (foo)(1) be treated like foo(1).
        if (methodExpression instanceof JSParenthesizedExpression) {
          methodExpression = JSUtils.unparenthesize(methodExpression);
        }
        if (methodExpression instanceof JSReferenceExpression || methodExpression instanceof JSSuperExpression) {
          final PsiReference ref = methodExpression.getReference();
          if (ref == null) return;
          PsiElement resolved = ref.resolve();
          // When plain resolution fails, the target is recovered only from a single result whose
          // problem key marks an argument-type mismatch, so such calls still get their arguments
          // checked.
          if (resolved == null && ref instanceof PsiPolyVariantReference) {
            resolved = reportIncompleteAsArgumentTypesMismatch(((PsiPolyVariantReference)ref).multiResolve(false));
          }
          if (resolved != null && resolved.isValid()) {
            boolean checkFunction = true;
            // With the option off, a resolved target whose possible function is a JSFunction
            // without an explicit signature is skipped; any other function item is still checked.
            if (!myCheckGuessedTypes) {
              JSFunctionItem possibleFunction = JSPsiImplUtils.calculatePossibleFunction(resolved, methodExpression, true);
              if (possibleFunction instanceof JSFunction &&
                  !JSPsiImplUtils.signatureIsExplicitlyDeclared(possibleFunction)) {
                checkFunction = false;
              }
            }
            if (checkFunction) {
              JSFunctionSignatureChecker checker = getFunctionSignatureChecker(expression);
              checker.checkFunction(expression, resolved);
            }
          }
        }
        else if (methodExpression instanceof JSFunctionExpression &&
                 (myCheckGuessedTypes ||
                  JSPsiImplUtils.signatureIsExplicitlyDeclared((JSFunctionExpression)methodExpression))) {
          // A function expression called directly after unwrapping is checked against itself, but
          // only if its signature is explicit or guessed types are enabled.
          JSFunctionSignatureChecker checker = getFunctionSignatureChecker(expression);
          checker.checkFunction(expression, methodExpression);
        }
        else if (methodExpression instanceof JSArrayLiteralExpression && expression instanceof JSNewExpression) {
          // For a new expression whose callee is an array literal, the initializing type gives the
          // element type name, and every non-null element must be assignable to it.
          final PsiElement typedElement = ((JSNewExpression)expression).getArrayInitializingType();
          if (typedElement != null) {
            // The type text is resolved through imports in the context of the call, so an imported
            // short name maps to its full name.
            final String typeName = JSImportHandlingUtil.resolveTypeName(typedElement.getText(), expression);
            ((JSArrayLiteralExpression)methodExpression).getExpressionStream().filter(Objects::nonNull).forEach(
              expr -> getTypeChecker(expr, holder).checkExpressionIsAssignableToTypeAndReportError(expr,
                                                                                                   typeName,
                                                                                                   "javascript.vector.literal.element.type.mismatch",
                                                                                                   null,
                                                                                                   true)
            );
          }
        }
      }

      private @NotNull JSFunctionSignatureChecker getFunctionSignatureChecker(@NotNull PsiElement context) {
        // The checker comes from the dialect-specific analysis factory of the context and reports
        // into this visitor's holder.
        return JSAnalysisHandlersFactory.forElement(context).getFunctionSignatureChecker(holder);
      }

      @Override
      public void visitJSFunctionExpression(JSFunctionExpression function) {
        checkSignatureMatchesOverridden(function);
      }

      @Override
      public void visitJSFunctionDeclaration(JSFunction function) {
        checkSignatureMatchesOverridden(function);
      }

      private void checkSignatureMatchesOverridden(final JSFunction function) {
        if (!DialectDetector.isJavaScript(function)) {
          return;
        }
        // Only the nearest overridden members are compared; an empty result means there is nothing
        // to check.
        Collection<JSPsiElementBase> overridden = JSInheritanceUtil.findNearestOverriddenMembers(function, true);
        if (overridden.isEmpty()) {
          return;
        }
        JSParameterListElement[] parameters = function.getParameters();
        // With exactly one overridden member, detailed problems are reported; if its signature
        // cannot be computed, the function is left alone.
        if (overridden.size() == 1) {
          JSFunctionItem overriddenSignature = JSPsiImplUtils.calculatePossibleFunction(overridden.iterator().next(), null, false);
          if (overriddenSignature == null) {
            return;
          }
          checkCompatibleSignature(function, parameters, overriddenSignature, true);
        }
        else {
          // With several overridden members each is checked without reporting and the loop returns
          // at the first compatible one; a member whose signature cannot be computed counts as
          // neither compatible nor reported.
          for (JSPsiElementBase eachOverridden : overridden) {
            JSFunctionItem eachOverriddenSignature = JSPsiImplUtils.calculatePossibleFunction(eachOverridden, null, false);
            if (eachOverriddenSignature != null && checkCompatibleSignature(function, parameters, eachOverriddenSignature, false)) {
              return; // is compatible to at least one
            }
          }

          // not compatible with any of them: report a problem
          PsiElement problemElement = function.getNameIdentifier();
          if (problemElement == null) {
            problemElement = function;
          }
          holder.registerProblem(problemElement,
                                 JavaScriptBundle.message("javascript.validation.message.function.override.incompatible.signature.generic"));
        }
      }

      private boolean checkCompatibleSignature(JSFunction function,
                                               JSParameterListElement[] parameters,
                                               JSFunctionItem overriddenSignature,
                                               boolean reportProblems) {
        final PsiFile file = overriddenSignature.getContainingFile();
        // Members from predefined library files are treated as compatible, as are those without an
        // explicitly declared signature.
        if (file instanceof JSFile && ((JSFile)file).isPredefined()) {
          return true;
        }
        if (!JSPsiImplUtils.signatureIsExplicitlyDeclared(overriddenSignature)) {
          return true;
        }
        // One cached processing context is shared by all parameter comparisons and the return-type
        // comparison of this signature.
        ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(overriddenSignature);
        JSParameterItem[] overriddenParameters = overriddenSignature.getParameters();
        // A count mismatch, such as an overridden (a, b) against an overriding (a), ends the check
        // before any type comparison; it is reported on the parameter list when one exists, and
        // returns false even when nothing is reported.
        if (overriddenParameters.length != parameters.length) {
          if (reportProblems) {
            final String overriddenSignatureAsString = JSFormatUtil.buildFunctionSignaturePresentation(overriddenSignature);
            JSParameterList parameterList = function.getParameterList();
            if (parameterList != null) {
              holder.registerProblem(parameterList,
                                     JavaScriptBundle.message(
                                       "javascript.validation.message.function.override.incompatible.signature",
                                       overriddenSignatureAsString));
            }
          }
          return false;
        }
        boolean result = true;
        for (int i = 0; i < parameters.length; i++) {
          JSType parameterType = parameters[i].getJSType();
          JSType overriddenParameterType = overriddenParameters[i].getInferredType();
          // Pairs with an unknown type on either side, or an overridden type holding a foreign
          // generic parameter, are skipped; the loop keeps going after a mismatch so every bad
          // parameter gets its own report.
          if (parameterType != null && overriddenParameterType != null &&
              !JSTypeUtils.hasForeignGenericParameter(overriddenParameterType) &&
              !JSTypeUtils.areTypesCompatible(parameterType, overriddenParameterType, processingContext, function)) {
            if (reportProblems && parameters[i] instanceof JSNamedElement) {
              // A JSDoc on the parameter or on the function decides whether the JSDoc type fix is
              // offered.
              final boolean hasJSDoc = parameters[i] instanceof JSPsiElementBase
                                       ? ((JSPsiElementBase)parameters[i]).hasJSDoc() || function.hasJSDoc()
                                       : function.hasJSDoc();
              registerTypeMismatchProblem(hasJSDoc, (JSNamedElement)parameters[i], overriddenParameterType);
            }
            result = false;
          }
        }
        JSType overriddenResultType = overriddenSignature.getReturnType();
        JSType resultType = function.getReturnType();
        // A void or unknown overridden return type accepts anything; otherwise the overriding
        // result type must be directly assignable to the overridden one.
        if (overriddenResultType != null && resultType != null &&
            !(overriddenResultType instanceof JSVoidType) &&
            !JSTypeUtils.hasForeignGenericParameter(overriddenResultType)
            && !overriddenResultType.isDirectlyAssignableType(resultType, processingContext)) {
          if (reportProblems) {
            registerTypeMismatchProblem(function.hasJSDoc(), function, overriddenResultType);
          }
          result = false;
        }
        return result;
      }

      private void registerTypeMismatchProblem(final boolean hasJSDoc,
                                               @NotNull final JSNamedElement typedElement,
                                               @NotNull final JSType overriddenType) {
        // The overridden type is shown in presentable form inside the message.
        final String overriddenTypeString = overriddenType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
        String message =
          JavaScriptBundle.message("javascript.validation.message.function.method.invalid.overridden.parameter.type", overriddenTypeString);
        final LocalQuickFix[] fixes;
        // The fix edits a JSDoc type, so it is offered only when a JSDoc exists; otherwise the
        // problem carries no fixes.
        if (hasJSDoc) {
          fixes = new LocalQuickFix[]{new ChangeJSDocTypeFix(typedElement, overriddenType)};
        }
        else {
          fixes = LocalQuickFix.EMPTY_ARRAY;
        }
        // The name identifier is highlighted when present, else the whole element, such as an
        // anonymous function.
        PsiElement valueToHighlight = typedElement.getNameIdentifier();
        if (valueToHighlight == null) valueToHighlight = typedElement;

        holder.registerProblem(valueToHighlight, message, fixes);
      }
    };
  }

  /**
   * Returns the element of the sole resolve result when that result carries the argument-type
   * mismatch problem key, and null for zero, several or differently flagged results.
   */
  public static @Nullable PsiElement reportIncompleteAsArgumentTypesMismatch(final ResolveResult @NotNull [] resolveResults) {
    return resolveResults.length == 1 &&
           resolveResults[0] instanceof JSResolveResult &&
           ((JSResolveResult)resolveResults[0]).getResolveProblemKey() == "javascript.argument.types.mismatch"
           ? resolveResults[0].getElement() : null;
  }

  private static @NotNull JSTypeChecker getTypeChecker(PsiElement context, ProblemsHolder holder) {
    // Taken from the dialect-specific factory of each element, so array elements are checked with
    // the type checker matching their own context.
    return JSAnalysisHandlersFactory.forElement(context).getTypeChecker(holder);
  }
}
