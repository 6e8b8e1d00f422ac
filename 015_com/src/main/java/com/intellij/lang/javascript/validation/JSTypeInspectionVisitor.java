/*
 * Reports type problems in JavaScript-family code (not TypeScript or Flow): calls of values that
 * are not functions, initializers and assignments that do not match their types, operand and
 * comparison mismatches, setter/getter type disagreements and bad yield operands. Each visit
 * method first checks isAcceptable, then hands the node to a JSTypeChecker or
 * JSFunctionSignatureChecker. These checkers come from JSAnalysisHandlersFactory for that node and
 * are bound to the shared ProblemsHolder, so all problems go to one holder. The constructor works
 * out the file dialect once, and dialectOfElement reuses it for every node.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspections.JSIncompatibleTypesComparisonInspection;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeGuardEvaluator;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeInspectionVisitor extends JSElementVisitor {
  /**
   * Every problem from this visitor and from the checkers it creates is registered here.
   */
  @NotNull protected final ProblemsHolder myHolder;
  /**
   * Set only when the holder's file is a JSFile, and may still be null if detection finds no
   * dialect; when null, each element's dialect is detected separately.
   */
  @Nullable protected final DialectOptionHolder myFileDialect;

  public JSTypeInspectionVisitor(@NotNull final ProblemsHolder holder) {
    myHolder = holder;
    final PsiFile file = holder.getFile();
    myFileDialect = (file instanceof JSFile) ? DialectDetector.dialectOfElement(file) : null;
  }

  /**
   * Returns the cached file dialect when there is one, otherwise detects it per element and falls
   * back to OTHER, so callers never receive null.
   */
  @NotNull
  protected DialectOptionHolder dialectOfElement(@NotNull final PsiElement element) {
    if (myFileDialect != null) {
      return myFileDialect;
    }
    else {
      final DialectOptionHolder dialect = DialectDetector.dialectOfElement(element);
      return dialect == null ? DialectOptionHolder.OTHER : dialect;
    }
  }

  /**
   * True only when the dialect is neither TypeScript nor Flow; every visit method returns at once
   * when this is false.
   */
  protected boolean isAcceptable(@NotNull final PsiElement element) {
    final DialectOptionHolder dialect = dialectOfElement(element);
    return !dialect.isTypeScript && !dialect.isFlow;
  }

  @Override
  public void visitElement(@NotNull final PsiElement element) {
    if (!isAcceptable(element)) return;

    // Only name-identifier tokens are handled here; the token is mapped back to its named element
    // so each function declaration is checked once, through its name.
    if (JSKeywordSets.IDENTIFIER_NAMES.contains(element.getNode().getElementType())) {
      final JSNamedElement element1 = JSPsiImplUtils.findElementFromNameIdentifier(element);

      if (element1 instanceof JSFunction) {
        final IElementType elementType = element1.getNode().getElementType();

        // Function expressions are excluded here because visitJSFunctionExpression checks them.
        if (JSElementTypes.FUNCTION_DECLARATIONS.contains(elementType)) {
          checkFunctionDeclaration((JSFunction)element1);
        }
      }
    }
  }

  @Override
  public void visitJSCallExpression(JSCallExpression node) {
    if (!isAcceptable(node)) return;
    checkIsCallable(node);
  }

  /**
   * Returns false after reporting a problem (non-callable value or abstract class) and true
   * otherwise. Super calls and skipped ActionScript calls return true without checks. Otherwise
   * the callee type is computed, narrowed by type guards when resolution is unambiguous, and
   * tested against the signature checker for the call or new form.
   */
  protected boolean checkIsCallable(@NotNull JSCallExpression node) {
    JSExpression expression = node.getMethodExpression();

    if (expression instanceof JSSuperExpression) return true;

    // Non-reference callees get no resolve results, so resolveElem stays null and no type-guard
    // narrowing happens for them.
    ResolveResult[] results =
      expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).multiResolve(false) : ResolveResult.EMPTY_ARRAY;
    if (skipForActionScript(node, expression, results)) return true;
    boolean hasCallablePromise = false, callableNullable = false;
    JSType type = JSResolveUtil.getExpressionJSType(expression);
    // Only a single resolve result is used; an ambiguous reference keeps its un-narrowed
    // expression type.
    PsiElement resolveElem = results.length == 1 ? results[0].getElement() : null;
    if (expression instanceof JSReferenceExpression && resolveElem != null) {
      type = JSTypeGuardEvaluator.applyToExpressionType(type, (JSReferenceExpression)expression, resolveElem, new JSEvaluateContext(expression.getContainingFile()));
    }
    // A parameter without a declared type outside TypeScript has an unreliable inferred type, so
    // the type is cleared; with null neither error branch below can fire and the method returns
    // true.
    if (resolveElem instanceof JSParameter && ((JSParameter)resolveElem).getJSType() == null && !DialectDetector.isTypeScript(resolveElem)) {
      type = null;
    }
    // An error needs all three: a type from a strict source, not a generic type parameter in plain
    // JavaScript, and the checker's verdict that the type cannot be called in this form.
    if (type != null && type.isSourceStrict() &&
        // don't report error for type parameters in JavaScript
        !(type instanceof JSGenericParameterType && DialectDetector.isJavaScript(node)) &&
        !getFunctionSignatureChecker(node).isCallableType(node.isNewExpression(), type, node)) {

      // A promise-like type whose single generic argument is callable means the caller probably
      // forgot to await; this only adds an await fix and does not prevent the report.
      if (type instanceof JSGenericTypeImpl && JSTypeUtils.isExactlyPromiseLikeType(type)) {
        final JSType res = JSTypeUtils.getSingleGenericArgTypeFromGenericType((JSGenericTypeImpl)type, __ -> true, false);
        if (res != null && getFunctionSignatureChecker(node).isCallableType(node.isNewExpression(), res, node)) {
          hasCallablePromise = true;
        }
      }
      // For plain calls, null and undefined parts are stripped. If the rest is callable, an
      // optional call (elvis form) is accepted with no report; otherwise the nullable message and
      // a type-guard fix are used. New expressions skip this step.
      if (!node.isNewExpression()) {
        final JSType tmp = JSTypeUtils.removeNullableComponents(type);

        if (getFunctionSignatureChecker(node).isCallableType(false, tmp, node)) {
          if (node.isElvis()) {
            return true;
          }

          callableNullable = true;
        }
      }

      List<LocalQuickFix> fixes = new ArrayList<>();
      JSArgumentList argumentList = node.getArgumentList();
      PsiElement resolveEl;

      // True when the callee resolves to exactly one getter, meaning the call is applied to the
      // getter's result; the fix then removes the argument list.
      boolean isGetProperty = results.length == 1 && (resolveEl = results[0].getElement()) instanceof JSFunction &&
                              ((JSFunction)resolveEl).isGetProperty();

      if (argumentList != null && isGetProperty) {
        fixes.add(
          JSFixFactory.getInstance().removeASTNodeFix("javascript.term.does.not.evaluate.to.function2.fix", argumentList)
        );
      }

      boolean hasLineBreakBeforeArgs = false;

      // Walks backwards from the argument list over comments and whitespace, stopping at the first
      // other element. A whitespace containing a newline sets the flag: for example, a callee on
      // one line and "(1)" on the next reads as a call of the previous line's value.
      if (argumentList != null) {
        PsiElement elementAt = argumentList.getPrevSibling();
        do {
          if (!(elementAt instanceof PsiComment || elementAt instanceof PsiWhiteSpace)) break;
          if (elementAt instanceof PsiWhiteSpace && (elementAt.getText()).contains("\n")) {
            hasLineBreakBeforeArgs = true;
            break;
          }
        }
        while ((elementAt = elementAt.getPrevSibling()) != null);
      }
      if (hasCallablePromise) {
        fixes.add(JSFixFactory.getInstance().createInsertAwaitFix(node.getMethodExpression(), false));
      }

      if (callableNullable) {
        final JSReferenceChecker refChecker = JSAnalysisHandlersFactory.forElement(node).getReferenceChecker(
          new JSReferenceProblemReporter(myHolder)
        );
        refChecker.addSurroundWithTypeGuardFix(expression, fixes, "_$_$WS_TG_call$_$_");
      }

      // Message priority is line break, then getter, then nullable, then the generic text.
      // Reference callees are highlighted on their name element and others on the whole
      // expression.
      getNonEmptyTypeChecker(node).registerProblem(
        expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getReferenceNameElement() : expression,
        JavaScriptBundle
          .message(
            hasLineBreakBeforeArgs ? "javascript.term.does.not.evaluate.to.function.line.break" :
            isGetProperty ? "javascript.term.does.not.evaluate.to.function2" :
            callableNullable ? "javascript.term.does.not.evaluate.to.function.nullable" :
            "javascript.term.does.not.evaluate.to.function"),
        ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node),
        ContainerUtil.toArray(fixes, LocalQuickFix[]::new)
      );
      return false;
    }

    // Runs whenever the callee type resolves to an abstract class declaration, whether or not the
    // call uses new; a null type never matches.
    if (isAbstractClass(type)) {
      getNonEmptyTypeChecker(node).registerProblem(expression instanceof JSReferenceExpression
                                                   ? ((JSReferenceExpression)expression).getReferenceNameElement()
                                                   : expression, JavaScriptBundle.message("javascript.abstract.class.can.not.be.instantiated.message"),
                                                   ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node));
      return false;
    }
    return true;
  }

  /**
   * Outside ActionScript this returns false and the normal checks run. Inside it, a non-reference
   * callee skips all checks. For a reference, each non-null resolved element goes to
   * processMethodExpressionResolveResult, and the first false result skips the call; with no
   * results nothing is skipped.
   */
  private boolean skipForActionScript(@NotNull final JSCallExpression node,
                                      final JSExpression expression,
                                      final ResolveResult[] results) {
    if (!DialectDetector.isActionScript(node)) return false;
    if (!(expression instanceof JSReferenceExpression)) return true;

    for (ResolveResult result : results) {
      final PsiElement element = result.getElement();
      if (element != null &&
          !getFunctionSignatureChecker(node)
            .processMethodExpressionResolveResult(node, (JSReferenceExpression)expression, element, JSTypeUtils.getTypeOfElement(element))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Resolves the type and returns true if any of its declarations is a class with the abstract
   * modifier; types that cannot be resolved return false.
   */
  private static boolean isAbstractClass(@Nullable JSType type) {
    if (type instanceof JSResolvableType) {
      JSResolvedTypeInfo typeInfo = ((JSResolvableType)type).resolveType();
      for (PsiElement element : typeInfo.getDeclarations()) {
        if (element instanceof JSClass && JSPsiImplUtils.hasModifier((JSClass)element, JSAttributeList.ModifierType.ABSTRACT)) {
          return true;
        }
      }
    }
    return false;
  }

  protected JSTypeChecker getNonEmptyTypeChecker(@NotNull final PsiElement context) {
    return JSAnalysisHandlersFactory.forElement(context).getTypeChecker(myHolder);
  }

  /**
   * Returns the same checker as getNonEmptyTypeChecker; visit methods use both names, and
   * subclasses can override each one separately.
   */
  protected JSTypeChecker getTypeChecker(@NotNull PsiElement context) {
    return getNonEmptyTypeChecker(context);
  }

  @NotNull
  protected JSFunctionSignatureChecker getFunctionSignatureChecker(@NotNull PsiElement context) {
    return JSAnalysisHandlersFactory.forElement(context).getFunctionSignatureChecker(myHolder);
  }

  @Override
  public void visitJSConditionalExpression(JSConditionalExpression node) {
    if (!isAcceptable(node)) return;
    ValidateTypesUtil.checkTypesInConditionalExpr(node, getTypeChecker(node));
  }

  @Override
  public void visitJSPrefixExpression(JSPrefixExpression node) {
    if (!isAcceptable(node)) return;
    ValidateTypesUtil.checkNumericTypesInUnaryOperation(node.getOperationSign(), node.getExpression(), getTypeChecker(node));
  }

  @Override
  public void visitJSPostfixExpression(JSPostfixExpression node) {
    if (!isAcceptable(node)) return;
    ValidateTypesUtil.checkNumericTypesInUnaryOperation(node.getOperationSign(), node.getExpression(), getTypeChecker(node));
  }

  @Override
  public void visitJSProperty(JSProperty node) {
    if (!isAcceptable(node)) return;
    PsiElement parent = node.getParent();

    // Properties of an object literal are not checked when isArgumentOfCallWithName matches the
    // literal at index 1 of a call named Object.defineProperties.
    if (parent instanceof JSObjectLiteralExpression &&
        JSPsiImplUtils.isArgumentOfCallWithName((JSExpression)parent,1,"Object", "defineProperties")) {
      return;
    }

    // The expected type comes from a documentation comment; with no documented type or no value,
    // nothing is checked.
    String type = JSDocumentationUtils.findType(node);
    JSExpression value = node.getValue();
    if (type != null && value!=null) {
      JSType exprType = JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(node, true));
      // An optional property may also hold undefined, so its expected type is widened with
      // undefined before the value is checked.
      if (node instanceof JSOptionalOwner && ((JSOptionalOwner) node).isOptional()) {
        exprType = TypeScriptTypeGuard.wrapWithUndefined(exprType, null);
      }
      getTypeChecker(node).checkExpressionIsAssignableToTypeAndReportError(value, exprType, "javascript.initializer.type.mismatch", node, true);
    }
  }


  @Override
  public void visitJSReturnStatement(JSReturnStatement node) {
    if (!isAcceptable(node)) return;
    getNonEmptyTypeChecker(node).checkTypesInReturnStatement(node);
  }

  @Override
  public void visitJSVariable(JSVariable node) {
    if (!isAcceptable(node)) return;

    final JSExpression initializer = node.getInitializer();
    // Declarations without an initializer have nothing to check.
    if (initializer==null) return;

    getNonEmptyTypeChecker(node).checkExpressionIsAssignableToVariable(node, initializer, "javascript.initializer.type.mismatch");
  }

  @Override
  public void visitJSBinaryExpression(JSBinaryExpression node) {
    if (!isAcceptable(node)) return;

    final JSTypeChecker typeChecker = getTypeChecker(node);
    final IElementType sign = node.getOperationSign();
    JSExpression lOperand = node.getLOperand();
    // Incomplete binary expressions with a missing operand are not checked.
    if (lOperand == null) return;
    JSExpression rOperand = node.getROperand();
    if (rOperand == null) return;

    final DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(node);
    // An undetected dialect counts as not ECMA4.
    final boolean isECMA4 = optionHolder != null && optionHolder.isECMA4;

    // In ECMA4, both operands of multiplicative, shift and minus operators must be assignable to
    // Number, and the method returns so the later as/is and comparison checks do not run.
    if (isECMA4 &&
        (JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign) ||
         JSTokenTypes.SHIFT_OPERATIONS.contains(sign) ||
         sign == JSTokenTypes.MINUS
        )
      ) {
      final JSType numberType = JSNamedType.createType("Number", JSTypeSourceFactory.createTypeSource(lOperand, true), JSContext.INSTANCE);
      typeChecker.checkExpressionIsAssignableToTypeAndReportError(
          lOperand, numberType, "javascript.expression.type.implicitly.coerced.to.unrelated.type", null, false
      );

      typeChecker.checkExpressionIsAssignableToTypeAndReportError(
        rOperand, numberType, "javascript.expression.type.implicitly.coerced.to.unrelated.type", null, false
       );
      return;
    }
    // For as/is, a non-reference right operand is always checked as a type reference. A reference
    // is checked only when its first resolve result is a variable or function, so one resolving to
    // a class is not reported.
    if (sign == JSTokenTypes.AS_KEYWORD || sign == JSTokenTypes.IS_KEYWORD) {
      if (rOperand instanceof JSReferenceExpression) {
        final ResolveResult[] results = ((JSReferenceExpression)rOperand).multiResolve(false);
        PsiElement resolve;
        if (results.length > 0 && ((resolve = results[0].getElement()) instanceof JSVariable || resolve instanceof JSFunction)) {
          typeChecker.checkIfProperTypeReference(rOperand);
        }
      } else {
        typeChecker.checkIfProperTypeReference(rOperand);
      }
    }

    // The comparison check runs only when JSIncompatibleTypesComparisonInspection.isAcceptable is
    // false for this node.
    if (!JSIncompatibleTypesComparisonInspection.isAcceptable(node)) {
      ValidateTypesUtil.checkTypesInComparison(node, typeChecker);
    }
  }

  @Override
  public void visitJSAssignmentExpression(final JSAssignmentExpression node) {
    if (!isAcceptable(node)) return;
    ValidateTypesUtil.checkTypesInAssignment(node, getNonEmptyTypeChecker(node));
  }

  /**
   * Checks only setters with exactly one parameter, declared in a class that is not bindable and
   * that has a getter of the same name. The getter's return type and the parameter's type go to
   * validateSetter; setters outside a class are not checked.
   */
  protected void checkGetterAndSetter(@NotNull final JSFunction function) {
    if (function.isSetProperty()) {
      final JSParameterList parameterList = function.getParameterList();
      // A missing parameter list becomes an empty array, which fails the length check and skips
      // the setter.
      final JSParameterListElement[] params = parameterList != null ? parameterList.getParameters_2(): JSParameterListElement.EMPTY_ARRAY;
      if (params.length == 1) {
        final PsiElement element = JSResolveUtil.findParent(function);
        if (element instanceof JSClass && !JSAnnotatingVisitor.isBindable((JSClass)element)) {
          final JSFunction getter = ((JSClass)element).findFunctionByNameAndKind(function.getName(), JSFunction.FunctionKind.GETTER);
          if (getter != null) {
            final JSType retType = getter.getReturnType();
            final JSType setterType = params[0].getJSType();
            validateSetter(function, getter, params[0], setterType, retType);
          }
        }
      }
    }
  }

  /**
   * Only the getter/setter check runs for declarations; subclasses can override this to add more
   * checks.
   */
  protected void checkFunctionDeclaration(@NotNull final JSFunction function) {
    checkGetterAndSetter(function);
  }

  @Override
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    if (!isAcceptable(node)) return;
    // A non-null result means an arrow function with an expression body; that expression is
    // checked as if it were returned.
    final JSExpression returnExpression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression(node);

    if (returnExpression != null) {
      getNonEmptyTypeChecker(node).checkTypesInReturnStatement(returnExpression);
    }

    checkGetterAndSetter(node);
  }

  /**
   * No report when either type is any, including a union flagged as any. Otherwise incompatible
   * types are reported on the parameter's type annotation, or on the parameter itself if it has
   * none. The message shows the getter type, or "empty" when the getter has none.
   */
  protected void validateSetter(@NotNull JSFunction setter,
                                @NotNull JSFunction getter,
                                JSParameterListElement param,
                                JSType setterType,
                                JSType retType) {
    if (!isAny(setterType) &&
        !isAny(retType) &&
        !JSTypeUtils.areTypesCompatible(setterType, retType, null, setter)) {
      final PsiElement typeElement = param.getTypeElement();

      getTypeChecker(setter).registerProblem(
        typeElement != null ? typeElement : param,
        JavaScriptBundle.message("javascript.validation.message.set.method.type.is.different.from.getter",
                              retType != null ? retType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) : "empty"
        ),
        ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(setter)
      );
    }
  }

  @Override
  public void visitJSForInStatement(JSForInStatement node) {
    if (!isAcceptable(node)) return;
    getTypeChecker(node).checkTypesInForIn(node);
    // The super call keeps the default traversal after this node's check.
    super.visitJSForInStatement(node);
  }

  @Override
  public void visitJSYieldExpression(final JSYieldExpression expression) {
    if (!isAcceptable(expression)) return;

    final DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(expression);
    // A dialect that is not detected, or that is neither ECMA6 nor TypeScript, is skipped; so is a
    // yield with no operand.
    if (optionHolder == null || !(optionHolder.isECMA6 || optionHolder.isTypeScript)) return;
    final JSExpression subExpression = expression.getExpression();
    if (subExpression == null) return;
    // The nearest enclosing file, module, function or decorator is found; the yield is checked
    // only when that container is a function.
    PsiElement containerParent = PsiTreeUtil.getParentOfType(
      expression,
      JSFile.class, TypeScriptModule.class, JSFunction.class, ES6Decorator.class
    );
    if (!(containerParent instanceof JSFunction)) return;
    final JSFunction function = (JSFunction)containerParent;

    final JSType expressionType = JSResolveUtil.getExpressionJSType(subExpression);
    final ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCache(subExpression);
    final JSTypeChecker typeChecker = getTypeChecker(expression);

    // A delegating yield needs an iterable operand; either the type or its substituted form may
    // qualify. A null type is treated as possibly iterable and short-circuits, so substitute is
    // never called on null.
    if (expression.isIterable() && !isPossiblyIterableType(expressionType) && !isPossiblyIterableType(expressionType.substitute())) {
      typeChecker.registerProblem(subExpression, JavaScriptBundle.message("javascript.validation.generators.yield.not.iterable"), null);
      return;
    }

    final JSType returnType = function.getReturnType();
    // The return type is fetched first, but nothing is compared unless the function declares it
    // explicitly.
    if (!function.hasExplicitlyDeclaredReturnType()) return;

    // A delegating yield compares the operand's element type and a plain yield compares the whole
    // type. For example, with a declared iterable of number, yielding a string value compares
    // string against number and reports it.
    final JSType toCompare = expression.isIterable() && expressionType != null ? JSTypeUtils.getIterableComponentType(expressionType) : expressionType;
    final JSType returnComponentType = JSTypeUtils.getIterableComponentType(returnType);

    // No report when either component type is unknown, for example when the declared return type
    // has no iterable component.
    if (returnComponentType != null &&
        toCompare != null &&
        !returnComponentType.isDirectlyAssignableType(toCompare, context)) {
      typeChecker.registerProblem(
        subExpression,
        JavaScriptBundle.message("javascript.validation.generators.yield.not.assignable.to.return",
                              returnComponentType.getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                              toCompare.getTypeText(JSType.TypeTextFormat.PRESENTABLE)
        ),
        null
      );
    }
  }

  /**
   * True for a null type, an any type, or any type from which an iterable component type can be
   * taken.
   */
  @Contract("null -> true")
  public boolean isPossiblyIterableType(@Nullable final JSType expressionType) {
    return expressionType == null || isAny(expressionType) || JSTypeUtils.getIterableComponentType(expressionType) != null;
  }

  /**
   * Treats both the any type and a union flagged as any as "any"; null is not any.
   */
  private static boolean isAny(final JSType expressionType) {
    return expressionType instanceof JSAnyType ||
           expressionType instanceof JSUnionType && ((JSUnionType)expressionType).isAnyType();
  }
}
