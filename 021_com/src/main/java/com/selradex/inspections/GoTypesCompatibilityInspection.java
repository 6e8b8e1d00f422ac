/*
 * Walks Go PSI and reports expressions whose types do not fit what their context requires,
 * attaching detail text and quick fixes. The visitor from newVisitor asks GoTypeUtil for an
 * expression's expected types and checks the expression against them. Failing results go to
 * registerProblemWithAdditionalInfoAndFixes, which joins a base message from
 * commonErrorDescription or expressionSwitchErrorMessage with interface detail from
 * additionalInfo, and collects fixes from additionalFixes based on the enclosing call, return,
 * assignment or var spec. Type names print without package qualifiers unless actual and expected
 * would read the same, in which case NamedTypeWithoutQualifierPresentationFunction adds import
 * paths.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedType;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypeCompatibilityInfo;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypeImpl;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.psi.impl.expectedTypes.GoStringLikeExpectedType;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterfaceDetails;
import com.selradex.psi.impl.typesCompatibility.GoSimpleIncompatibilityDetails;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.psi.presentation.GoPsiPresentationFunction;
import com.selradex.quickfix.GoAddMissingReturnValuesQuickFix;
import com.selradex.quickfix.GoChangeParametersQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInAssignmentQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInCallQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInReturnQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInVarSpecQuickFix;
import com.selradex.quickfix.GoChangeResultParametersQuickFix;
import com.selradex.quickfix.GoChangeSignatureFromFunctionTypeQuickFix;
import com.selradex.quickfix.GoConvertToExpectedTypeQuickFix;
import com.selradex.quickfix.GoImplementMissingMethodsQuickfix;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.selradex.quickfix.GoUnpackSliceQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Checks that expressions are compatible with their expected types in:
 *   1) arguments of function calls,
 *   2) conditions of if and for statements,
 *   3) range expressions,
 *   4) cases of expression switch statements,
 *   5) return statements,
 *   6) expressions of code fragments that have an expected type.
 */
public class GoTypesCompatibilityInspection extends GoInspectionBase {
  /**
   * HTML line break used to separate lines inside the extra interface detail text, including the
   * missing-method list.
   */
  private static final String BR = "<br/>";
  /**
   * Closes the bold tag opened by boldStart; every detail message that uses boldStart passes this
   * as the matching closing argument.
   */
  private static final String BOLD_END = "</b>";

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // Delegates to newVisitor, which is public and static so a visitor can be built from just a
    // problems holder, without an inspection session.
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull final GoProblemsHolder holder) {
    // The holder is captured by this anonymous visitor, so every problem found by any visit method
    // goes to the same holder.
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr o) {
        super.visitCallExpr(o);

        // A conversion such as T(x) has the form of a call but no parameter list, so its argument
        // is not checked against expected types here.
        if (GoPsiUtil.isConversionExpression(o)) {
          return;
        }

        GoArgumentList argumentList = o.getArgumentList();
        List<GoExpression> expressionList = argumentList.getExpressionList();
        boolean variadic = argumentList.isVariadic();
        boolean isRealOrImagCall = GoPsiUtil.isBuiltinFunctionCall(o, "real", "imag");

        int size = expressionList.size();
        for (int i = 0; i < size; i++) {
          // The && binds tighter than ||, so an argument is skipped when it is the second argument
          // of append(b, s...) with a string s, or when this is a real or imag call and
          // processExpressionInRealOrImagCall rejected it. That call reports its own problem
          // before returning false, so the argument is not reported twice.
          if ((i == 1 && isAppendVariadicStringToByteSlice(o)) || isRealOrImagCall && !processExpressionInRealOrImagCall(expressionList.get(i))) {
            continue;
          }

          boolean last = i + 1 == size;
          // Only the final argument can carry the ..., so in f(a, b...) only b is checked as
          // variadic; a is checked as a plain value.
          boolean argIsVariadic = variadic && last;
          GoExpression expression = expressionList.get(i);

          GoExpectedTypes expectedTypes = GoTypeUtil.getExpectedTypes(expression);
          // With no expected types, for example for an unresolved callee, there is nothing to
          // compare the argument against.
          if (expectedTypes.areEmpty()) {
            continue;
          }

          List<GoExpectedTypeCompatibilityInfo> compatibilityInfos = expectedTypes.checkCompatibleWith(expression, false, argIsVariadic, null);
          for (GoExpectedTypeCompatibilityInfo info : compatibilityInfos) {
            GoTypesCompatibilityInfo compatibilityInfo = info.getCompatibilityInfo();
            if (compatibilityInfo.areCompatible()) {
              continue;
            }

            // The first incompatible result decides the message, and every branch below ends with
            // break, so one argument gets at most one problem even when several expected types
            // fail.
            if (compatibilityInfo.getDetails() == GoSimpleIncompatibilityDetails.INVALID_USE_OF_TRIPLE_DOT) {
              List<LocalQuickFix> fixes = new SmartList<LocalQuickFix>();
              new GoChangeParametersQuickFix(o).addIfAvailable(fixes);

              LocalQuickFix[] result = fixes.toArray(LocalQuickFix.EMPTY_ARRAY);
              holder.registerProblem(expression, message("go.inspection.problem.invalid.use.of.triple.dot"), result);
              break;
            }

            if (compatibilityInfo.getDetails() == GoSimpleIncompatibilityDetails.CANNOT_BE_NIL) {
              holder.registerProblem(expression, message("go.inspection.problem.nil.is.not.allowed",
                                                         code("nil"), getPresentationText(expectedTypes, false, argIsVariadic)));
              break;
            }

            // The last argument turns conversion fixes off for a spread argument: converting x in
            // f(x...) to the element type would not fit the ... form.
            registerProblemWithAdditionalInfoAndFixes(holder, expression,
                                                      commonErrorDescription(expression, argIsVariadic, expectedTypes),
                                                      compatibilityInfos, !argIsVariadic);
            break;
          }
        }
      }

      @Override
      public void visitForStatement(@NotNull GoForStatement o) {
        super.visitForStatement(o);
        // A for statement has either a bare condition, as in for cond {}, or a three-part clause;
        // the clause's condition may be absent, and checkCondition ignores null.
        GoExpression expression = o.getExpression();
        if (expression != null) {
          checkCondition(expression);
        } else {
          GoForClause clause = o.getForClause();
          if (clause != null) {
            checkCondition(clause.getExpression());
          }
        }
      }

      @Override
      public void visitIfStatement(@NotNull GoIfStatement o) {
        super.visitIfStatement(o);
        GoExpression expression = o.getExpression();
        if (expression != null) {
          checkCondition(expression);
        } else {
          // When the parser gives no condition expression, a simple statement made of exactly one
          // left-hand expression, with no right-hand side and no nested statement, is treated as
          // the condition. Anything with an assignment or a second expression is left alone.
          GoSimpleStatement statement = ObjectUtils.tryCast(o.getStatement(), GoSimpleStatement.class);
          if (statement != null) {
            GoLeftHandExprList leftHandExprList = statement.getLeftHandExprList();
            List<GoExpression> expressions = leftHandExprList != null ? leftHandExprList.getExpressionList() : Collections.emptyList();
            if (expressions.size() == 1 && statement.getExpression() == null && statement.getStatement() == null) {
              checkCondition(ContainerUtil.getFirstItem(expressions));
            }
          }
        }
      }

      @Override
      public void visitRangeClause(@NotNull GoRangeClause o) {
        super.visitRangeClause(o);
        GoExpression expression = o.getRangeExpression();
        // The expected types come from GoTypeUtil; the message shows the expression together with
        // its type, or only the expression text when it is nil or its type is unknown.
        if (expression != null && !isCompatibleWithExpectedTypes(expression)) {
          holder.registerProblem(expression, message("go.inspection.problem.cannot.range", getPresentationText(expression)));
        }
      }

      @Override
      public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement switchStatement) {
        super.visitExprSwitchStatement(switchStatement);

        GoExpression switchExpr = switchStatement.getCondition();
        // A switch with no tag is shown as switching on true in the message text.
        String switchExprText = switchExpr != null ? switchExpr.getText() : "true";

        List<GoExprCaseClause> clauses = switchStatement.getExprCaseClauseList();
        // Expected types are taken from the first expression of the first case clause only; all
        // case expressions in all clauses are then checked against those same types. If there are
        // no clauses, or the first clause has no expressions, the Optional chain yields null and
        // nothing is checked.
        GoExpression firstCaseExpression =
          Optional.of(clauses)
            .map(ContainerUtil::getFirstItem).map(GoExprCaseClause::getExpressionList).map(ContainerUtil::getFirstItem).orElse(null);
        if (firstCaseExpression == null) {
          return;
        }

        GoExpectedTypes expectedTypes = GoTypeUtil.getExpectedTypes(firstCaseExpression);
        if (expectedTypes.areEmpty()) {
          return;
        }

        GoType type = firstCaseExpression.getGoType(null);
        // needFullPath and the expected-type text are computed once from the first case's type and
        // reused for every case message, so all messages in one switch use the same naming style.
        boolean needFullPath = ContainerUtil.or(expectedTypes.asList(),
                                                expected -> haveSamePresentation(type, expected.getType()));
        String expectedTypesText = getPresentationText(expectedTypes, needFullPath, false);

        for (GoExprCaseClause caseClause : clauses) {
          for (GoExpression expr : caseClause.getExpressionList()) {
            List<GoExpectedTypeCompatibilityInfo> compatibilityInfos = expectedTypes.checkCompatibleWith(expr, false, false, null);
            // ContainerUtil.and treats an empty result list as success, so an expression gets a
            // problem only when at least one result is incompatible.
            if (ContainerUtil.and(compatibilityInfos, ci -> ci.getCompatibilityInfo().areCompatible())) {
              continue;
            }

            GoInspectionMessage message = expressionSwitchErrorMessage(switchExprText, expr, expectedTypesText, needFullPath);
            registerProblemWithAdditionalInfoAndFixes(holder, expr, message, compatibilityInfos, true);
          }
        }
      }

      @Override
      public void visitReturnStatement(@NotNull GoReturnStatement o) {
        // The nearest enclosing signature owner is used, so a return inside a function literal is
        // checked against that literal's results, not the outer function's.
        GoSignatureOwner signatureOwner = PsiTreeUtil.getParentOfType(o, GoSignatureOwner.class);
        if (signatureOwner == null) {
          return;
        }

        GoType resultType = signatureOwner.getResultType();
        List<GoType> resultTypes = GoTypeUtil.getListOfTypesFromTypeList(resultType);
        int resultTypesCount = resultTypes.size();

        List<GoExpression> expressions = o.getExpressionList();
        List<GoType> expressionTypes = GoTypeUtil.getTypesOfExpressions(expressions);
        int expressionTypesCount = expressionTypes.size();
        // The counts differ when one expression yields several values. For return f() with f
        // returning (int, error) there is one expression but two types, so fromTypeList is true.
        boolean fromTypeList = expressionTypesCount != expressions.size();

        // A bare return is allowed when the results are named: with func f() (n int) { return },
        // expressionTypesCount is 0 and hasNamedParametersInResult is true, so no count error.
        // return 1, 2 for a single result gives counts 2 and 1 and reports too many.
        if (expressionTypesCount != resultTypesCount && (!hasNamedParametersInResult(signatureOwner) || expressionTypesCount != 0)) {
          boolean tooMany = expressionTypesCount > resultTypesCount;
          List<LocalQuickFix> fixes = new SmartList<LocalQuickFix>();
          // Adding missing values only makes sense when the return has too few; both
          // change-signature fixes are offered in either direction.
          if (!tooMany) {
            fixes.add(new GoAddMissingReturnValuesQuickFix());
          }
          new GoChangeResultParametersQuickFix(o).addIfAvailable(fixes);
          new GoChangeResultParametersInReturnQuickFix(o).addIfAvailable(fixes);

          holder.registerProblem(o,
                                 tooMany
                                 ? message("go.inspection.problem.too.many.arguments.to.return")
                                 : message("go.inspection.problem.not.enough.arguments.to.return"),
                                 fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
          return;
        }

        for (int i = 0; i < expressionTypesCount; i++) {
          // With fromTypeList every result index maps back to the single call expression, so in
          // return f() both type mismatches are reported on f().
          GoExpression expression = expressions.get(fromTypeList ? 0 : i);
          GoType expressionType = expressionTypes.get(i);
          GoType resType = resultTypes.get(i);
          // An expression whose type is unknown skips the assignability check and falls through to
          // the nil check below.
          GoTypesCompatibilityInfo checkResult = expressionType != null ? GoTypeUtil.checkAssignable(resType, expressionType, false, expression)
                                                                        : null;
          if (checkResult != null && !checkResult.areCompatible()) {
            GoInspectionMessage message = commonErrorDescription(expression, expressionType, resType);
            registerProblemWithAdditionalInfoAndFixes(holder, expression, message, resType, checkResult);
          } else {
            // A nil return value with no type goes past the assignability check; it is reported
            // when its result type fails GoTypeUtil.isAllowedComparingToNil, and the message shows
            // no type for the nil side.
            boolean isAllowedComparingToNil = GoExpressionUtil.isNil(expression) && !GoTypeUtil.isAllowedComparingToNil(resType, expression);
            if (isAllowedComparingToNil) {
              holder.registerProblem(expression, commonErrorDescription(expression, null, resType));
            }
          }
        }
      }

      @Override
      public void visitExpression(@NotNull GoExpression expression) {
        // Only expressions whose direct parent is a code fragment with an expected type are
        // checked here; all other expressions return at once.
        GoType expectedType = ObjectUtils.doIfCast(expression.getParent(), GoCodeFragment.class, parent -> parent.getExpectedType());
        if (expectedType == null) {
          return;
        }

        GoType expressionType = expression.getGoType(null);
        if (expressionType == null) {
          return;
        }

        // The check itself uses GoTypeUtil's expected types for the expression, while the message
        // names the fragment's expected type.
        if (isCompatibleWithExpectedTypes(expression)) {
          return;
        }

        holder.registerProblem(expression, commonErrorDescription(expression, expressionType, expectedType));
      }

      // Matches the append(b, s...) form where s is a string and b's underlying type is a byte
      // slice, so the caller skips the second argument's type check.
      private boolean isAppendVariadicStringToByteSlice(@NotNull GoCallExpr callExpr) {
        if (!GoPsiUtil.isBuiltinFunctionCall(callExpr, "append")) {
          return false;
        }

        GoArgumentList argumentList = callExpr.getArgumentList();
        if (argumentList.getTripleDot() == null) {
          return false;
        }

        List<GoExpression> expressionList = argumentList.getExpressionList();
        if (expressionList.size() <= 1) {
          return false;
        }

        GoExpression byteSlice = expressionList.get(0);
        GoExpression string = expressionList.get(1);
        GoType stringType = string.getGoType(null);
        if (stringType == null) {
          // An unresolved type for the second argument also counts as a match, so an argument of
          // unknown type is not reported.
          return true;
        }

        if (!GoTypeUtil.isString(stringType, string)) {
          return false;
        }

        return GoTypeUtil.isByteSlice(byteSlice.getGoUnderlyingType(null), byteSlice);
      }

      private boolean processExpressionInRealOrImagCall(@NotNull GoExpression expression) {
        GoType type = expression.getGoType(null);
        if (type == null) {
          return true;
        }

        // The expression's underlying type, after GoTypeUtil.getDefaultType, must be identical to
        // the builtin complex64 or complex128; any other type is reported at the argument.
        GoType underlyingType = GoTypeUtil.getDefaultType(type.getUnderlyingType(expression));

        if (!GoTypeUtil.identical(underlyingType, GoPsiImplUtil.getBuiltinType("complex64", expression), expression) &&
            !GoTypeUtil.identical(underlyingType, GoPsiImplUtil.getBuiltinType("complex128", expression), expression)) {
          holder.registerProblem(expression, message("go.inspection.problem.invalid.argument.must.be.complex.type",
                                                     REF, type.getPresentationText()));
          return false;
        }

        // True means the argument still goes through the usual expected-type check in
        // visitCallExpr; false means it was already reported.
        return true;
      }

      private void checkCondition(@Nullable GoExpression o) {
        if (o == null) {
          return;
        }

        if (isCompatibleWithExpectedTypes(o)) {
          return;
        }

        holder.registerProblem(o, message("go.inspection.problem.non.bool.used.as.condition", getPresentationText(o)));
      }
    };
  }


  /**
   * A null expression and an expression with no expected types both count as compatible, so
   * callers report nothing for them. Types for which GoTypeUtil.isCType is true are accepted
   * before expected types are looked at.
   */
  private static boolean isCompatibleWithExpectedTypes(@Nullable GoExpression expression) {
    if (expression != null && GoTypeUtil.isCType(expression.getGoType(null), expression)) {
      return true;
    }

    GoExpectedTypes expectedTypes = expression != null ? GoTypeUtil.getExpectedTypes(expression) : null;
    if (expectedTypes == null || expectedTypes.areEmpty()) return true;

    List<GoExpectedTypeCompatibilityInfo> checkResults = expectedTypes.checkCompatibleWith(expression, false, false, null);
    // Compatible only if every returned result is compatible.
    return ContainerUtil.and(checkResults, ci -> ci.getCompatibilityInfo().areCompatible());
  }

  /**
   * True only when the result is a parenthesised parameter list rather than a single type and at
   * least one definition has a non-empty name. (n int, err error) gives true; a single int result
   * returns false at the type check.
   */
  private static boolean hasNamedParametersInResult(@NotNull GoSignatureOwner o) {
    GoSignature signature = o.getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    if (result == null) return false;

    GoType type = result.getType();
    if (type != null) return false;

    GoParameters parameters = result.getParameters();
    if (parameters == null) return false;

    return StreamEx.of(parameters.getDefinitionList()).map(NavigationItem::getName).anyMatch(StringUtil::isNotEmpty);
  }

  @NotNull
  @NonNls
  private static String getPresentationText(@NotNull GoExpression expression) {
    return getPresentationText(expression, false);
  }

  @NotNull
  @NonNls
  private static String getPresentationText(@NotNull GoExpression expression, boolean typeNeedsFullPath) {
    // nil is shown as its text alone, with no type, as is any expression whose type cannot be
    // computed.
    GoType type = !GoExpressionUtil.isNil(expression) ? expression.getGoType(null) : null;
    return type == null ? code(expression) : GoBundle.message("go.inspection.problem.expression.with.type", code(expression), getPresentationText(type, typeNeedsFullPath));
  }

  @NotNull
  @NonNls
  private static String getPresentationText(@NotNull GoExpectedTypes expectedTypes, boolean needFullPath, boolean isVariadic) {
    // Callers check areEmpty first; with an empty list there would be no last item to join.
    assert !expectedTypes.asList().isEmpty();
    List<String> expectedTypeTexts = ContainerUtil.map(expectedTypes.asList(), expected -> {
      GoExpectedType expectedType = expected;
      GoType innerType = expectedType.getType();
      String presentation = innerType != null ? getPresentationText(innerType, needFullPath) : expectedType.getPresentationText();
      // A variadic expected type gets a [] prefix only when the argument itself is spread, so
      // passing x... to a ...int parameter shows the expected type as []int.
      return isVariadic && expectedType.isVariadic() ? "[]" + presentation : presentation;
    });
    if (expectedTypeTexts.size() == 1) {
      return expectedTypeTexts.get(0);
    }
    else {
      // With three texts int, string and bool, first is int, string and last is bool, and both go
      // into the bundle's or-style message.
      List<String> first = ContainerUtil.getFirstItems(expectedTypeTexts, expectedTypeTexts.size() - 1);
      String last = ContainerUtil.getLastItem(expectedTypeTexts);
      return GoBundle.message("go.inspection.problem.type.or.type", StringUtil.join(first, ", "), last);
    }
  }

  @NotNull
  private static String getPresentationText(@NotNull GoType type, boolean addFullPath) {
    // Untyped constant types never get a package path; every other type gets one only when the
    // caller asks.
    if (!(type instanceof GoLightType.LightUntypedType) && addFullPath) {
      return GoPsiPresentationBuilder.create().withoutResolve()
                                    .withoutStructureAndInterfaceContent()
                                    .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITH_FULL_PATH)
                                    .build(type);
    }

    return type.getPresentationText();
  }

  @NotNull
  private static GoInspectionMessage commonErrorDescription(@NotNull GoExpression e, final boolean isVariadic, @NotNull GoExpectedTypes expectedTypes) {
    GoType type = e.getGoType(null);
    // A full path is needed when the actual type reads the same as any expected type without
    // qualifiers, such as two different types both named Config from different packages; then both
    // print with import paths.
    boolean needFullPath = ContainerUtil.or(expectedTypes.asList(),
                                            expected -> haveSamePresentation(type, expected.getType()));
    GoInspectionMessage message = message("go.inspection.problem.incompatible.types",
                                 getPresentationText(e, needFullPath),
                                 getPresentationText(expectedTypes, needFullPath, isVariadic));
    return message;
  }

  @NotNull
  public static GoInspectionMessage commonErrorDescription(@NotNull GoExpression expr, @Nullable GoType exprType, @NotNull GoType expectedType) {
    // With a null exprType, for example for nil, haveSamePresentation returns false and short
    // names are used.
    boolean needFullPath = haveSamePresentation(exprType, expectedType);
    GoInspectionMessage message =
      message("go.inspection.problem.incompatible.types",
              getPresentationText(expr, needFullPath), getPresentationText(expectedType, needFullPath));
    return message;
  }

  private static boolean haveSamePresentation(@Nullable GoType actual, @Nullable GoType expected) {
    if (actual != null && expected != null) {
      // Both types print with the same short-name function, so a.Config and b.Config both become
      // Config and compare equal.
      String actualType = GoPsiPresentationBuilder.create().withoutResolve()
                                        .withoutStructureAndInterfaceContent()
                                        .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITHOUT_FULL_PATH)
                                        .build(actual);
      String expectedType = GoPsiPresentationBuilder.create().withoutResolve()
                                          .withoutStructureAndInterfaceContent()
                                          .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITHOUT_FULL_PATH)
                                          .build(expected);
      return actualType.equals(expectedType);
    }
    return false;
  }

  @NotNull
  private static GoInspectionMessage expressionSwitchErrorMessage(@NotNull String switchExprText,
                                                  @NotNull GoExpression caseExpr,
                                                  @NotNull String expectedTypesText, boolean needFullPath) {
    // A nil case expression or one of unknown type gives empty actual-type text, which leaves the
    // mismatched-types details empty.
    String actualTypeText = GoExpressionUtil.isNil(caseExpr) ? "" : Optional.of(caseExpr).map(e -> e.getGoType(null))
                                                                   .map(t -> getPresentationText(t, needFullPath))
                                                                   .orElse("");
    String details = !StringUtil.isEmpty(actualTypeText) && !StringUtil.isEmpty(expectedTypesText)
                     ? GoBundle.message("go.inspection.problem.mismatched.types", code(actualTypeText), code(expectedTypesText))
                     : "";
    // The message names the switch expression unless its text is empty.
    GoInspectionMessage message = StringUtil.isEmpty(switchExprText)
                       ? message("go.inspection.problem.incompatible.types.in.switch", code(caseExpr), details)
                       : message("go.inspection.problem.incompatible.types.in.switch.on.expression", code(caseExpr),
                                 code(switchExprText), details);
    return message;
  }

  /**
   * Wraps a single expected type and its failed check into a one-element result list so
   * return-statement checks can share the reporting path used by calls and switches; conversion
   * fixes are always allowed here.
   */
  public static void registerProblemWithAdditionalInfoAndFixes(@NotNull GoProblemsHolder holder,
                                                               @NotNull GoExpression expression,
                                                               @NotNull GoInspectionMessage message,
                                                               @NotNull GoType expectedType,
                                                               @NotNull GoTypesCompatibilityInfo incompatibilityInfo) {
    List<GoExpectedTypeCompatibilityInfo> infos = Collections.singletonList(
      new GoExpectedTypeCompatibilityInfo(new GoExpectedTypeImpl(expectedType), incompatibilityInfo)
    );
    registerProblemWithAdditionalInfoAndFixes(holder, expression, message, infos, true);
  }

  private static void registerProblemWithAdditionalInfoAndFixes(@NotNull GoProblemsHolder holder,
                                                                @NotNull GoExpression expression,
                                                                @NotNull GoInspectionMessage message,
                                                                @NotNull List<GoExpectedTypeCompatibilityInfo> failedCheckResult,
                                                                boolean suggestConversion) {
    GoInspectionMessage additionalInfo = additionalInfo(failedCheckResult);
    // The extra interface detail is appended only when additionalInfo finds something; otherwise
    // the base message is registered alone.
    GoInspectionMessage fullMessage = additionalInfo != null ? new MessageWithAdditionalInfo(message, additionalInfo) : message;
    List<LocalQuickFix> fixes = additionalFixes(expression, failedCheckResult, suggestConversion);
    holder.registerProblem(expression, fullMessage, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  @Nullable
  private static GoInspectionMessage additionalInfo(@NotNull List<GoExpectedTypeCompatibilityInfo> incompatibilityInfos) {
    // Extra detail is given only for a single result; with several expected types it would be
    // unclear which one the detail belongs to. An empty list also returns null, since the first
    // item is null.
    if (incompatibilityInfos.size() > 1) {
      return null;
    }
    GoExpectedTypeCompatibilityInfo firstInfo = ContainerUtil.getFirstItem(incompatibilityInfos);
    GoTypesCompatibilityInfo firstResult = firstInfo != null ? firstInfo.getCompatibilityInfo() : null;
    GoDoesNotImplementInterfaceDetails details =
      firstResult != null ? ObjectUtils.tryCast(firstResult.getDetails(), GoDoesNotImplementInterfaceDetails.class) : null;
    GoType interfaceType = details != null ? details.getInterfaceType() : null;
    if (interfaceType == null) {
      return null;
    }

    if (details instanceof GoDoesNotImplementInterfaceDetails.MethodMissing) {
      List<GoMethodSpec> methods = ((GoDoesNotImplementInterfaceDetails.MethodMissing)details).getMethods();
      // show at most three missing methods
      List<GoMethodSpec> subList = methods.size() > 3 ? methods.subList(0, 3) : methods;
      String joined = StringUtil.join(subList, method -> getPresentationText(method), BR);

      // With five missing methods the first three are joined with line breaks and a trailing
      // ellipsis line marks that more exist; with three or fewer the list is shown whole.
      String methodsText = methods.size() != subList.size() ? joined + "<br/>..." : joined;
      return message("go.inspection.problem.incompatible.types.some.methods.are.missing", getPresentation(interfaceType),
              boldStart(), BR + GoInspectionUtil.xmlCode(methodsText), BOLD_END);
    }

    if (details instanceof GoDoesNotImplementInterfaceDetails.AmbiguousMethods) {
      // Sorting the printed signatures gives a stable order in the message regardless of the order
      // the details list them in.
      String methods = StreamEx.of(((GoDoesNotImplementInterfaceDetails.AmbiguousMethods) details).getMethods())
        .map(GoTypesCompatibilityInspection::getPresentationText)
        .sorted()
        .map(s -> code(GoInspectionUtil.xmlCode(s)))
        .joining(", ");
      return message("go.inspection.problem.incompatible.types.ambiguous.methods", getPresentation(interfaceType),
                     boldStart(), methods, BOLD_END);
    }

    if (details instanceof GoDoesNotImplementInterfaceDetails.CannotUsePointerReceiverMethod) {
      GoMethodDeclaration method = ((GoDoesNotImplementInterfaceDetails.CannotUsePointerReceiverMethod)details).getMethod();
      // A method declaration without a name is shown as ? rather than failing.
      String methodName = ObjectUtils.notNull(method.getName(), "?");
      return message("go.inspection.problem.incompatible.method.has.pointer.receiver", getPresentation(interfaceType), boldStart(),
                     code(GoInspectionUtil.xmlCode(methodName)), BOLD_END);
    }

    if (details instanceof GoDoesNotImplementInterfaceDetails.SignatureDiffers) {
      GoMethodSpec need = ((GoDoesNotImplementInterfaceDetails.SignatureDiffers)details).getInterfaceMethod();
      GoMethodDeclaration have = ((GoDoesNotImplementInterfaceDetails.SignatureDiffers)details).getImplementedMethod();
      // The expected interface method and the actually declared method print on separate lines so
      // their signatures can be compared directly.
      return message("go.inspection.problem.incompatible.need.method.have.method", getPresentation(interfaceType) + BR, boldStart(),
                     GoInspectionUtil.xmlCode(getPresentationText(need)) + BR,
                     GoInspectionUtil.xmlCode(getPresentationText(have)), BOLD_END);
    }

    if (details instanceof GoDoesNotImplementInterfaceDetails.InterfaceWithNonExportedMethodInDifferentPackage) {
      return message("go.inspection.problem.incompatible.unexported.method", getPresentation(interfaceType), boldStart(), BOLD_END);
    }

    // Other kinds of incompatibility add no extra text.
    return null;
  }

  @NotNull
  private static String getPresentation(GoType interfaceType) {
    return code(GoInspectionUtil.xmlCode(getPresentationText(interfaceType)));
  }

  @NotNull
  private static String getPresentationText(@NotNull GoType type) {
    return GoPsiPresentationBuilder.create().withoutResolve().withoutStructureAndInterfaceContent().html().build(type);
  }

  @NotNull
  private static String getPresentationText(@NotNull GoNamedSignatureOwner signatureOwner) {
    return GoPsiPresentationBuilder.create().withoutResolve().withoutStructureAndInterfaceContent().html().build(signatureOwner, false);
  }

  @NotNull
  private static String boldStart() {
    // On the dark theme a fixed highlight color is used; otherwise the current foreground color is
    // converted to hex for the bold tag.
    String color = UIUtil.isUnderDarcula() ? "ffC800" : GuiUtils.colorToHex(JBColor.foreground());
    return String.format("<b color=%s>", color);
  }

  @NotNull
  private static List<LocalQuickFix> additionalFixes(@NotNull GoExpression expression,
                                                     @NotNull List<GoExpectedTypeCompatibilityInfo> failedCheckResult,
                                                     boolean suggestConversion) {
    List<LocalQuickFix> fixes = new SmartList<LocalQuickFix>();
    // Fix order follows the steps below: interface fixes first, then conversions, then signature
    // fixes for the enclosing call, return, assignment and var spec, and finally the function-type
    // signature fix.
    addDoesNotImplementInterfaceFixes(expression, failedCheckResult, fixes);
    if (suggestConversion) {
      addConversionFixes(expression, failedCheckResult, fixes);
    }

    // Each lookup takes the nearest enclosing element of that kind, so an argument nested in a
    // call inside a return can get fixes for both the call and the return.
    GoCallExpr call = PsiTreeUtil.getParentOfType(expression, GoCallExpr.class);
    if (call != null) {
      new GoChangeParametersQuickFix(call).addIfAvailable(fixes);
      new GoChangeResultParametersInCallQuickFix(call).addIfAvailable(fixes);
      new GoUnpackSliceQuickFix(call).addIfAvailable(fixes);
    }

    GoReturnStatement returnStatement = PsiTreeUtil.getParentOfType(expression, GoReturnStatement.class);
    if (returnStatement != null) {
      new GoChangeResultParametersQuickFix(returnStatement).addIfAvailable(fixes);
      new GoChangeResultParametersInReturnQuickFix(returnStatement).addIfAvailable(fixes);
    }

    GoAssignmentStatement assignment = PsiTreeUtil.getParentOfType(expression, GoAssignmentStatement.class);
    if (assignment != null) {
      new GoChangeResultParametersInAssignmentQuickFix(assignment).addIfAvailable(fixes);
    }

    GoVarSpec varSpec = PsiTreeUtil.getParentOfType(expression, GoVarSpec.class);
    if (varSpec != null) {
      new GoChangeResultParametersInVarSpecQuickFix(varSpec).addIfAvailable(fixes);
    }

    // getOnlyItem gives null unless there is exactly one result. The chain resolves the expected
    // type to its type spec and, when that spec declares a function type, offers to change the
    // expression to match that signature, e.g. when a function is passed where a named func(int)
    // error type is expected. Any null step ends the chain.
    GoExpectedTypeCompatibilityInfo info = ContainerUtil.getOnlyItem(failedCheckResult);
    if (info != null) {
      GoType type = ObjectUtils.doIfNotNull(info.getExpectedType(), GoExpectedType::getType);
      PsiElement resolve = ObjectUtils.doIfNotNull(type, t -> t.resolve(expression));
      GoSpecType specType = ObjectUtils.doIfCast(resolve, GoTypeSpec.class, spec -> spec.getSpecType());
      type = ObjectUtils.doIfNotNull(specType, specNode -> specNode.getType());
      GoSignature signature = ObjectUtils.doIfCast(type, GoFunctionType.class, functionType -> functionType.getSignature());
      if (signature != null) {
        new GoChangeSignatureFromFunctionTypeQuickFix(expression, signature).addIfAvailable(fixes);
      }
    }

    return fixes;
  }

  private static void addDoesNotImplementInterfaceFixes(@NotNull GoExpression targetExpression,
                                                        @NotNull List<GoExpectedTypeCompatibilityInfo> incompatibilityInfos,
                                                        @NotNull List<LocalQuickFix> result) {
    // Like additionalInfo, interface fixes are only offered for a single expected type.
    if (incompatibilityInfos.size() > 1) {
      return;
    }

    GoExpectedTypeCompatibilityInfo firstInfo = ContainerUtil.getFirstItem(incompatibilityInfos);
    GoTypesCompatibilityInfo firstResult = firstInfo != null ? firstInfo.getCompatibilityInfo() : null;
    GoDoesNotImplementInterfaceDetails details =
      firstResult != null ? ObjectUtils.tryCast(firstResult.getDetails(), GoDoesNotImplementInterfaceDetails.class)
                          : null;

    if (details instanceof GoDoesNotImplementInterfaceDetails.MethodMissing) {
      GoType interfaceType = details.getInterfaceType();
      if (interfaceType == null) {
        return;
      }

      PsiElement resolve = GoTypeUtil.resolveType(details.getType(), targetExpression, true);
      GoTypeSpec targetType = ObjectUtils.tryCast(resolve, GoTypeSpec.class);
      // The implement-methods fix needs a type spec that resolves and is a top-level declaration;
      // a locally declared type gets no fix.
      if (GoPsiUtil.isTopLevelDeclaration(targetType)) {
        result.add(new GoImplementMissingMethodsQuickfix(targetExpression, interfaceType, targetType));
      }
    }
    else if (details instanceof GoDoesNotImplementInterfaceDetails.CannotUsePointerReceiverMethod &&
      GoExpressionUtil.canTakeAddressOf(targetExpression)) {
      result.add(GoReplaceExpressionQuickFix.prependAmpersandQuickFix(targetExpression));
    }
  }

  private static void addConversionFixes(@NotNull GoExpression expression,
                                         @NotNull List<GoExpectedTypeCompatibilityInfo> incompatibilityInfos,
                                         @NotNull List<LocalQuickFix> result) {
    GoType expressionType = expression.getGoType(null);
    for (GoExpectedTypeCompatibilityInfo info : incompatibilityInfos) {
      GoExpectedType expectedType = info.getExpectedType();
      GoTypesCompatibilityInfo incompatibilityInfo = info.getCompatibilityInfo();
      // Variadic expected types, interface mismatches and expressions of unknown type get no
      // conversion fix; interface failures are handled by addDoesNotImplementInterfaceFixes.
      if (expressionType == null || expectedType == null || expectedType.isVariadic() ||
          incompatibilityInfo.getDetails() instanceof GoDoesNotImplementInterfaceDetails) {
        continue;
      }

      GoType type = expectedType.getType();
      // The conversion fix is offered only when isValidConversion answers YES; UNSURE and NO both
      // count as no.
      if (type != null &&
          GoInvalidExpressionConversionInspection.isValidConversion(expression, expressionType, type, true) == ThreeState.YES) {
        result.add(new GoConvertToExpectedTypeQuickFix(type, expressionType));
      }

      // A string-like expected type may also accept a conversion to the builtin string type,
      // checked the same way and added as a second fix.
      if (expectedType instanceof GoStringLikeExpectedType) {
        GoType stringType = GoPsiImplUtil.getBuiltinType("string", expression);
        if (stringType != null &&
            GoInvalidExpressionConversionInspection.isValidConversion(expression, expressionType, stringType, true) == ThreeState.YES) {
          result.add(new GoConvertToExpectedTypeQuickFix(stringType, expressionType));
        }
      }
    }
  }

  /**
   * Combines a base message with the interface detail into one HTML message; the base message is
   * escaped except for its code tags while the detail is already HTML and is appended raw after a
   * line break.
   */
  private static class MessageWithAdditionalInfo implements GoInspectionMessage {
    private final GoInspectionMessage myMessage;
    private final GoInspectionMessage myAdditionalInfo;

    MessageWithAdditionalInfo(@NotNull GoInspectionMessage message, @NotNull GoInspectionMessage additionalInfo) {
      myMessage = message;
      myAdditionalInfo = additionalInfo;
    }

    @NotNull
    @Override
    public String getTemplate() {
      // Returns the detail's template, not the base message's.
      return myAdditionalInfo.getTemplate();
    }

    @Override
    public String toString() {
      HtmlBuilder builder = new HtmlBuilder();
      builder.appendRaw(GoInspectionUtil.escapeAllExceptCodeTags(myMessage.toString()));
      builder.br();
      builder.appendRaw(myAdditionalInfo.toString());
      return builder.wrapWith("html").toString();
    }
  }

  /**
   * Prints named types by their bare name, optionally prefixed by the quoted import path of the
   * file declaring them. Two shared instances cover both modes.
   */
  private static final class NamedTypeWithoutQualifierPresentationFunction implements GoPsiPresentationFunction {
    public static final NamedTypeWithoutQualifierPresentationFunction WITHOUT_FULL_PATH =
            new NamedTypeWithoutQualifierPresentationFunction(false);
    public static final NamedTypeWithoutQualifierPresentationFunction WITH_FULL_PATH =
            new NamedTypeWithoutQualifierPresentationFunction(true);

    private final boolean myWithFullPath;

    private NamedTypeWithoutQualifierPresentationFunction(boolean withFullPath) {
      myWithFullPath = withFullPath;
    }

    @Override
    @NotNull
    public String fun(PsiElement element) {
      if (!(element instanceof GoType)) {
        // Non-type elements print their source text; unnamed types such as slices or maps use
        // their normal presentation text.
        return element.getText();
      }
      if (!GoTypeUtil.isNamedType((GoType)element)) {
        return ((GoType)element).getPresentationText();
      }


      String text = ((GoType)element).getPresentationText();
      // The qualifier is cut at the last dot, so pkg.Config becomes Config; text with no dot is
      // used as is.
      String name = text.contains(".") ? StringUtil.substringAfterLast(text, ".") : text;
      if (name == null) {
        return text;
      }
      if (!myWithFullPath) {
        return name;
      }

      String path = calcPath((GoType) element);
      // With a path the result reads "a/b".Config; a missing or empty path, for example for
      // builtin types, falls back to the bare name.
      return StringUtil.isNotEmpty(path) ? "\"" + path + "\"." + name : name;
    }

    @Nullable
    private static String calcPath(@Nullable GoType type) {
      if (type == null) return null;

      GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(type);
      // A type spec is its own declaration; any other type is followed through its type reference
      // to what that reference resolves to.
      PsiElement resolve = type instanceof GoSpecType ? type : (reference != null ? reference.resolve() : null);
      PsiFile file = resolve == null ? null : resolve.getContainingFile();
      // Types declared in the builtin file, or in files that are not Go files, have no path.
      return GoPsiImplUtil.builtin(file) ? null : file instanceof GoFile ? ((GoFile)file).getImportPath(false) : null;
    }
  }
}
