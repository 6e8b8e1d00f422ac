/*
 * Adds TypeScript-specific checks on top of the JavaScript type inspection visitor it extends:
 * declared and inferred function return types (missing returns, generator and async annotations,
 * constructor return types), call signatures, setter and getter types, indexing through possibly
 * null or undefined values, and template literal type spans. Every problem goes through
 * getProblemReporter, which wraps the element's base reporter with the provider's type-check
 * reporter. The type checkers and the function signature checker are built on that reporter, so
 * all output here depends on myProvider. Function expressions and declarations get these
 * return-type checks first, then the superclass checks.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptAnnotatorCheckerProvider;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTemplateLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGeneratorReturnType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.ControlFlowUtils;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.typescript.validation.TypeScriptFunctionSignatureChecker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeInspectionVisitor extends JSTypeInspectionVisitor {
  /**
   * Source of the type-check reporter and both type checkers used by every check in this visitor;
   * assigned once in the constructor.
   */
  @NotNull
  private final TypeScriptAnnotatorCheckerProvider myProvider;

  public TypeScriptTypeInspectionVisitor(@NotNull ProblemsHolder holder, @NotNull TypeScriptAnnotatorCheckerProvider provider) {
    super(holder);
    myProvider = provider;
  }

  /**
   * Runs up to four independent return-type checks. The missing-return check returns early when it
   * reports; because it excludes async functions and generators, that early return can only skip
   * the constructor check.
   */
  private void validateFunctionReturnTypeElement(JSFunction function) {
    PsiElement typeElement = function.getReturnTypeElement();
    JSType returnType = function.getReturnType();
    boolean isGenerator = function.isGenerator();
    boolean isAsync = function.isAsync();
    // The missing-return check applies only to an explicit annotation on a plain function whose
    // type is not void, not any, and not an assertion type predicate. For example `function f():
    // number {}` qualifies, while `async function f(): number {}` is left to the async check.
    if (typeElement != null && !isAsync && !isGenerator && !(returnType instanceof JSVoidType) && !(returnType instanceof JSAnyType) &&
        !(returnType instanceof TypeScriptTypePredicateTypeImpl && ((TypeScriptTypePredicateTypeImpl)returnType).isAssertion())) {
      JSBlockStatement body = function.getBlock();
      if (body != null) {
        if (!ControlFlowUtils.elementContainsReturn(body)) {
          // A body without a return statement is reported only if execution can fall off its end,
          // so a body that always throws is accepted.
          if (ControlFlowUtils.statementMayCompleteNormally(body)) {
            getProblemReporter(typeElement).registerProblem(typeElement, null,
                                                            JavaScriptBundle.message("javascript.validation.message.return" +
                                                                                     ".statement.required"),
                                                            TypeScriptUtil.getProblemHighlightTypeForType(returnType)
            );
            return;
          }
        }
      }
    }
    // Generators are checked even without an annotation; the inferred type is then examined for a
    // missing yield.
    if (isGenerator && returnType != null) {
      validateGeneratorReturnType(function, typeElement, returnType, isAsync);
    }
    // Async non-generator functions are checked only when their return type is written explicitly.
    if (isAsync && !isGenerator && returnType != null) {
      if (typeElement != null) {
        validateAsyncReturnType(typeElement, returnType);
      }
    }
    // Any return annotation on a constructor declared directly in a class is reported, whatever
    // type it names.
    if (typeElement != null && function.isConstructor() && function.getParent() instanceof JSClass) {
      getProblemReporter(typeElement).registerProblem(typeElement, null, JavaScriptBundle.message("js.constructor.cant.have.return.type"), null);
    }
  }

  /**
   * Reports an async function annotation that is not exactly a promise-like type, such as
   * `number`. The wrap-in-Promise quick fix needs the element to be a TypeScriptType, and the
   * check is skipped for any other element.
   */
  private void validateAsyncReturnType(@NotNull PsiElement typeElement, @NotNull JSType returnType) {
    if (typeElement instanceof TypeScriptType && !JSTypeUtils.isExactlyPromiseLikeType(returnType)) {
      getProblemReporter(typeElement).registerProblem(typeElement,
                                                      null, JavaScriptBundle
                                                        .message("typescript.validation.async.incorrect.type.annotation",
                                                                 returnType
                                                                   .getTypeText(JSType.TypeTextFormat.PRESENTABLE)),
                                                      TypeScriptUtil
                                                        .getProblemHighlightTypeForType(returnType),
                                                      JSFixFactory.getInstance().createWrapWithGenericTypeFix(
                                                        "Promise",
                                                        (TypeScriptType)typeElement
                                                      ));
    }
  }

  /**
   * With an annotation, the declared type must either expose an iterable component type that fits
   * the generator class, or be any. Without one, the inferred type is checked for a missing yield.
   * iteratorClassName depends on isAsync, so async generators are compared against a different
   * class.
   */
  private void validateGeneratorReturnType(@NotNull JSFunction function,
                                           @Nullable PsiElement typeElement,
                                           @NotNull JSType returnType,
                                           boolean isAsync) {
    if (typeElement != null) {
      final JSType componentType = JSTypeUtils.getIterableComponentType(returnType);
      final String iteratorClassName = JSGeneratorReturnType.getGeneratorClassName(function, isAsync);
      // An annotation such as `number` has no iterable component type and is not any, so it is
      // reported. The wrap quick fix is offered only for a TypeScriptType element.
      if (componentType == null && !JSTypeUtils.isAnyType(returnType)) {
        getProblemReporter(function).registerProblem(typeElement, null, JavaScriptBundle
                                                       .message("typescript.validation.generators.incorrect.type.annotation",
                                                                returnType
                                                                  .getTypeText(JSType.TypeTextFormat.PRESENTABLE)),
                                                     TypeScriptUtil
                                                       .getProblemHighlightTypeForType(returnType),
                                                     typeElement instanceof TypeScriptType
                                                     ? new LocalQuickFix[]{JSFixFactory
                                                       .getInstance()
                                                       .createWrapWithGenericTypeFix(
                                                         iteratorClassName,
                                                         (TypeScriptType)typeElement
                                                       )}
                                                     : LocalQuickFix.EMPTY_ARRAY
        );
      }
      else if (componentType != null) {
        // Builds the expected type: the generator class named by iteratorClassName with the
        // component type as its only argument, e.g. component `string` gives that class applied to
        // `string`.
        final JSType iterableRawType =
          JSNamedTypeFactory.createExplicitlyDeclaredType(iteratorClassName, typeElement);
        final JSGenericTypeImpl iterableIteratorGeneric =
          new JSGenericTypeImpl(
            iterableRawType.getSource(),
            iterableRawType,
            componentType
          );

        // A fresh comparison context with a cache is created for this single assignability check.
        final ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCache(function);
        // The declared type must accept the built generic directly. If not, the message shows both
        // the expected and the declared type text.
        if (!returnType.isDirectlyAssignableType(iterableIteratorGeneric, context)) {
          getProblemReporter(function).registerProblem(typeElement,
                                                       null,
                                                       JavaScriptBundle.message(
                                                         "typescript.validation.generators.incorrect.type.annotation.iterable",
                                                         iterableIteratorGeneric
                                                           .getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                                                         returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE)
                                                       ),
                                                       TypeScriptUtil
                                                         .getProblemHighlightTypeForType(returnType),
                                                       typeElement instanceof TypeScriptType && shouldSuggestWrapFix(
                                                         returnType,
                                                         iteratorClassName
                                                       )
                                                       ? new LocalQuickFix[]{JSFixFactory
                                                         .getInstance()
                                                         .createWrapWithGenericTypeFix(
                                                           iteratorClassName,
                                                           (TypeScriptType)typeElement
                                                         )}
                                                       : LocalQuickFix.EMPTY_ARRAY);
        }
      }
    }
    else {
      // A function without a body, such as an overload signature, has nothing whose yields could
      // be checked.
      if (function.getBlock() == null) return;
      // Only the first type argument of an inferred generic type is examined. A non-generic
      // inferred type yields null and is never reported.
      JSType elementType = returnType instanceof JSGenericTypeImpl ? ContainerUtil.getFirstItem(((JSGenericTypeImpl)returnType).getArguments()) : null;
      final PsiElement identifier = getIdentifierElement(function);

      // A first argument of any or undefined that is not source-strict is reported as a generator
      // without yield, at the function's name or the best element standing in for it.
      if ((elementType instanceof JSAnyType || elementType instanceof JSUndefinedType) && !elementType.isSourceStrict()) {
        getProblemReporter(identifier).registerProblem(identifier, null, JavaScriptBundle
                                                         .message(isAsync
                                                                  ? "typescript.validation.generators.async.no.yield"
                                                                  : "typescript.validation.generators.no.yield"),
                                                       ProblemHighlightType.GENERIC_ERROR);
      }
    }
  }

  /**
   * Returns false only when the type is a generic whose raw type is a named type with exactly
   * iteratorClassName as its qualified name, so the wrap fix is not offered for a type already of
   * that class. Non-generic and null types always get the fix.
   */
  private static boolean shouldSuggestWrapFix(@Nullable JSType type, @NotNull String iteratorClassName) {
    if (!(type instanceof JSGenericTypeImpl)) return true;
    final JSType innerType = ((JSGenericTypeImpl)type).getType();
    return !(innerType instanceof JSNamedType) || !iteratorClassName.equals(((JSNamedType)innerType).getQualifiedName().getQualifiedName());
  }

  /**
   * Chooses where to attach a problem for a function. For a function expression it tries the name
   * of the element it is assigned to, then its own name. Other functions use their own name. A
   * computed property name comes next, and the function itself is the final fallback, so the
   * result is never null.
   */
  @NotNull
  private static PsiElement getIdentifierElement(JSFunction function) {
    PsiElement identifier = null;
    if (function instanceof JSFunctionExpression) {
      JSQualifiedNamedElement to = ((JSFunctionExpression)function).getElementAssignedTo();
      if (to != null) {
        identifier = to.getNameIdentifier();
      }
      if (identifier == null) {
        identifier = function.getNameIdentifier();
      }
    }
    else {
      identifier = function.getNameIdentifier();
    }
    if (identifier == null && function instanceof JSComputedPropertyNameOwner) {
      identifier = ((JSComputedPropertyNameOwner)function).getComputedPropertyName();
    }
    return identifier != null ? identifier : function;
  }

  @Override
  protected void validateSetter(@NotNull JSFunction setter,
                                @NotNull JSFunction getter,
                                JSParameterListElement param,
                                JSType setterType,
                                JSType retType) {
    // The getter's return type is reduced to its valuable part and then simplified for
    // substitution. If either step gives null, nothing is compared.
    JSType valuableType = JSTypeUtils.getValuableType(retType);
    retType = valuableType == null ? null : JSCompositeTypeImpl.optimizeTypeForSubstitute(valuableType, setter);

    if (retType != null && setterType != null) {
      // A getter whose type reduces to null or undefined is never compared with the setter
      // parameter.
      if (retType instanceof JSNullType || retType instanceof JSUndefinedType) return;
      super.validateSetter(setter, getter, param, setterType, retType);
    }
  }

  @Override
  public void visitJSFunctionExpression(@NotNull final JSFunctionExpression node) {
    // Nodes rejected by isAcceptable are skipped entirely, including the superclass checks.
    if (!isAcceptable(node)) return;
    validateFunctionReturnTypeElement(node);
    super.visitJSFunctionExpression(node);
  }

  @Override
  protected void checkFunctionDeclaration(@NotNull JSFunction function) {
    // Declarations receive the same return-type checks as function expressions before the
    // inherited checks run.
    validateFunctionReturnTypeElement(function);
    super.checkFunctionDeclaration(function);
  }

  @Override
  public void visitJSCallExpression(JSCallExpression node) {
    if (!isAcceptable(node)) return;

    // If the callee is not callable, signature checking is skipped.
    if (!checkIsCallable(node)) return;

    JSExpression methodExpression = node.getMethodExpression();

    if (methodExpression instanceof JSReferenceExpression) {
      // The call is checked against the single element JSResolveResult.resolve picks from all
      // resolve results. The matching JSResolveResult supplies the generic substitutor, with EMPTY
      // used when none is found.
      ResolveResult[] results = ((JSReferenceExpression)methodExpression).multiResolve(false);
      PsiElement element = JSResolveResult.resolve(results);

      if (element != null) {
        JSResolveResult resolveResult = (JSResolveResult)ContainerUtil.find(results, result -> result instanceof JSResolveResult && result.getElement() == element);

        JSTypeSubstitutor substitutor = resolveResult == null ? null : resolveResult.getTypeSubstitutor();
        getFunctionSignatureChecker(node).checkFunction(node, element, substitutor == null ? JSTypeSubstitutor.EMPTY : substitutor);
      }
    }
    else if (methodExpression instanceof JSSuperExpression) {
      // A super call is checked only where classes are allowed, and without any substitutor.
      if (JSClassUtils.canHaveClasses(node)) {
        PsiReference psiReference = methodExpression.getReference();
        PsiElement element = psiReference != null ? psiReference.resolve() : null;

        if (element != null) {
          getFunctionSignatureChecker(node).checkFunction(node, element);
        }
      }
    } else if (methodExpression instanceof JSFunctionExpression) {
      // A function expression called directly is checked against its own signature.
      getFunctionSignatureChecker(node).checkFunction(node, methodExpression);
    }
  }

  /**
   * Builds a new reporter on each call from the handlers for the element's language, wrapped by
   * the provider's type-check reporter.
   */
  @NotNull
  private JSProblemReporter<Void> getProblemReporter(@NotNull PsiElement context) {
    JSProblemReporter<Void> baseReporter = JSAnalysisHandlersFactory.forElement(context).getProblemReporter(myHolder);
    return myProvider.getTypeCheckProblemReporter(baseReporter);
  }

  @Override
  protected JSTypeChecker getNonEmptyTypeChecker(@NotNull PsiElement context) {
    // Both checkers are built fresh on each call around a reporter for the given context element.
    return myProvider.getNonEmptyTypeChecker(getProblemReporter(context));
  }

  @Override
  protected JSTypeChecker getTypeChecker(@NotNull PsiElement context) {
    return myProvider.getTypeChecker(getProblemReporter(context));
  }

  @Override
  @NotNull
  protected JSFunctionSignatureChecker getFunctionSignatureChecker(@NotNull PsiElement context) {
    // A new TypeScript signature checker is created for each call and reports through the
    // non-empty type checker.
    return new TypeScriptFunctionSignatureChecker(getNonEmptyTypeChecker(context));
  }

  @Override
  public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression node) {
    if (!isAcceptable(node)) return;
    // Optional element access (`a?.[i]`) is exempt, since it already tolerates a null or undefined
    // qualifier.
    if (!node.isElvis()) {
      JSExpression qualifier = node.getQualifier_2();
      JSType jsType = JSResolveUtil.getExpressionJSType(qualifier);

      // Reported when the qualifier's type is a union with at least one null or undefined member,
      // e.g. `a[0]` where `a` is `string[] | undefined`. A non-union nullable type is not matched
      // here.
      if (jsType instanceof JSUnionType && ((JSUnionType)jsType).getTypes().stream().anyMatch(t -> JSTypeUtils.isNullOrUndefinedType(t))) {
        final JSReferenceChecker checker = JSAnalysisHandlersFactory.forElement(node).getReferenceChecker(new JSReferenceProblemReporter(myHolder));
        List<LocalQuickFix> quickFixes = new SmartList<>();
        // The reference checker adds a quick fix that surrounds the qualifier with a type guard.
        checker.addSurroundWithTypeGuardFix(qualifier, quickFixes, "_$_$WS_TG_idx$_$_");
        // For a reference qualifier the problem is placed on its name element, otherwise on the
        // whole qualifier expression.
        getNonEmptyTypeChecker(node).registerProblem(
          qualifier instanceof JSReferenceExpression ? ((JSReferenceExpression)qualifier).getReferenceNameElement() : qualifier,
          JavaScriptBundle.message("javascript.term.nullable.indexer.qualifier"),
          ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node),
          ContainerUtil.toArray(quickFixes, LocalQuickFix[]::new)
        );
      }
    }

    // The superclass visit runs whether or not a problem was reported.
    super.visitJSIndexedPropertyAccessExpression(node);
  }

  @Override
  public void visitTypeScriptTemplateLiteralType(TypeScriptTemplateLiteralType templateLiteralType) {
    super.visitTypeScriptTemplateLiteralType(templateLiteralType);
    // The inherited visit runs first, then each span of the template literal type is checked for
    // assignability.
    getTypeChecker(templateLiteralType).checkTemplateLiteralTypeSpansAssignability(templateLiteralType);
  }
}
