/*
 * Decides whether a value or type may be assigned to a target JS type and, when it may not,
 * reports a problem through the injected reporter with a message, an optional narrower range and
 * quick fixes. Entry points for declared type strings, variables, return statements and template
 * literal spans all reach the central expression overload or the type-to-type check. The central
 * overload gets the expression type, skips cases not worth checking, and tests assignability with
 * a ProcessingContext that carries a comparison cache. It then applies ActionScript-style
 * exemptions before building the message and fixes. Message building reruns the comparison with
 * tracking on, so it can show a chain of nested reasons as HTML.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeGuardFixHelper;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.highlighting.TypeGuardSurroundKind;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeAssignableErrorMessage;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTemplateLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeComparingCache;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSStubBasedExpressionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.types.TypeFromUsageDetector;
import com.intellij.lang.javascript.validation.fixes.ChangeJSDocTypeFix;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IntRef;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * Stateless apart from the reporter, so one instance can check many elements; subclasses adjust
 * behaviour through the protected hooks.
 */
public class JSTypeChecker {
  /**
   * Every problem found by this checker is sent through this reporter; nothing is collected
   * locally.
   */
  @NotNull protected final JSProblemReporter<?> myReporter;
  /**
   * Caps how many nested reasons are shown under the main message; with 6 tracked reasons, 3 lines
   * are shown after a "..." line, because 6 > 3 + 1.
   */
  private static final int ERROR_COUNT_LIMIT = 3;

  public JSTypeChecker(@NotNull JSProblemReporter<?> reporter) {
    myReporter = reporter;
  }

  /**
   * Passes a null range, so the reporter's own default range for the element is used.
   */
  public final void registerProblem(PsiElement place,
                                    @InspectionMessage @NotNull String message,
                                    @Nullable ProblemHighlightType highlightType,
                                    LocalQuickFix... fixes) {
    myReporter.registerProblem(place, null, message, highlightType, fixes);
  }

  public final void registerProblem(PsiElement place, TextRange rangeWithin,
                                    @InspectionMessage @NotNull String message,
                                    @Nullable ProblemHighlightType highlightType,
                                    LocalQuickFix... fixes) {
    myReporter.registerProblem(place, rangeWithin, message, highlightType, fixes);
  }

  /**
   * The "*" annotation is treated like a missing type and is not checked. Otherwise the text is
   * turned into a JSType whose source is the expression, and the boolean result of the delegate is
   * dropped.
   */
  public final void checkExpressionIsAssignableToTypeAndReportError(@Nullable final JSExpression expr,
                                                                    @Nullable final String type,
                                                                    @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @NotNull String problemKey,
                                                                    @Nullable final PsiElement typeOwner, boolean widenLiteralTypes) {
    if ("*".equals(type) || type == null || expr == null) {
      return;
    }
    checkExpressionIsAssignableToTypeAndReportError(expr, JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(expr)),
                                                    problemKey, typeOwner, widenLiteralTypes);
  }

  /**
   * @return true if passed to-type is assignable from the `expr` type
   */
  public final boolean checkExpressionIsAssignableToTypeAndReportError(@Nullable final JSExpression expr,
                                                                       @Nullable final JSType jsType,
                                                                       @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @NotNull String problemKey,
                                                                       @Nullable final PsiElement typeOwner,
                                                                       boolean widenLiteralTypes) {
    // Creates a fresh context with a comparing cache for this single check, so repeated
    // sub-comparisons during it are reused.
    final ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCache(expr);
    return checkExpressionIsAssignableToTypeAndReportError(expr, jsType, typeOwner, problemKey, context, widenLiteralTypes);
  }

  /**
   * @return true if passed to-type is assignable from the `expr` type
   */

  public boolean checkExpressionIsAssignableToTypeAndReportError(@Nullable final JSExpression expr,
                                                                 @Nullable final JSType jsType,
                                                                 @Nullable final PsiElement typeOwner,
                                                                 @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @NotNull String problemKey,
                                                                 @Nullable ProcessingContext context,
                                                                 boolean widenLiteralTypes) {
    // Skippable targets count as assignable, so callers see true and nothing is reported.
    if (canSkipTypeChecking(expr, jsType)) {
      return true;
    }

    // With widenLiteralTypes, enum and literal types are expanded against the contextual expected
    // type before comparing.
    final JSType expressionJSType = getExpressionTypeForChecking(expr, widenLiteralTypes);
    return checkExpressionIsAssignableToTypeAndReportError(expr, jsType, typeOwner, problemKey, context, expressionJSType);
  }

  /**
   * Core check. It returns false only after registering a problem: either a plain assignability
   * error, or the ActionScript null-to-numeric coercion warning.
   */
  public boolean checkExpressionIsAssignableToTypeAndReportError(JSExpression expr,
                                                                 @Nullable JSType jsType,
                                                                 @Nullable PsiElement typeOwner,
                                                                 @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @NotNull String problemKey,
                                                                 @Nullable ProcessingContext context,
                                                                 @Nullable JSType expressionJSType) {
    // An unknown expression type gives nothing to compare, so it is accepted.
    if (expressionJSType == null) return true;
    if (skipByExpressionType(expr, expressionJSType)) return true;

    final DialectOptionHolder holder = DialectDetector.dialectOfElement(expr);
    boolean typescriptElement = holder != null && holder.isTypeScript;
    boolean actionScriptElement = holder != null && holder.isECMA4;
    // Outside TypeScript, an expression whose named type is in STATIC context is not checked.
    if (!typescriptElement && expressionJSType instanceof JSNamedType &&
        ((JSNamedType)expressionJSType).isStaticOrInstance() == JSContext.STATIC) {
      return true;
    }

    // Only strict-source expression types are compared, except in ActionScript, where every type
    // is compared.
    if (!(expressionJSType.isSourceStrict() || actionScriptElement)) return true;

    if (!JSResolveUtil.isAssignableJSType(jsType, expressionJSType, context)) {
      final PsiElement expressionTypeSource = expressionJSType.getSourceElement();

      // Parentheses are skipped, so `({})` is judged by the same parent as `{}`.
      final PsiElement parent = JSUtils.getParentSkipParentheses(expressionTypeSource);
      // An empty object literal assigned to a record-valued target is accepted, for example `{}`
      // as a variable initializer. It is not accepted when it sits directly in an argument list, a
      // return statement or a function expression.
      if (expressionTypeSource instanceof JSObjectLiteralExpression &&
          !(parent instanceof JSArgumentList) &&
          !(parent instanceof JSReturnStatement) &&
          !(parent instanceof JSFunctionExpression) &&
          ((JSObjectLiteralExpression)expressionTypeSource).getFirstProperty() == null &&
          JSTypeUtils.getValuableType(jsType) instanceof JSRecordType) {
        return true; // expanding empty object literal to map type
      }

      // Finds the qualifier whose type may allow dynamic members. For `a.b.c()` the callee `a.b.c`
      // is taken and then its qualifier `a.b`. For `new [...]` the check is abandoned.
      JSExpression exprToCheckForProxy = expr;
      if (exprToCheckForProxy instanceof JSCallExpression) {
        exprToCheckForProxy = ((JSCallExpression)exprToCheckForProxy).getMethodExpression();
        if (expr instanceof JSNewExpression && exprToCheckForProxy instanceof JSArrayLiteralExpression) exprToCheckForProxy = null;
      }

      if (exprToCheckForProxy instanceof JSReferenceExpression) {
        exprToCheckForProxy = ((JSReferenceExpression)exprToCheckForProxy).getQualifier();
      }
      // The exemptions below never apply in TypeScript or to literal qualifiers; they rely on
      // ActionScript resolution of the qualifier's type name.
      if (exprToCheckForProxy != null && !(exprToCheckForProxy instanceof JSLiteralExpression) && !typescriptElement) {
        final String typeOfImmediateTarget =
          ActionScriptResolveUtil.getQualifiedExpressionType(exprToCheckForProxy, expr.getContainingFile());

        if (typeOfImmediateTarget != null) {
          final PsiElement typeOfTarget = JSResolveUtil.findType(typeOfImmediateTarget, exprToCheckForProxy, true);
          if (typeOfTarget instanceof JSClass) {
            // XML and XMLList targets accept any member. So does a checked `this` expression of an
            // XML-backed class when the dialect is plain JavaScript or unknown.
            if ("XML".equals(typeOfImmediateTarget)||
                "XMLList".equals(typeOfImmediateTarget) ||
                ((holder == null || holder.isJavaScript()) &&
                 typeOfTarget instanceof XmlBackedJSClass &&
                 expr instanceof JSThisExpression)
               ) {
              return true; // allow this.anyproperty
            }

            // flash.utils.Proxy is looked up with the ECMAScript L4 class resolver in the target's
            // resolve scope, so it is only found where that library is visible.
            final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_L4)
              .getClassResolver();
            final PsiElement parentClass = resolver.findClassByQName("flash.utils.Proxy", typeOfTarget.getResolveScope());

            // Classes inheriting from Proxy accept any member, so assignments through them are not
            // reported.
            if (parentClass instanceof JSClass && JSInheritanceUtil.isParentClass((JSClass)typeOfTarget, (JSClass)parentClass, false)) {
              return true; // descendants of flash.utils.Proxy
            }
          }
        }
      }

      // The detailed message may carry its own range and fixes; those fixes are appended after the
      // generic ones from getFixes.
      AssignableInfoData infoData = buildAssignableErrorMessage(expr, jsType, expressionJSType, holder, problemKey, context);
      @InspectionMessage final String message = infoData.message;
      final Collection<LocalQuickFix> fixes = getFixes(expr, jsType, typeOwner, expressionJSType, context, holder);

      registerProblem(expr, infoData.range, message,
                      ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(expr),
                      ArrayUtil.mergeCollections(fixes, infoData.fixes, LocalQuickFix[]::new));
      return false;
    }
    else {
      // Even when the types are assignable, ActionScript reports the implicit-coercion problem
      // that ValidateTypesUtil.checkIfNullIsAssignedToNumeric detects, using the same fixes as a
      // mismatch.
      if (actionScriptElement && jsType != null && ValidateTypesUtil.checkIfNullIsAssignedToNumeric(expr, jsType, expressionJSType)) {
        registerProblem(expr,
                        JavaScriptBundle.message("javascript.expression.type.implicitly.coerced.to.unrelated.type",
                                                 jsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                                                 expressionJSType.getTypeText(JSType.TypeTextFormat.PRESENTABLE)),
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        getFixes(expr, jsType, typeOwner, expressionJSType, context, holder).toArray(LocalQuickFix.EMPTY_ARRAY));
        return false;
      }
    }

    return true;
  }

  /**
   * Compares two known types with no expression involved. It reuses the message builder but
   * attaches only the fixes that the message chain itself yields is not done here: no fixes are
   * passed, and the whole element is highlighted.
   */
  public boolean checkTypeIsAssignableToTypeAndReportError(@NotNull PsiElement element,
                                                           @NotNull JSType target,
                                                           @NotNull JSType source,
                                                           @NotNull @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String problemKey) {

    // Only the target is tested for skipping; the source type is never checked for null or any
    // here.
    if (canSkipTypeChecking(element, target)) {
      return true;
    }

    final ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCache(element);
    if (JSResolveUtil.isAssignableJSType(target, source, context)) {
      return true;
    }

    AssignableInfoData infoData = buildAssignableErrorMessage(element, target, source, DialectDetector.dialectOfElement(element), problemKey, context);
    registerProblem(element, null, infoData.message, ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(element));
    return false;
  }

  /**
   * Hook for subclasses to accept an expression by its type; the base class never skips.
   */
  protected boolean skipByExpressionType(@NotNull JSExpression expr, @Nullable JSType expressionJSType) {
    return false;
  }

  @Nullable
  private JSType getExpressionTypeForChecking(@Nullable JSExpression expr, boolean widenLiteralTypes) {
    // When expr is null, the unwidened type is returned without looking up a contextual type.
    JSType expressionJSType = getExpressionType(expr);

    if (expr != null && widenLiteralTypes) {
      final JSType contextual = JSDialectSpecificHandlersFactory.findExpectedType(expr, JSExpectedTypeKind.CONTEXTUAL);

      return JSTypeUtils.expandEnumAndLiteralTypeByExpectedType(expressionJSType, contextual);
    }

    return expressionJSType;
  }

  /**
   * Overridable source of the expression type; composite results are simplified before comparison.
   */
  @Nullable
  protected JSType getExpressionType(JSExpression expr) {
    final JSType evaluatedType = JSResolveUtil.getExpressionJSType(expr);
    return JSCompositeTypeImpl.optimizeTypeIfComposite(evaluatedType);
  }

  /**
   * Returns true when checking is pointless. That covers a null type or element, an any type, a
   * stub-based type whose associated expression is this same element, a STATIC named type, and a
   * type that is neither ECMA nor strict and has no function type.
   */
  protected boolean canSkipTypeChecking(@Nullable PsiElement element, @Nullable JSType jsType) {
    if (jsType == null ||
        element == null ||
        jsType instanceof JSAnyType ||
        (jsType instanceof JSStubBasedExpressionType && ((JSStubBasedExpressionType)jsType).findAssociatedExpression() == element)
    ) {
      return true;
    }

    if (jsType instanceof JSNamedType && ((JSNamedType)jsType).isStaticOrInstance() == JSContext.STATIC) return true;

    if (!jsType.isEcma() && !jsType.isSourceStrict() && !JSTypeUtils.hasFunctionType(jsType, false, element)) {
      return true;
    }

    return false;
  }

  /**
   * Empty hook for subclasses; the base class does no reference validation.
   */
  public void checkIfProperTypeReference(JSExpression rOperand) {}

  /**
   * Collects quick fixes for a mismatch. The cast, type-guard, wrapper, implement-members and
   * await fixes depend on the dialect and the shapes of both types. The change-type,
   * change-signature and JSDoc fixes depend on elementToChangeTypeOf.
   */
  @NotNull
  private static Collection<LocalQuickFix> getFixes(final JSExpression expr,
                                                    @NotNull final JSType declaredJSType,
                                                    @Nullable PsiElement elementToChangeTypeOf,
                                                    @NotNull final JSType expressionJSType,
                                                    ProcessingContext context,
                                                    @Nullable DialectOptionHolder holder) {
    // Spread expressions get no fixes at all.
    if (expr instanceof JSSpreadExpression) return ContainerUtil.emptyList();

    Collection<LocalQuickFix> fixes = new ArrayList<>();
    String expressionType = formatTypeForFix(expressionJSType, holder);
    final String declaredTypeText = formatTypeForFix(declaredJSType, holder);
    if (holder != null) {
      // A cast is offered in ActionScript, and in TypeScript only for named targets that are not
      // primitive literal types.
      if ((holder.isTypeScript && declaredJSType instanceof JSNamedType && !(declaredJSType instanceof JSPrimitiveLiteralType)) ||
          holder.isECMA4) {
        final LocalQuickFix insertCastFix = ValidateTypesUtil.jsInsertCastFix(declaredTypeText, expr);

        if (holder.isTypeScript) {
          // In TypeScript, a cast or a type guard only makes sense when one type is assignable to
          // the other in some direction. So it offers the cast plus if-statement and ternary type
          // guards.
          if (declaredJSType.isDirectlyAssignableType(expressionJSType, context) ||
              expressionJSType.isDirectlyAssignableType(declaredJSType, context)) {
            fixes.add(insertCastFix);
            fixes.add(
              JSFixFactory
                .getInstance().createInsertTypeGuardFix(expr, declaredJSType, new TypeScriptTypeGuardFixHelper.JSTypeGuardFixData(
                  TypeGuardSurroundKind.IfStatement, null, null, false, true)));
            fixes.add(
              JSFixFactory
                .getInstance().createInsertTypeGuardFix(expr, declaredJSType, new TypeScriptTypeGuardFixHelper.JSTypeGuardFixData(
                  TypeGuardSurroundKind.Ternary, null, null, false, true)));
          }
          else if (declaredJSType instanceof JSPrimitiveType &&
                   !(declaredJSType instanceof JSLiteralType) &&
                   expressionJSType instanceof JSPrimitiveType) {
            fixes.add(JSFixFactory.getInstance().jsInsertPrimitiveWrapperFix(declaredTypeText, expr));
          }

          // Classifies each union member as the declared type, null or undefined, or something
          // else.
          if (expressionJSType instanceof JSUnionType) {
            List<JSType> types = ((JSUnionType)expressionJSType).getTypes();
            boolean hasNullOrUndefined = false;
            boolean hasOurType = false;
            boolean hasOtherTypes = false;
            for (JSType type : types) {
              if (type.isEquivalentTo(declaredJSType, null, true)) {
                hasOurType = true;
              }
              else if (type instanceof JSNullType || type instanceof JSUndefinedType) {
                hasNullOrUndefined = true;
              }
              else {
                hasOtherTypes = true;
              }
            }

            // For `string | null` given to `string`, only null or undefined stand in the way, so a
            // null-check guard around the expression is offered.
            if (hasNullOrUndefined && hasOurType && !hasOtherTypes) {
              fixes.add(JSFixFactory.getInstance().createInsertTypeGuardFix(
                expr,
                new JSNullType(expressionJSType.getSource()),
                new TypeScriptTypeGuardFixHelper.JSTypeGuardFixData(TypeGuardSurroundKind.IfStatement, null, null, true,
                                                                    TypeScriptTypeGuardFixHelper
                                                                        .canSimplifyNullCheck(Collections.singletonList(
                                                                            declaredJSType)))));
            }
          }
        }
        else {
          fixes.add(insertCastFix);
        }
      }
    }

    // A TypeScript object literal given to a non-primitive target gets an implement-members fix. A
    // second variant is offered when the target record has any optional property.
    if (holder != null && holder.isTypeScript && expr instanceof JSObjectLiteralExpression) {
      if ((!(declaredJSType instanceof JSPrimitiveType))) {
        if (declaredJSType.asRecordType().getProperties().stream().anyMatch(p -> p.isOptional())) {
          fixes.add(JSFixFactory.getInstance().createImplementMembersFix(expr, true));
        }
        fixes.add(JSFixFactory.getInstance().createImplementMembersFix(expr, false));
      }
    }

    // For `Promise<number>` given to `number`, the promise argument is assignable, so inserting
    // `await` is offered.
    if (expressionJSType instanceof JSGenericTypeImpl && JSTypeUtils.isExactlyPromiseLikeType(expressionJSType)) {
      final JSType promiseArg = JSTypeUtils.getSingleGenericArgTypeFromGenericType((JSGenericTypeImpl)expressionJSType, t -> true, false);

      if (promiseArg != null && declaredJSType.isDirectlyAssignableType(promiseArg, context)) {
        fixes.add(JSFixFactory.getInstance().createInsertAwaitFix(expr, false));
      }
    }

    // The inheritance fix is added only when ValidateTypesUtil can create one for these type
    // texts.
    ContainerUtil.addIfNotNull(fixes, ValidateTypesUtil.tryCreateInheritanceFix(declaredTypeText, expressionType, expr));

    // With type syntax available, fixes change declarations directly; without it, they edit JSDoc.
    final boolean hasTypes = DialectDetector.hasFeature(elementToChangeTypeOf, JSLanguageFeature.TYPES);

    if (elementToChangeTypeOf instanceof JSVariable) {
      // A void value gives no type to change a variable to, so only the fixes gathered so far are
      // returned.
      if (expressionJSType instanceof JSVoidType) return fixes;

      final JSVariable variable = (JSVariable)elementToChangeTypeOf;
      boolean hasJSDoc = variable.hasJSDoc();

      // For a parameter, a JSDoc on the declaring function counts as well as one on the parameter
      // itself.
      if (elementToChangeTypeOf instanceof JSParameter) {
        final JSParameter parameter = (JSParameter)elementToChangeTypeOf;
        final JSFunction function = parameter.getDeclaringFunction();
        if (function != null) {
          hasJSDoc = hasJSDoc || function.hasJSDoc();

          if (hasTypes) {
            // When the expression is an argument, the signature change is driven by the whole
            // argument list. Otherwise only this parameter's type is replaced with the expression
            // type.
            if (expr.getParent() instanceof JSArgumentList) {
              fixes.add(JSFixFactory.getInstance().changeSignatureFix(function, (JSArgumentList)expr.getParent()));
            }
            else {
              fixes.add(changeSignatureForSingleParameterFix(function, parameter.getName(), expressionType));
            }
          }
        }
      }
      else if (hasTypes) {
        fixes.add(ValidateTypesUtil.changeTypeFix(variable, expressionType, "javascript.fix.change.type"));
      }

      // The JSDoc fix needs no type syntax, a strict declared type, and a JSDoc on the variable or
      // its function.
      if (!hasTypes && declaredJSType.isSourceStrict() && (hasJSDoc)) {
        fixes.add(new ChangeJSDocTypeFix((JSVariable)elementToChangeTypeOf, expressionJSType));
      }
    }
    else if (elementToChangeTypeOf instanceof JSFunction) {
      JSFunction function = (JSFunction)elementToChangeTypeOf;
      // The new return type is inferred from the returned expression. For null or undefined it is
      // unioned with the declared type, so declared `string` returning null suggests `string |
      // null`.
      JSType typeToUse = TypeFromUsageDetector.getReturnTypeInContext(expressionJSType, null, null, function);

      if (typeToUse instanceof JSNullType || typeToUse instanceof JSUndefinedType) {
        typeToUse = JSCompositeTypeFactory.createUnionType(typeToUse.getSource(), declaredJSType, typeToUse);
      }

      if (hasTypes) {
        final PsiElement parent = function.getParent();

        // Members of a hierarchy get a change-signature fix; other functions get a plain
        // return-type change. Fields holding a function are judged by the field.
        if (JSInheritanceUtil.participatesInMemberHierarchy(parent instanceof JSField ? (JSField)parent : function)) {
          fixes.add(JSFixFactory.getInstance().changeSignatureFix(function, Collections.emptyMap(), formatTypeForFix(typeToUse, holder)));
        }
        else {
          fixes.add(ValidateTypesUtil
                      .changeTypeFix(function, formatTypeForFix(typeToUse, holder), "javascript.fix.set.method.return.type"));
        }
      }
      else if (function.hasJSDoc()) {
        fixes.add(new ChangeJSDocTypeFix(function, typeToUse));
      }
    }

    return fixes;
  }


  /**
   * Checks an initializer or assigned value against a variable. Literal widening is always on, and
   * the variable is passed so fixes can change its type.
   */
  public boolean checkExpressionIsAssignableToVariable(JSVariable variable, @Nullable JSExpression expr,
                                                       @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String problemKey) {
    if (!variable.requiresTypeChecking()) return true;
    JSType variableType = variable.getJSType();
    // An optional variable also accepts undefined, so its type is widened before comparing.
    if (variable instanceof JSOptionalOwner && ((JSOptionalOwner)variable).isOptional()) {
      variableType = TypeScriptTypeGuard.wrapWithUndefined(variableType, null);
    }
    return checkExpressionIsAssignableToTypeAndReportError(expr, variableType, problemKey, variable, true);
  }

  /**
   * Each span type of a template literal type must be assignable to the union of string, boolean,
   * bigint, number, undefined and null. Every failing span is reported separately.
   */
  public void checkTemplateLiteralTypeSpansAssignability(@NotNull TypeScriptTemplateLiteralType literalType) {
    JSType constraint = createTemplateLiteralConstraintType(JSTypeSourceFactory.createTypeSource(literalType, true));

    for (TypeScriptType type : literalType.getTypes()) {
      JSType sourceType = type.getJSType();
      checkTypeIsAssignableToTypeAndReportError(type, constraint, sourceType, "typescript.validate.template.literal.types");
    }
  }

  @NotNull
  private static JSType createTemplateLiteralConstraintType(@NotNull JSTypeSource source) {
    return JSCompositeTypeFactory.createUnionType(source,
                                                  new JSStringType(true, source, JSTypeContext.INSTANCE),
                                                  new JSBooleanType(true, source, JSTypeContext.INSTANCE),
                                                  new JSBigIntType(true, source, JSTypeContext.INSTANCE),
                                                  new JSNumberType(true, source, JSTypeContext.INSTANCE),
                                                  new JSUndefinedType(source),
                                                  new JSNullType(source));
  }

  /**
   * Validates one returned value, taken either from a return statement or from the expression body
   * of a shorthand arrow function, against the enclosing function's return type.
   */
  public void checkTypesInReturnStatement(@NotNull JSElement returnStatementOrShorthandArrowFunctionExpression) {
    final JSFunction fun = PsiTreeUtil.getParentOfType(returnStatementOrShorthandArrowFunctionExpression, JSFunction.class);

    // Functions with neither an explicit return type nor an override are not checked; overrides
    // take the type from the hierarchy.
    if (fun == null || !fun.hasExplicitlyDeclaredReturnType() && !fun.isOverride()) return;
    JSType returnType = JSFunctionImpl.evaluateReturnTypeFromHierarchy(fun);
    if (returnType == null) return;
    if (fun.isGenerator()) {
      // generators are checked against the iterated component type
      final JSType t = JSTypeUtils.getIterableComponentType(returnType);
      if (t != null) returnType = t;
    }

    // For async functions the returned value is compared with a widened type from
    // getAsyncFunctionReturnTypeForValidation rather than the declared promise type.
    if (fun.isAsync()) {
      returnType = getAsyncFunctionReturnTypeForValidation(fun, returnType);
    }

    final JSExpression expression;

    if (returnStatementOrShorthandArrowFunctionExpression instanceof JSReturnStatement) {
      expression = ((JSReturnStatement)returnStatementOrShorthandArrowFunctionExpression).getExpression();

      // A bare `return;` is validated separately against the return type.
      if (expression == null) {
        checkEmptyReturnStatement((JSReturnStatement)returnStatementOrShorthandArrowFunctionExpression, fun, returnType);
        return;
      }
    }
    else {
      expression = (JSExpression)returnStatementOrShorthandArrowFunctionExpression;
    }

    // For a void function, any returned non-void value is reported with fixes to remove the value
    // or to change the return type to the value's type. This replaces the general mismatch check.
    if (returnType instanceof JSVoidType) {
      JSType actualType = JSResolveUtil.getExpressionJSType(expression);
      if (actualType != null && !(actualType instanceof JSVoidType)) {
        registerProblem(returnStatementOrShorthandArrowFunctionExpression,
                        JavaScriptBundle.message("javascript.cannot.return.expression.from.function.with.void.result.type"),
                        ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(returnStatementOrShorthandArrowFunctionExpression),
                        ValidateTypesUtil.removeASTNodeFix(expression, "javascript.cannot.return.expression.from.function.with.void.result.type.fix"),
                        ValidateTypesUtil.changeTypeFix(fun, actualType.getTypeText(JSType.TypeTextFormat.CODE), "javascript.fix.set.method.return.type")
        );
        return;
      }
    }

    checkExpressionIsAssignableToTypeAndReportError(expression, returnType, "javascript.returned.expression.type.mismatch", fun, true);
  }

  /**
   * Reports a bare return unless ValidateTypesUtil accepts an empty return for this function and
   * type.
   */
  private void checkEmptyReturnStatement(@NotNull JSReturnStatement node, @NotNull JSFunction function, @NotNull JSType returnType) {
    if (ValidateTypesUtil.emptyReturnIsAcceptable(function, returnType)) return;

    @InspectionMessage final String message =
      JavaScriptBundle.message("javascript.validation.message.return.value.of.type.is.required",
                               returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
    final ProblemHighlightType highlightType = ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node);
    registerProblem(node, message, highlightType);
  }

  /**
   * For a declared `Promise<string>`, the returned value is checked against `Promise<string> |
   * string`. A declared type that is not a promise is unioned with an any type of matching
   * strictness instead.
   */
  @NotNull
  protected JSType getAsyncFunctionReturnTypeForValidation(@NotNull JSFunction function, @NotNull JSType declaredType) {
    declaredType = JSTypeUtils.getValuableType(declaredType);

    final JSType componentType = JSTypeUtils.getPromiseComponentTypeOrNull(declaredType);
    final JSTypeSource typeSource = declaredType.getSource();

    if (componentType != null) {
      return JSCompositeTypeFactory.createUnionType(typeSource, declaredType, componentType);
    }

    return JSCompositeTypeFactory.createUnionType(typeSource, declaredType, JSAnyType.get(function, typeSource.isStrict()));
  }

  /**
   * Public entry that works out the dialect from a PSI element before formatting.
   */
  @NotNull
  public static String formatTypeForFix(@NotNull JSType jsType, @NotNull PsiElement context) {
    return formatTypeForFix(jsType, DialectDetector.dialectOfElement(context));
  }

  /**
   * ActionScript fixes need the resolved type text; other dialects use the CODE text form.
   */
  @NotNull
  private static String formatTypeForFix(@NotNull JSType jsType, @Nullable DialectOptionHolder holder) {
    if (holder != null && holder.isECMA4) {
      return jsType.getResolvedTypeText();
    }
    else {
      return jsType.getTypeText(JSType.TypeTextFormat.CODE);
    }
  }

  /**
   * Empty hook; the base checker does not validate for-in statements.
   */
  public void checkTypesInForIn(@NotNull final JSForInStatement node) {
  }

  /**
   * Builds the plain message from problemKey with the target text first and the source text
   * second. A nested explanation is added only outside ActionScript, only when at least one type
   * is not JavaScript, and in TypeScript only when the compiler service is off or in unit test
   * mode.
   */
  @SuppressWarnings("Duplicates")
  @NotNull
  private static AssignableInfoData buildAssignableErrorMessage(@NotNull PsiElement element,
                                                                @NotNull JSType jsType,
                                                                @NotNull JSType elementType,
                                                                @Nullable DialectOptionHolder holder,
                                                                @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @NotNull String problemKey,
                                                                @Nullable ProcessingContext context) {
    Project project = element.getProject();
    final String jsTypeText = jsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
    final String elementTypeText = elementType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
    @InspectionMessage final String message = JavaScriptBundle.message(problemKey, jsTypeText, elementTypeText);

    if (holder != null &&
        !holder.isECMA4 &&
        (!holder.isTypeScript || !TypeScriptCompilerSettings.getSettings(project).useService() ||
         ApplicationManager.getApplication().isUnitTestMode()) &&
        (!jsType.isJavaScript() || !elementType.isJavaScript())) {
      // Copies the context without its comparing cache and installs a fresh one with tracking on.
      // Cached results would skip the comparisons that record the reasons.
      ProcessingContext newContext = context == null ? new ProcessingContext() : JSTypeBaseImpl.copyProcessingContextWithoutComparingCache(context);
      JSTypeAssignableErrorMessage.startTracking(newContext);
      newContext.put(JSTypeComparingContextService.TYPE_COMPARATOR, new JSTypeComparingCache());
      // The first check said not assignable, so a different answer now means the cache changed the
      // result. That is logged and the plain message is used.
      if (JSResolveUtil.isAssignableJSType(jsType, elementType, newContext)) {
        Logger.getInstance(JSTypeChecker.class).error("Comparing returned different value without cache in " +
                                                      element.getContainingFile().getVirtualFile().getPath() +
                                                      ": " + jsTypeText + ", " + elementTypeText);
        return new AssignableInfoData(message);
      }
      // The chain is reversed before display. Then at most three entries are kept, entries equal
      // to the generic "not assignable" text are dropped, and duplicates are removed. Because the
      // limit comes before the filter, fewer than three lines may remain.
      List<JSTypeAssignableErrorMessage> texts = newContext.get(JSTypeAssignableErrorMessage.NOT_ASSIGNABLE_CHAIN_KEY);
      if (texts != null && !texts.isEmpty()) {
        @InspectionMessage String tautologyMessage =
          JavaScriptBundle.message("javascript.type.is.not.assignable.to.type", jsTypeText, elementTypeText);
        Stream<@InspectionMessage String> stringStream =
          ContainerUtil
            .reverse(texts)
            .stream()
            .limit(ERROR_COUNT_LIMIT)
            .map(JSTypeAssignableErrorMessage::getText)
            .filter(s -> !s.equals(tautologyMessage))
            .distinct();
        HtmlBuilder builder = new HtmlBuilder();
        builder.append(message);
        // "..." marks hidden reasons only when more than four were tracked; with exactly four, one
        // is omitted without the marker.
        if (texts.size() > ERROR_COUNT_LIMIT + 1) {
          builder.append(HtmlChunk.br()).append("...");
        }

        // Each following reason is indented two more spaces than the one before: 2, 4, 6.
        final IntRef spacesCount = new IntRef(1);
        stringStream.forEach(el -> {
          builder.append(HtmlChunk.br()).append(HtmlChunk.nbsp(spacesCount.get() * 2)).append(el);
          spacesCount.inc();
        });
        List<LocalQuickFix> fixes = new SmartList<>();
        // Fixes come from every tracked entry, including ones not shown in the message.
        for (JSTypeAssignableErrorMessage text : texts) {
          Pair<String, String[]> keyAndArgs = text.getProblemKeyAndArgs();
          if (keyAndArgs == null) continue;
          addFixesByInfoKey(jsType, element, fixes, keyAndArgs.first, keyAndArgs.second);
        }
        // A custom highlight range is used only when the chain has exactly one entry.
        return new AssignableInfoData(builder.wrapWith("html").toString(), texts.size() == 1 ? texts.get(0).getCustomErrorRange(element) : null, fixes);
      }
      return new AssignableInfoData(message);
    }
    return new AssignableInfoData(message);
  }

  /**
   * Adds fixes for a tracked reason key. Only "javascript.known.props.only" is handled; any other
   * key adds nothing.
   */
  private static void addFixesByInfoKey(@NotNull JSType jsType,
                                        @NotNull PsiElement element,
                                        List<LocalQuickFix> fixes,
                                        @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String key,
                                        String[] second) {

    switch (key) {
      case "javascript.known.props.only": {
        // The single argument is a comma-separated list of quoted names, so "'a', 'b'" becomes [a,
        // b].
        if (element instanceof JSObjectLiteralExpression && second.length == 1) {
          String desc = second[0];
          List<String> names = ContainerUtil.map(StringUtil.split(desc, ","), t -> StringUtil.unquoteString(t.trim(), '\''));
          JSType valuableType = JSTypeUtils.getValuableType(jsType);
          List<JSType> allTypes = valuableType instanceof JSUnionOrIntersectionType ?
                                  ((JSUnionOrIntersectionType)valuableType).getTypes() :
                                  Collections.singletonList(valuableType);
          // Each member of a target union or intersection is tried, with generic types unwrapped.
          // A fix is added when the member resolves to exactly one class that is not a type alias.
          for (JSType type : allTypes) {
            if (type instanceof JSGenericTypeImpl) {
              type = ((JSGenericTypeImpl)type).getType();
            }
            if (type instanceof JSResolvableType) {
              Collection<JSClass> classes = ((JSResolvableType)type).resolveType().getDeclarationsOfType(JSClass.class);
              if (classes.size() == 1 && !(classes.iterator().next() instanceof TypeScriptTypeAlias)) {
                fixes.add(JSFixFactory.getInstance()
                            .createAddTypeMembersByLiteralFix((JSObjectLiteralExpression)element, names, classes.iterator().next()));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Changes only the named parameter's type; the null argument leaves the return type unchanged.
   */
  private static LocalQuickFix changeSignatureForSingleParameterFix(JSFunction function, String name, String type) {
    Map<String, String> parameters = ContainerUtil.newHashMap(Pair.create(name, type));
    return JSFixFactory.getInstance().changeSignatureFix(function, parameters, null);
  }

  /**
   * Result of message building: the text, an optional range within the element, and extra fixes to
   * merge with the generic ones.
   */
  private static final class AssignableInfoData {
    @NotNull final @InspectionMessage String message;
    @Nullable final TextRange range;
    @NotNull final List<LocalQuickFix> fixes;

    /**
     * Plain message form, with no range and no extra fixes.
     */
    private AssignableInfoData(@NotNull @InspectionMessage String message) {
      this(message, null, Collections.emptyList());
    }

    private AssignableInfoData(@NotNull @InspectionMessage String message, @Nullable TextRange range, @NotNull List<LocalQuickFix> fixes) {
      this.message = message;
      this.range = range;
      this.fixes = fixes;
    }
  }
}
