/*
 * Reports Go language errors in the editor: the IDE calls annotate once per PSI element, which
 * drops elements that are invalid, outside a GoFile, or rejected by
 * GoInspectionBase.shouldProcessFile, and skips all work when the test-only flag is set. Each
 * surviving element is handed to a fresh MyGoVisitor wrapping the IDE's AnnotationHolder in a
 * GoAnnotationHolder. Each override inspects only the node it is called for and either reports
 * directly, usually with a message key and sometimes an attached GoExportQuickFix or similar
 * action, or builds one of the spec checker classes around the same holder and runs it on that
 * node. The only state is that per-call holder and the DISABLE_ALL_CHECKS key read from
 * TestModeFlags.
 */
package com.selradex.highlighting;

import com.selradex.highlighting.errors.GoAddressOperatorsSpecChecker;
import com.selradex.highlighting.errors.GoAssignmentStatementSpecChecker;
import com.selradex.highlighting.errors.GoCallExpressionSpecChecker;
import com.selradex.highlighting.errors.GoConstDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoDeferGoStatementSpecChecker;
import com.selradex.highlighting.errors.GoExpressionStatementSpecChecker;
import com.selradex.highlighting.errors.GoExpressionSwitchStatementSpecChecker;
import com.selradex.highlighting.errors.GoForStatementSpecChecker;
import com.selradex.highlighting.errors.GoFunctionDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoFunctionTypeSpecChecker;
import com.selradex.highlighting.errors.GoIncDecStatementSpecChecker;
import com.selradex.highlighting.errors.GoInterfaceTypeSpecChecker;
import com.selradex.highlighting.errors.GoLabelScopesSpecChecker;
import com.selradex.highlighting.errors.GoNumericLiteralSpecChecker;
import com.selradex.highlighting.errors.GoRuneLiteralSpecChecker;
import com.selradex.highlighting.errors.GoSelectStatementSpecChecker;
import com.selradex.highlighting.errors.GoShortVariableDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoStringLiteralSpecChecker;
import com.selradex.highlighting.errors.GoStructTypeSpecChecker;
import com.selradex.highlighting.errors.GoTypeParametersSpecChecker;
import com.selradex.highlighting.errors.GoTypeSwitchStatementSpecChecker;
import com.selradex.highlighting.errors.GoVariableDeclarationSpecChecker;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.unresolved.GoExportQuickFix;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFallthroughStatement;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeConstraints;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteRangeQuickFix;
import com.selradex.quickfix.GoEmptySignatureQuickFix;
import com.selradex.quickfix.GoReplaceWithReturnStatementQuickFix;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.codeInsight.daemon.impl.HighlightRangeExtension;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.selradex.GoParserDefinition.Lazy.MULTILINE_COMMENT;
import static com.selradex.GoTypes.COLON;
import static com.selradex.inspections.GoInspectionUtil.findCallFromArgument;
import static com.selradex.inspections.GoInvalidExpressionConversionInspection.isRepresentable;
import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;
import static com.selradex.psi.impl.GoExpressionUtil.isNil;
import static com.selradex.psi.impl.GoLightType.getIntType;
import static com.selradex.psi.impl.GoPsiImplUtil.getNonStrictTopmostParentOfType;
import static com.selradex.psi.impl.GoPsiImplUtil.isFieldDefinition;
import static com.selradex.psi.impl.GoPsiUtil.getBreakStatementOwner;
import static com.selradex.psi.impl.GoPsiUtil.getContinueStatementOwner;
import static com.selradex.psi.impl.GoPsiUtil.hasNewLineAfter;
import static com.selradex.psi.impl.GoPsiUtil.isBuiltinFunctionCall;
import static com.selradex.psi.impl.GoPsiUtil.isCallOrConversionWithTypeInstantiation;
import static com.selradex.psi.impl.GoPsiUtil.isImportSpecOrPackage;
import static com.selradex.psi.impl.GoPsiUtil.isUnexportedAndFromOtherPackage;
import static com.selradex.psi.impl.GoPsiUtil.processDefinitions;
import static com.selradex.psi.impl.GoPsiUtil.skipParens;
import static com.selradex.psi.impl.GoTypeUtil.isCapAvailableTo;
import static com.selradex.psi.impl.GoTypeUtil.isComparable;
import static com.selradex.psi.impl.GoTypeUtil.isNumericType;
import static com.selradex.psi.impl.GoTypeUtil.isString;
import static com.intellij.openapi.util.text.StringUtil.defaultIfEmpty;
import static com.intellij.psi.util.PsiTreeUtil.skipParentsOfType;
import static com.intellij.usageView.UsageViewUtil.getType;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;

/**
 * Serves both as the annotator and as a HighlightRangeExtension, so the same class decides what is
 * reported and that parent elements of a changed range are annotated too.
 */
public class GoAnnotator implements Annotator, HighlightRangeExtension {
  /**
   * Test-mode switch read through TestModeFlags; annotate consults it only while the application
   * runs in unit-test mode.
   */
  private static final Key<Boolean> DISABLE_ALL_CHECKS = Key.create("GoAnnotatorDisableAllChecks");

  public GoAnnotator() {
    PluginVerifier.verifyUltimatePlugin();
  }

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // The unit-test check comes first, so outside tests the flag is never looked up.
    if (ApplicationManager.getApplication().isUnitTestMode() && TestModeFlags.is(DISABLE_ALL_CHECKS)) return;
    // Elements invalidated by an edit are skipped before any resolve or type query is made on
    // them.
    if (!element.isValid()) return;
    // tryCast yields null for any file that is not a GoFile, which ends the call together with the
    // shouldProcessFile filter.
    GoFile file = tryCast(element.getContainingFile(), GoFile.class);
    if (file == null || !GoInspectionBase.shouldProcessFile(file)) return;

    // One visitor per element: accept dispatches to the single visit method matching the element's
    // PSI type, and that method decides what, if anything, is reported.
    element.accept(new MyGoVisitor(new GoAnnotationHolder(holder)));
  }

  @Override
  public boolean isForceHighlightParents(@NotNull PsiFile file) {
    // Asking for parent highlighting matters here because many checks anchor on container nodes
    // such as if statements, composite literals or declarations, which would otherwise not be
    // revisited when only an inner part changes.
    return file instanceof GoFile;
  }

  @NotNull
  private static GoInspectionMessage useOfPackageNameWithoutSelectorMessage(@NotNull PsiElement ref) {
    // defaultIfEmpty puts "name" into the message when the reference text is empty, so the message
    // never has a blank placeholder.
    return message("go.error.annotator.use.of.package.without.selector", defaultIfEmpty(ref.getText(), "name"));
  }
  
  @TestOnly
  public static void disableAllChecks(@NotNull Disposable disposable) {
    // The flag lives only until the given Disposable is disposed, so a test turns all checks off
    // just for its own lifetime.
    TestModeFlags.set(DISABLE_ALL_CHECKS, true, disposable);
  }

  /**
   * Holds only the holder it was given; every report from this visitor and from the spec checkers
   * it builds goes into that one holder.
   */
  private static final class MyGoVisitor extends GoVisitor {
    @NotNull private final GoAnnotationHolder myHolder;

    private MyGoVisitor(@NotNull GoAnnotationHolder holder) {
      myHolder = holder;
    }

    @Override
    public void visitPackageClause(@NotNull GoPackageClause element) {
      PsiElement identifier = element.getIdentifier();
      // The identifier can be null in an incomplete package clause; only the blank name "_" is
      // rejected as a package name.
      if (identifier != null && identifier.textMatches("_")) {
        myHolder.newErrorAnnotation(identifier, message("go.error.annotator.invalid.package.name")).create();
      }
    }

    @Override
    public void visitContinueStatement(@NotNull GoContinueStatement o) {
      // A null owner means no enclosing statement that continue can target was found; the error
      // comes with GoReplaceWithReturnStatementQuickFix.
      if (getContinueStatementOwner(o) == null) {
        GoInspectionMessage message = message("go.error.annotator.continue.statement.not.inside.a.for.loop");
        myHolder.newErrorAnnotation(o, message).withFix(new GoReplaceWithReturnStatementQuickFix(o)).create();
      }
    }

    @Override
    public void visitBreakStatement(@NotNull GoBreakStatement o) {
      // Same pattern as continue: a null owner from getBreakStatementOwner is reported and
      // GoReplaceWithReturnStatementQuickFix is attached.
      if (getBreakStatementOwner(o) == null) {
        GoInspectionMessage message = message("go.error.annotator.break.statement.not.inside.a.for.loop.select.or.switch");
        myHolder.newErrorAnnotation(o, message).withFix(new GoReplaceWithReturnStatementQuickFix(o)).create();
      }
    }

    @Override
    public void visitFieldName(@NotNull GoFieldName field) {
      // Field names in keyed struct literals are resolved to their field; unresolved names (null)
      // are left alone here.
      PsiElement resolve = field.resolve();
      // An unexported field of a type from another package is flagged on its identifier, with
      // GoExportQuickFix offered on the field name.
      if (resolve != null && isUnexportedAndFromOtherPackage(resolve, field)) {
        PsiElement id = field.getIdentifier();
        GoInspectionMessage message = message("go.error.annotator.unexported.field.usage.in.struct.literal", id.getText());
        myHolder.newErrorAnnotation(id, message).withFix(new GoExportQuickFix(field)).create();
      }
    }

    @Override
    public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
      PsiElement resolve = ref.resolve();
      // Unexported symbols from another package are errors unless isUnexportedAllowed grants an
      // exception for code fragments; an unresolved reference reaches the later branches with a
      // null resolve.
      if (resolve != null && isUnexportedAndFromOtherPackage(resolve, ref) && !isUnexportedAllowed(ref, resolve)) {
        PsiElement id = ref.getIdentifier();
        GoInspectionMessage message = message("go.error.annotator.unexported.reference.usage", getType(resolve), id.getText());
        myHolder.newErrorAnnotation(id, message).withFix(new GoExportQuickFix(ref)).create();
      } else if (isImportSpecOrPackage(resolve)) {
        // A package name is only legal as the qualifier of a longer reference, as with fmt in
        // fmt.Println, where the parent is another GoReferenceExpression, or inside the package
        // clause itself.
        if (!(ref.getParent() instanceof GoReferenceExpression) && PsiTreeUtil.getParentOfType(ref, GoPackageClause.class) == null) {
          myHolder.newErrorAnnotation(ref, useOfPackageNameWithoutSelectorMessage(ref)).create();
        }
      }
      else if ((resolve instanceof GoTypeSpec || resolve instanceof GoTypeParamDefinition) && isIllegalUseOfTypeAsExpression(ref)) {
        myHolder.newErrorAnnotation(ref, message("go.error.annotator.type.is.not.an.expression", ref.getText())).create();
      } else if (resolve instanceof GoVarOrConstDefinition &&
                 resolve.getContainingFile() == ref.getContainingFile() &&
                 resolve.getParent() instanceof GoVarOrConstSpec &&
                 PsiTreeUtil.getParentOfType(ref, GoVarOrConstDeclaration.class) != null) {
        GoVarOrConstDefinition declaration = (GoVarOrConstDefinition)resolve;
        checkSelfReference(ref, declaration);
      }
    }

    /**
     * Exception for code fragments that ignore visibility rules: unexported fields and
     * variables/constants may be used there, but types and functions still fall under the rule
     * above.
     */
    private static boolean isUnexportedAllowed(@NotNull PsiElement usage, @NotNull PsiElement resolve) {
      GoCodeFragment fragment = tryCast(usage.getContainingFile(), GoCodeFragment.class);
      return fragment != null && fragment.isIgnoreVisibilityRules() && (isFieldDefinition(resolve) || resolve instanceof GoVarOrConstDefinition);
    }

    @Override
    public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression ref) {
      // super runs first, so the generic visitor handling happens before the checks below.
      super.visitTypeReferenceExpression(ref);
      PsiElement type = ref.resolve();
      if (type != null && isUnexportedAndFromOtherPackage(type, ref)) {
        PsiElement id = ref.getIdentifier();
        GoInspectionMessage message = message("go.error.annotator.unexported.type.usage", id.getText());
        myHolder.newErrorAnnotation(id, message).withFix(new GoExportQuickFix(ref)).create();
      }

      PsiElement parent = ref.getParent();
      // When the reference is the type argument of a builtin-style call that is not the real
      // builtin (isTrulyBuiltin is false), the remaining checks are skipped and no report is made
      // for it.
      if (parent instanceof GoType && parent.getParent() instanceof GoBuiltinArgumentList) {
        PsiElement callExpression = parent.getParent().getParent();
        if (callExpression instanceof GoBuiltinCallExpr && !((GoBuiltinCallExpr)callExpression).isTrulyBuiltin()) {
          return;
        }
      }

      // In a qualified type such as pkg.T the pkg part is itself a GoTypeReferenceExpression whose
      // parent is the full reference; it resolves to a package legitimately, so it is exempt.
      boolean isQualifier = parent instanceof GoTypeReferenceExpression;
      if (type != null && !isQualifier) {
        if (isImportSpecOrPackage(type)) {
          myHolder.newErrorAnnotation(ref, useOfPackageNameWithoutSelectorMessage(ref)).create();
        }
        else if (!(type instanceof GoTypeSpec) && !(type instanceof GoTypeReferenceExpression) &&
                 !(type instanceof GoTypeParamDefinition) &&
                 !isNilCaseOfTypeSwitch(ref, type)) {
          myHolder.newErrorAnnotation(ref, message("go.error.annotator.reference.is.not.a.type", ref.getIdentifier().getText())).create();
        }
      }
    }

    @Override
    public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
      super.visitExprSwitchStatement(o);
      // The switch-level rules live in GoExpressionSwitchStatementSpecChecker; the same
      // super-then-checker pattern repeats for type switch, for and select below.
      new GoExpressionSwitchStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
      super.visitTypeSwitchStatement(o);
      new GoTypeSwitchStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitForStatement(@NotNull GoForStatement o) {
      super.visitForStatement(o);
      new GoForStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitSelectStatement(@NotNull GoSelectStatement o) {
      super.visitSelectStatement(o);
      new GoSelectStatementSpecChecker(myHolder).run(o);
    }

    /**
     * Recognizes "case nil:" in a type switch; skipParentsOfType climbs over parenthesized types
     * and the case's type list, so nil is also accepted in "case int, (nil):".
     */
    private static boolean isNilCaseOfTypeSwitch(@NotNull GoTypeReferenceExpression ref, @NotNull PsiElement resolve) {
      PsiElement parent = ref.getParent();
      return parent instanceof GoType &&
             skipParentsOfType(parent, GoParType.class, GoTypeList.class) instanceof GoTypeCaseClause &&
             isNil(resolve);
    }

    @Override
    public void visitCompositeLit(@NotNull GoCompositeLit o) {
      // Only map literals are checked: every element needs a key, so in map[string]int{"a": 1, 2}
      // the element 2 is reported while "a": 1 is not.
      if (!(o.getType() instanceof GoMapType)) return;
      
      GoLiteralValue literalValue = o.getLiteralValue();
      if (literalValue == null) return;

      for (GoElement literalElement : literalValue.getElementList()) {
        if (literalElement.getKey() != null) continue;
        myHolder.newErrorAnnotation(literalElement, message("go.error.annotator.missing.key.in.map.literal")).create();
      }
    }

    @Override
    public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
      // A non-null getType_ marks the x.(type) form, which is only accepted directly under a
      // type-switch guard; inside one, the guard is passed as the anchor so the message quotes the
      // whole guard.
      if (o.getType_() != null) {
        PsiElement parent = o.getParent();
        if (!(parent instanceof GoTypeSwitchGuard)) {
          myHolder.newErrorAnnotation(o, message("go.error.annotator.use.of.type.outside.type.switch")).create();
        }
        else {
          checkTypeAssertionExpression(o.getExpression(), parent);
        }
      }
      else {
        checkTypeAssertionExpression(o.getExpression(), o);
      }
    }

    /**
     * The operand of an assertion or guard must have an interface underlying type; cgo types pass
     * unchecked, and an operand with no known type yields no report.
     */
    private void checkTypeAssertionExpression(@NotNull GoExpression expression, @NotNull PsiElement typeAssertionOrGuard) {
      GoType type = expression.getGoType(null);
      if (type == null) return;
      
      GoType underlyingType = type.getUnderlyingType(expression);
      if (!(underlyingType instanceof GoInterfaceType || underlyingType instanceof GoCType)) {
        // The message wording follows the anchor: an assertion expression gets the assertion
        // message, a guard gets the type-switch guard message, both with the operand type's
        // presentation text.
        GoInspectionMessage message = typeAssertionOrGuard instanceof GoTypeAssertionExpr
                                      ? message("go.error.annotator.invalid.type.assertion",
                                                typeAssertionOrGuard.getText(), type.getPresentationText())
                                      : message("go.error.annotator.invalid.type.switch.guard",
                                                typeAssertionOrGuard.getText(), type.getPresentationText());
        myHolder.newErrorAnnotation(expression, message).create();
      }
    }

    @Override
    public void visitMapType(@NotNull GoMapType o) {
      super.visitMapType(o);
      GoType keyType = o.getKeyType();
      // Map keys must be comparable, so in map[[]int]bool the key type []int is reported; a
      // missing key type (null) is not.
      if (keyType != null && !isComparable(keyType, null)) {
        myHolder.newErrorAnnotation(keyType, message("go.error.annotator.map.key.type.is.not.comparable")).create();
      }
    }

    @Override
    public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
      // A call that only looks like make or new but is not the real builtin, such as a shadowing
      // function, gets none of these checks.
      if (!o.isTrulyBuiltin()) return;
      if (o.getExpression().textMatches("make")) {
        checkMakeCall(o);
      } else if (o.getExpression().textMatches("new")) {
        checkNewCall(o);
      }
    }

    @Override
    public void visitCallExpr(@NotNull GoCallExpr o) {
      // A call that yields no value is only allowed as an expression statement, whose expression
      // sits in a GoLeftHandExprList under a GoSimpleStatement, or as the direct operand of defer
      // or go.
      int resultCount = GoInspectionUtil.getExpressionResultCount(o);
      if (resultCount == 0) {
        // skipParens makes (f()) judged by the parent of its outermost parentheses, so wrapping a
        // no-result call in parentheses does not change the outcome.
        PsiElement parent = skipParens(o).getParent();
        boolean simpleStatement = parent instanceof GoLeftHandExprList && parent.getParent() instanceof GoSimpleStatement;
        boolean inDeferOrGo = parent instanceof GoDeferStatement || parent instanceof GoGoStatement;
        if (!simpleStatement && !inDeferOrGo) {
          myHolder.newErrorAnnotation(o, message("go.error.annotator.call.used.as.value.but.it.returns.nothing", o.getText())).create();
        }
      }
      // More than one result is only reported in the two single-value contexts found by
      // isMultipleValueInSingleValueContext; other contexts are left to other checks.
      if (resultCount > 1 && isMultipleValueInSingleValueContext(o)) {
        myHolder.newErrorAnnotation(o, multipleValueInSingleValueContextMessage(o)).create();
      }

      // len and cap get an extra argument-type check; everything else about the call goes through
      // GoCallExpressionSpecChecker afterwards.
      if (isBuiltinFunctionCall(o, "cap", "len")) {
        checkCapOrLenCall(o);
      }

      new GoCallExpressionSpecChecker(myHolder).run(o);
    }

    /**
     * Looks for the nearest enclosing expression switch, statement holder or function literal;
     * only when the switch is nearest and its condition, after unwrapping parentheses, is this
     * call, as in switch f() {}, is it a multi-value error there.
     */
    private static boolean isMultipleValueInSingleValueContext(@NotNull GoCallExpr callExpression) {
      PsiElement parent = PsiTreeUtil.getParentOfType(callExpression,
                                                      GoExprSwitchStatement.class, GoStatementsHolder.class, GoFunctionLit.class);
      GoExprSwitchStatement switchStatement = tryCast(parent, GoExprSwitchStatement.class);
      if (switchStatement != null) {
        GoExpression condition = switchStatement.getCondition();
        return condition != null && condition.unwrapParentheses() == callExpression;
      }

      // Otherwise the call is checked as an argument: g(f()) is allowed because f() is the only
      // argument, while g(f(), 1) has two arguments and is reported.
      GoCallExpr parentCall = findCallFromArgument(callExpression);
      return parentCall != null && parentCall.getArgumentList().getExpressionList().size() != 1;
    }

    @NotNull
    public static GoInspectionMessage multipleValueInSingleValueContextMessage(@NotNull GoCallExpr call) {
      String callExpressionText = call.getExpression().getText();
      String callText = call.getArgumentList().getExpressionList().isEmpty() ? callExpressionText + "()" : callExpressionText + "(...)";

      GoType type = call.getGoType(null);
      String typeText = type != null ? type.getPresentationText() : "";
      String text = typeText.isEmpty() ? callText : callText + " " + typeText;
      return message("go.error.annotator.multiple.value.in.single.value.context", text);
    }

    @Override
    public void visitTypeDeclaration(@NotNull GoTypeDeclaration o) {
      // Only top-level type declarations are checked; each spec named init is reported, and alias
      // specs are checked against the SDK only when a module is found.
      if (!(o.getParent() instanceof GoFile)) return;
      Module module = GoUtil.module(o);
      for (GoTypeSpec spec : o.getTypeSpecList()) {
        checkInitTextMatches(spec, spec);

        if (module != null && spec.isTypeAlias()) {
          // The alias error is placed on the spec's type part when the module's SDK reports
          // supportsTypeAliases as false.
          if (!GoSdkService.getInstance(module.getProject()).getSdk(module).supportsTypeAliases()) {
            myHolder.newErrorAnnotation(spec.getSpecType(), message("go.error.annotator.type.aliases.are.available.since.go.1.9")).create();
          }
        }
      }
    }

    @Override
    public void visitConstDeclaration(@NotNull GoConstDeclaration o) {
      super.visitConstDeclaration(o);
      // Declaration-level rules are delegated; the var, short var and function declaration
      // visitors below follow the same pattern.
      new GoConstDeclarationSpecChecker(myHolder).run(o); 
    }

    @Override
    public void visitVarDeclaration(@NotNull GoVarDeclaration o) {
      super.visitVarDeclaration(o);
      new GoVariableDeclarationSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
      super.visitShortVarDeclaration(o);
      new GoShortVariableDeclarationSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitVarOrConstDeclaration(@NotNull GoVarOrConstDeclaration o) {
      // Top-level var and const names are checked one by one; the callback returns true so
      // processDefinitions goes on through every definition, and the error anchors on the
      // definition's parent spec.
      if (!(o.getParent() instanceof GoFile)) return;
      processDefinitions(o, definition -> {
        GoNamedElement element = definition;
        checkInitTextMatches(element.getParent(), element);
        return true;
      });
    }

    @Override
    public void visitFunctionOrMethodDeclaration(@NotNull GoFunctionOrMethodDeclaration o) {
      super.visitFunctionOrMethodDeclaration(o);
      new GoFunctionDeclarationSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
      super.visitFunctionDeclaration(o);
      // Only top-level functions named init, or recognized by GoPsiUtil.isMainFunction, are
      // checked; a missing signature ends the check.
      if (!(o.getParent() instanceof GoFile) || !isInitOrMainFunction(o)) return;

      GoSignature signature = o.getSignature();
      if (signature == null) return;

      GoInspectionMessage message = message("go.error.annotator.main.or.init.has.invalid.signature", o.getName());
      GoEmptySignatureQuickFix action = new GoEmptySignatureQuickFix(o);
      GoResult result = signature.getResult();
      // A non-void result and a non-empty parameter list are reported separately, so one
      // declaration can get two errors that share the same GoEmptySignatureQuickFix instance.
      if (result != null && !result.isVoid()) {
        myHolder.newErrorAnnotation(result, message).withFix(action).create();
      }
      GoParameters parameters = signature.getParameters();

      if (!parameters.getParameterDeclarationList().isEmpty()) {
        myHolder.newErrorAnnotation(parameters, message).withFix(action).create();
      }
    }

    @Override
    public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
      // An explicit type inside an index expression, as in a generic instantiation, is checked by
      // the type-parameter checker before the slice check below.
      if (o.getType() != null) {
        new GoTypeParametersSpecChecker(myHolder).run(o.getType());
      }
      GoExpression expr = o.getExpression();
      GoExpression thirdIndex = o.getIndices().third;
      // The three-index form a[i:j:k] is reported only when the operand's type is a string; a
      // missing operand or third index ends the check.
      if (expr == null || thirdIndex == null || !isString(expr.getGoType(null), o)) {
        return;
      }
      
      // Exactly two COLON tokens are required to locate the second colon; any other count ends the
      // check without a report.
      ASTNode[] colons = o.getNode().getChildren(TokenSet.create(COLON));
      if (colons.length != 2) {
        return;
      }

      PsiElement secondColon = colons[1].getPsi();
      // The reported range runs from the second colon to the end of the third index, so for
      // s[1:2:3] it covers ":3", and GoDeleteRangeQuickFix removes that same span.
      TextRange range = TextRange.create(secondColon.getTextRange().getStartOffset(), thirdIndex.getTextRange().getEndOffset());

      myHolder.newErrorAnnotation(range, message("go.error.annotator.invalid.index.or.slice.operation", o.getText()))
        .withFix(new GoDeleteRangeQuickFix(secondColon, thirdIndex, GoBundle.message("go.fix.delete.third.index.name")))
        .create();
    }

    @Override
    public void visitLeftHandExprList(@NotNull GoLeftHandExprList leftHandExprList) {
      PsiElement parent = leftHandExprList.getParent();
      // Lists that belong to an assignment are left to GoAssignmentStatementSpecChecker, which
      // visitAssignmentStatement runs.
      if (parent instanceof GoAssignmentStatement) return;
      
      PsiElement grand = parent.getParent();
      // In a switch with no tag and no semicolon, or an if with no condition expression, the
      // simple statement stands where the condition would be, so only the syntax check below runs
      // for it.
      boolean checkSyntaxOnly = grand instanceof GoExprSwitchStatement && ((GoExprSwitchStatement)grand).getExpression() == null &&
                                ((GoExprSwitchStatement)grand).getSemicolon() == null ||
                                grand instanceof GoIfStatement && ((GoIfStatement)grand).getExpression() == null;
      List<GoExpression> list = leftHandExprList.getExpressionList();
      GoExpression last = ContainerUtil.getLastItem(list);
      if (last == null) {
        return;
      }

      // A bare list such as a, b with no assignment is reported on its last expression and not
      // checked further.
      if (list.size() > 1) {
        GoInspectionMessage message = message("go.error.annotator.unexpected.end.of.statement");
        myHolder.newErrorAnnotation(last.getTextRange(), message).create();
        return;
      }
      
      if (checkSyntaxOnly) {
        return;
      }

      new GoExpressionStatementSpecChecker(myHolder).run(last);
    }

    @Override
    public void visitIfStatement(@NotNull GoIfStatement o) {
      GoExpression expression = o.getExpression();
      GoStatement statement = o.getStatement();
      PsiElement semicolon = o.getSemicolon();
      // A newline after the statement counts as a separator just like a semicolon.
      boolean hasNewLineAfterStatement = hasNewLineAfter(statement);
      boolean hasSeparator = semicolon != null || hasNewLineAfterStatement;
      // The condition check fires when a statement is separated from a missing condition, when
      // there is no statement child at all, or when that child is an else statement.
      if (expression == null && statement != null && hasSeparator || statement == null || statement instanceof GoElseStatement) {
        if (hasNewLineAfterStatement && !(statement instanceof GoElseStatement)) {
          PsiElement anchor = ObjectUtils.notNull(statement, o.getIf());
          PsiElement leafAfterAnchor = PsiTreeUtil.nextLeaf(anchor, true);
          // The newline error is placed on the first leaf after the statement, or after the if
          // keyword when there is no statement, but only if that leaf is still inside this if;
          // otherwise it is placed on the anchor itself.
          PsiElement elementToReport = leafAfterAnchor != null && PsiTreeUtil.isAncestor(o, leafAfterAnchor, true) 
                                       ? leafAfterAnchor
                                       : anchor;
          GoInspectionMessage message = message("go.error.annotator.unexpected.newline.after.if");
          // When the reported leaf is the newline itself, afterEndOfLine draws the mark after the
          // end of the line.
          if (elementToReport.textMatches("\n")) {
            myHolder.newErrorAnnotation(elementToReport, message).afterEndOfLine().create();
          }
          else {
            myHolder.newErrorAnnotation(elementToReport, message).create();
          }
        }
        else {
          myHolder.newErrorAnnotation(o.getIf(), message("go.error.annotator.missing.condition.in.if.statement")).create();
        }
      }
      // A statement followed directly by the condition with no separator gets an error on the gap
      // between them, from the statement's end offset to the condition's start offset.
      if (statement != null && expression != null && !hasSeparator) {
        TextRange range = TextRange.create(statement.getTextRange().getEndOffset(), expression.getTextRange().getStartOffset());
        myHolder.newErrorAnnotation(range, message("go.error.annotator.semicolon.is.missing")).create();
      }
    }

    @Override
    public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
      super.visitIncDecStatement(o);
      new GoIncDecStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
      super.visitAssignmentStatement(o);
      new GoAssignmentStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitFallthroughStatement(@NotNull GoFallthroughStatement o) {
      super.visitFallthroughStatement(o);
      PsiElement parent = o.getParent();
      // A labeled fallthrough is judged by the clause that holds the label, so the parent step is
      // taken once more.
      if (parent instanceof GoLabeledStatement) {
        parent = parent.getParent();
      }
      GoCaseClause caseClause = tryCast(parent, GoCaseClause.class);
      if (caseClause instanceof GoExprCaseClause) {
        // The last statement of the case is unwrapped from its label too, so "L: fallthrough" as
        // the final statement counts as last.
        GoStatement lastStatement = getLastItem(caseClause.getStatementList());
        if (lastStatement instanceof GoLabeledStatement) {
          lastStatement = ((GoLabeledStatement)lastStatement).getStatement();
        }
        // A fallthrough that is not the final statement of its expression case is out of place and
        // no further check runs.
        if (lastStatement != null && !lastStatement.equals(o)) {
          myHolder.newErrorAnnotation(o, message("go.error.annotator.fallthrough.statement.out.of.place")).create();
          return;
        }
        GoExprSwitchStatement switchStatement = PsiTreeUtil.getParentOfType(caseClause, GoExprSwitchStatement.class);
        if (switchStatement != null) {
          GoExprCaseClause lastCase = getLastItem(switchStatement.getExprCaseClauseList());
          // A fallthrough in the switch's last expression case clause has no next case to go to
          // and is reported.
          if (caseClause.equals(lastCase)) {
            myHolder.newErrorAnnotation(o, message("go.error.annotator.cannot.fallthrough.final.case.in.switch")).create();
          }
        }
      }
      else if (caseClause instanceof GoTypeCaseClause) {
        myHolder.newErrorAnnotation(o, message("go.error.annotator.cannot.fallthrough.in.type.switch")).create();
      }
      else {
        // Anything that is neither an expression case nor a type case, such as a fallthrough
        // directly in a function body, is out of place.
        myHolder.newErrorAnnotation(o, message("go.error.annotator.fallthrough.statement.out.of.place")).create();
      }
    }

    @Override
    public void visitComment(@NotNull PsiComment comment) {
      super.visitComment(comment);
      if (comment.getTokenType() == MULTILINE_COMMENT && !comment.getText().endsWith("*/")) {
        int errorStart = StringUtil.trimTrailing(comment.getText(), '\n').length() - 1;
        TextRange errorRange = TextRange.from(errorStart + comment.getTextRange().getStartOffset(), 1);
        myHolder.newErrorAnnotation(errorRange, message("go.error.annotator.end.of.file.in.comment")).create();
      }
    }

    @Override
    public void visitArrayOrSliceType(@NotNull GoArrayOrSliceType arrayOrSliceType) {
      super.visitArrayOrSliceType(arrayOrSliceType);
      
      // Slice types have no bound to check, and a missing length expression yields no report here.
      if (!arrayOrSliceType.isArray()) return;

      GoExpression arrayLengthExpression = arrayOrSliceType.getExpression();
      if (arrayLengthExpression == null) return;
      
      // The bound is checked in order: constant, then non-negative, then representable by int;
      // each failure reports and returns, so one bound gets at most one of these errors.
      if (!arrayLengthExpression.isConstant()) {
        GoInspectionMessage message = message("go.error.annotator.array.bound.must.be.a.constant.expression",
                                              arrayLengthExpression.getText());
        myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
        return;
      }

      Value<?> value = arrayLengthExpression.getValue();
      // A constant whose value cannot be computed (null) is not checked further.
      if (value == null) return;

      Long integerValue = value.getInteger();
      // getInteger is null for non-integer values, which skip the sign test and go straight to the
      // representability test.
      if (integerValue != null && integerValue < 0) {
        GoInspectionMessage message = message("go.error.annotator.array.bound.must.be.non.negative", arrayLengthExpression.getText());
        myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
        return;
      }

      GoType type = arrayLengthExpression.getGoType(null);
      if (type != null) {
        // Only a definite ThreeState.NO is reported; an UNSURE result is not flagged.
        if (ThreeState.NO == isRepresentable(arrayLengthExpression, value, type, getIntType(arrayOrSliceType), false)) {
          GoInspectionMessage message = message("go.error.annotator.array.bound.must.be.representable.by.int.type",
                                                arrayLengthExpression.getText());
          myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
        }
      }
    }

    private static boolean isInitOrMainFunction(@NotNull GoFunctionDeclaration o) {
      // init is matched by name, main through GoPsiUtil.isMainFunction.
      return "init".equals(o.getName()) || GoPsiUtil.isMainFunction(o);
    }

    private void checkCapOrLenCall(@NotNull GoCallExpr call) {
      List<GoExpression> exprs = call.getArgumentList().getExpressionList();
      // Only the single-argument form is checked; other argument counts produce no report here.
      if (exprs.size() != 1) {
        return;
      }

      GoExpression first = getFirstItem(exprs);
      GoType exprType = first != null ? first.getGoType(null) : null;
      if (exprType == null) {
        return;
      }

      // One flag tells len from cap, since visitCallExpr sends both builtins here.
      boolean isLen = call.getExpression().textMatches("len");

      GoType baseType = exprType.getUnderlyingType(first);
      // cgo types are not checked here.
      if (baseType instanceof GoCType) return;
      // Types that accept cap are accepted for both builtins; for example cap(m) with m a map
      // passes neither test and gets the cap error.
      if (isCapAvailableTo(baseType, first)) return;
      // len(string) and len(map) are ok, cap(string) and cap(map) are not.
      if (isLen && (isString(baseType, first) || baseType instanceof GoMapType)) return;

      GoInspectionMessage message = isLen ? message("go.error.annotator.invalid.argument.for.len")
                                          : message("go.error.annotator.invalid.argument.for.cap");
      myHolder.newErrorAnnotation(first, message).create();
    }

    /**
     * The error goes on spec while the name is read from definition, so callers choose the anchor:
     * the type spec itself, or a var/const definition's parent spec.
     */
    private void checkInitTextMatches(@NotNull PsiElement spec, @NotNull GoNamedElement definition) {
      if ("init".equals(definition.getName())) {
        myHolder.newErrorAnnotation(spec, message("go.error.annotator.cannot.declare.init.must.be.a.function")).create();
      }
    }

    private void checkNewCall(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      // A null type means the first argument is not a type, or there is none;
      // reportMissingBuiltinCallType picks the message.
      GoType type = args.getType();
      if (type == null) {
        reportMissingBuiltinCallType(call);
        return;
      }

      // new takes exactly one type, so in new(int, 1) the whole argument list is reported.
      if (!args.getExpressionList().isEmpty()) {
        myHolder.newErrorAnnotation(args, message("go.error.annotator.too.many.arguments.to.new")).create();
      }
    }

    private void checkMakeCall(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      GoType type = args.getType();
      if (type == null) {
        reportMissingBuiltinCallType(call);
        return;
      }

      // The contextless underlying type lets a named type whose underlying type is a slice, map or
      // channel be made.
      GoType baseType = type.getContextlessUnderlyingType();

      // Argument counts and kinds are only checked for a makeable type; any other type gets a
      // single "cannot make" error on the type.
      if (canMakeType(baseType)) {
        checkMakeArguments(call, args.getExpressionList(), baseType);
      }
      else {
        myHolder.newErrorAnnotation(type, message("go.error.annotator.cannot.make.type", type.getPresentationText())).create();
      }
    }

    private void reportMissingBuiltinCallType(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      // When the first argument is an expression in a type position it is reported as "not a
      // type"; with no arguments at all, the message names new or make depending on the callee
      // text.
      GoExpression first = getFirstItem(args.getExpressionList());
      if (first != null) {
        myHolder.newErrorAnnotation(first, message("go.error.annotator.argument.is.not.a.type", first.getText())).create();
      }
      else {
        GoInspectionMessage message = call.getExpression().textMatches("new")
                                      ? message("go.error.annotator.missing.argument.to.new")
                                      : message("go.error.annotator.missing.argument.to.make");
        myHolder.newErrorAnnotation(args, message).create();
      }
    }

    private static boolean canMakeType(@Nullable GoType type) {
      // An array-or-slice type with no length expression is a slice and can be made; fixed-length
      // arrays cannot, while channels and maps can.
      return type instanceof GoArrayOrSliceType ? ((GoArrayOrSliceType)type).getExpression() == null
                                                : type instanceof GoChannelType || type instanceof GoMapType;
    }

    private void checkMakeArguments(@NotNull GoBuiltinCallExpr call, @NotNull List<GoExpression> list, @Nullable GoType baseType) {
      // Argument kinds are checked only after the count check passes, so a wrong count produces
      // one error on the call and nothing else.
      if (!processMakeArgumentsCount(call, list, baseType)) return;

      for (int i = 0; i < list.size(); i++) {
        GoExpression expression = list.get(i);
        GoType type = expression.getGoUnderlyingType(null);
        // Arguments of unknown or cgo type are skipped; the first argument is the size and any
        // later one the capacity, so in make([]int, n, "x") the string gets the capacity message.
        if (type != null && !(type instanceof GoCType) && !isNumericType(type, expression)) {
          GoInspectionMessage message = i == 0 ?
                                        message("go.error.annotator.non.integer.size.argument.to.make") :
                                        message("go.error.annotator.non.integer.capacity.argument.to.make");
          myHolder.newErrorAnnotation(expression, message).create();
        }
      }
    }

    private boolean processMakeArgumentsCount(@NotNull GoBuiltinCallExpr call, @NotNull List<GoExpression> list, @Nullable GoType baseType) {
      // Slices need one or two expressions after the type: make([]int) lacks a length, make([]int,
      // 1, 2, 3) has too many.
      if (baseType instanceof GoArrayOrSliceType) {
        if (list.isEmpty()) {
          myHolder.newErrorAnnotation(call, message("go.error.annotator.missing.len.argument.to.make")).create();
          return false;
        }

        if (list.size() > 2) {
          myHolder.newErrorAnnotation(call, message("go.error.annotator.too.many.arguments.to.make")).create();
          return false;
        }
      }

      // Channels and maps accept at most one size expression, so make(map[string]int, 1, 2) is
      // reported.
      if (baseType instanceof GoChannelType || baseType instanceof GoMapType) {
        if (list.size() > 1) {
          myHolder.newErrorAnnotation(call, message("go.error.annotator.too.many.arguments.to.make")).create();
          return false;
        }
      }

      return true;
    }

    private void checkSelfReference(@NotNull GoReferenceExpression o, @NotNull GoVarOrConstDefinition definition) {
      // findExpression gives the definition's initializer; the check is whether the reference's
      // topmost enclosing expression is that very initializer.
      GoExpression value = definition.findExpression();
      // The non-strict lookup counts the reference itself, so const c = c is caught as well as var
      // x = x + 1.
      if (value != null && value.equals(getNonStrictTopmostParentOfType(o, GoExpression.class))) {
        myHolder.newErrorAnnotation(o, message("go.error.annotator.cyclic.definition.detected")).create();
      }
    }

    private static boolean isIllegalUseOfTypeAsExpression(@NotNull PsiElement e) {
      // Parentheses and unary operators are skipped first, so (T) and *T are judged by the node
      // around them.
      PsiElement parent = skipParentsOfType(e, GoParenthesesExpr.class, GoUnaryExpr.class);
      // A reference parent means a selector such as T.Method, which is allowed.
      if (parent instanceof GoReferenceExpression) return false;
      // A type may be the operand of a call (a conversion such as T(x)), an argument of a builtin
      // call, or part of an index expression that isCallOrConversionWithTypeInstantiation accepts,
      // as in T[int](x).
      return !(parent instanceof GoCallExpr) &&
             !(parent instanceof GoBuiltinCallExpr) &&
             !(parent instanceof GoIndexOrSliceExpr && isCallOrConversionWithTypeInstantiation((GoIndexOrSliceExpr)parent));
    }

    @Override
    public void visitLiteral(@NotNull GoLiteral o) {
      super.visitLiteral(o);
      // Both literal checkers run on every GoLiteral, numeric first, then rune.
      new GoNumericLiteralSpecChecker(myHolder).run(o);
      new GoRuneLiteralSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitStringLiteral(@NotNull GoStringLiteral o) {
      super.visitStringLiteral(o);
      new GoStringLiteralSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitInterfaceType(@NotNull GoInterfaceType o) {
      super.visitInterfaceType(o);
      new GoInterfaceTypeSpecChecker.TypeChecker(myHolder).run(o);
    }

    @Override
    public void visitTypeSpec(@NotNull GoTypeSpec o) {
      super.visitTypeSpec(o);
      // The spec-level interface checker runs only when the spec's type is an interface; a null
      // type fails the instanceof test and is skipped.
      GoType type = o.getSpecType().getType();
      if (type instanceof GoInterfaceType) {
        new GoInterfaceTypeSpecChecker.TypeSpecChecker(myHolder).run(o);
      }
    }

    @Override
    public void visitNamedSignatureOwner(@NotNull GoNamedSignatureOwner o) {
      super.visitNamedSignatureOwner(o);
      // The same function-type checker is run for named signature owners, function literals and
      // plain function types.
      new GoFunctionTypeSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitFunctionLit(@NotNull GoFunctionLit o) {
      super.visitFunctionLit(o);
      new GoFunctionTypeSpecChecker(myHolder).run(o);
      // Function literals also go through GoFunctionDeclarationSpecChecker, as function and method
      // declarations do.
      new GoFunctionDeclarationSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitFunctionType(@NotNull GoFunctionType o) {
      super.visitFunctionType(o);
      new GoFunctionTypeSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitGoStatement(@NotNull GoGoStatement o) {
      super.visitGoStatement(o);
      // go and defer statements share GoDeferGoStatementSpecChecker.
      new GoDeferGoStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitDeferStatement(@NotNull GoDeferStatement o) {
      super.visitDeferStatement(o);
      new GoDeferGoStatementSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitStructType(@NotNull GoStructType o) {
      super.visitStructType(o);
      new GoStructTypeSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
      super.visitUnaryExpr(o);
      // GoAddressOperatorsSpecChecker runs on every unary expression.
      new GoAddressOperatorsSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
      super.visitLabelDefinition(o);
      new GoLabelScopesSpecChecker(myHolder).run(o);
    }

    @Override
    public void visitTypeArguments(@NotNull GoTypeArguments o) {
      // Type arguments, type constraints and type parameter lists are all handed to
      // GoTypeParametersSpecChecker; visitIndexOrSliceExpr uses it as well.
      new GoTypeParametersSpecChecker(myHolder).run(o.getType());
    }

    @Override
    public void visitTypeConstraints(@NotNull GoTypeConstraints o) {
      new GoTypeParametersSpecChecker(myHolder).run(o.getType_());
    }

    @Override
    public void visitTypeParameters(@NotNull GoTypeParameters o) {
      new GoTypeParametersSpecChecker(myHolder).run(o);
    }
  }
}
