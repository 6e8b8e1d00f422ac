/*
 * Reports type errors in Go operator expressions, in assignments and short variable declarations,
 * in explicitly typed var/const specs, and in send and increment/decrement statements, registering
 * each finding on the problems holder passed to newVisitor. A binary operation passes through a
 * fixed chain in which each stage can report and stop the rest: C-type bail-out, nil handling,
 * operand type mismatch, conversion of an untyped constant operand, and then shift-count or
 * operator checks on the right and left operands. Assignment-like statements pair left elements
 * with right types through processAssignments, which spreads one multi-valued right expression
 * over several left elements. Compound assignments reuse the binary check with the statement's own
 * operator. The expression, send and increment/decrement checks stay silent when an operand's
 * underlying type is a GoCType.
 */
package com.selradex.inspections;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.Complex;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.Consumer;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;
import static com.selradex.inspections.GoTypesCompatibilityInspection.commonErrorDescription;
import static com.selradex.psi.impl.GoExpressionUtil.isNil;
import static com.selradex.psi.impl.GoLightType.getBoolType;
import static com.selradex.psi.impl.GoPsiImplUtil.unwrapParentheses;
import static com.selradex.psi.impl.GoTypeUtil.checkAssignable;
import static com.selradex.psi.impl.GoTypeUtil.getTypesOfExpressions;
import static com.selradex.psi.impl.GoTypeUtil.identical;
import static com.selradex.psi.impl.GoTypeUtil.isAllowedComparingToNil;
import static com.selradex.psi.impl.GoTypeUtil.isBoolean;
import static com.selradex.psi.impl.GoTypeUtil.isCType;
import static com.selradex.psi.impl.GoTypeUtil.isComparable;
import static com.selradex.psi.impl.GoTypeUtil.isComplexType;
import static com.selradex.psi.impl.GoTypeUtil.isFloatType;
import static com.selradex.psi.impl.GoTypeUtil.isIntegerType;
import static com.selradex.psi.impl.GoTypeUtil.isNumericType;
import static com.selradex.psi.impl.GoTypeUtil.isOrderedComparable;
import static com.selradex.psi.impl.GoTypeUtil.isString;
import static com.selradex.psi.impl.GoTypeUtil.isUintType;
import static com.selradex.psi.impl.GoTypeUtil.isUntypedIntegerType;
import static com.selradex.psi.impl.GoTypeUtil.isUntypedNumericType;
import static com.selradex.util.GoUtil.module;

/**
 * Stateless apart from the shared operator sets; all per-run state lives in the anonymous visitor,
 * which closes over the holder.
 */
public class GoBinaryAndUnaryExpressionTypesCompatibilityInspection extends GoInspectionBase {

  /**
   * The operator sets hold both plain and compound-assignment tokens, because
   * visitAssignmentStatement sends operators such as *= or <<= into the same binary check. MUL_OP
   * lists only *, / and their assign forms; MINUS_OP is kept apart from PLUS_OP because + also
   * accepts strings.
   */
  private static final TokenSet MUL_OP = TokenSet.create(MUL, MUL_ASSIGN, QUOTIENT, QUOTIENT_ASSIGN);
  /**
   * Shift operators skip the mismatch and constant-conversion stages: the right operand is
   * validated as a shift count and the left operand as an integer on its own.
   */
  private static final TokenSet SHIFT_OP = TokenSet.create(SHIFT_LEFT, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT, SHIFT_RIGHT_ASSIGN);
  /**
   * Operands of && and || must be boolean; in isTypesMismatch these operators, like comparisons,
   * need only mutual assignability rather than identical types.
   */
  private static final TokenSet BOOL_OP = TokenSet.create(COND_OR, COND_AND);
  private static final TokenSet PLUS_OP = TokenSet.create(PLUS, PLUS_ASSIGN);
  private static final TokenSet MINUS_OP = TokenSet.create(MINUS, MINUS_ASSIGN);
  /**
   * == and != need comparable operands, while the ordered operators below need ordered-comparable
   * ones; together they are what isCompareOp tests.
   */
  private static final TokenSet COMPARE_OP = TokenSet.create(EQ, NOT_EQ);
  private static final TokenSet ORDERED_COMPARE_OP = TokenSet.create(LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL);
  /**
   * Operators valid only on integers (|, ^, &^, %, & and their assign forms); untyped integer
   * constants and C types are accepted too, through isUntypedIntegerOrCType.
   */
  private static final TokenSet INTEGER_OP = TokenSet.create(BIT_OR, BIT_OR_ASSIGN, BIT_XOR, BIT_XOR_ASSIGN, BIT_CLEAR, BIT_CLEAR_ASSIGN,
                                                             REMAINDER, REMAINDER_ASSIGN, BIT_AND, BIT_AND_ASSIGN);

  @Override
  @NotNull
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // Delegates to the static factory, so the visitor can also be built from a holder without a
    // session.
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull GoProblemsHolder holder) {
    // The visitor keeps no fields of its own; every problem goes straight to the captured holder.
    return new GoVisitor() {

      @Override
      public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
        PsiElement operator = o.getOperator();
        // Nothing is checked on an incomplete expression with no operator token.
        if (operator == null) return;

        GoExpression expression = o.getExpression();
        GoType type = expression != null ? expression.getGoType(null) : null;
        GoType underlyingType = type != null ? type.getUnderlyingType(expression) : null;
        // Unknown types are not reported, because the type could not be resolved; C types are
        // exempt from all Go operator rules here.
        if (underlyingType == null || underlyingType instanceof GoCType) return;

        IElementType operatorType = operator.getNode().getElementType();
        // The applicability check runs first; the receive-specific checks run only when the
        // operator itself is accepted, so a unary expression gets at most one problem.
        if (!isOperatorApplicableToUnaryExpressionType(operatorType, underlyingType, o)) {
          holder.registerProblem(o, message("go.inspection.problem.invalid.unary.operation", operator.getText() + " " + type.getPresentationText()));
        }
        else if (operatorType == ARROW) {
          // For <-, the operand must be a channel whose direction is not send-only; bidirectional
          // and receive-only channels pass without a report.
          if (underlyingType instanceof GoChannelType) {
            if (((GoChannelType)underlyingType).getDirection() == GoPsiImplUtil.ChannelDirection.SEND) {
              holder.registerProblem(o, message("go.inspection.problem.receive.from.send.only.type", o.getText(), type.getPresentationText()));
            }
          }
          else {
            holder.registerProblem(o, message("go.inspection.problem.receive.from.non.chan.type", o.getText(), type.getPresentationText()));
          }
        }
      }

      @Override
      public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
        PsiElement operator = o.getOperator();
        if (operator == null) return;

        checkTypesCompatibility(o.getLeft(), o.getRight(), operator, o);
      }

      @Override
      public void visitVarOrConstSpec(@NotNull GoVarOrConstSpec o) {
        // Only specs with an explicit type are checked, since without one the variables just take
        // the types of their initializers.
        if (o.getType() == null) return;

        GoVarOrConstSpec<? extends GoVarOrConstDefinition> spec = o;
        // Passing true here means blank definitions are also checked, unlike the short
        // declarations and assignments below, which pass false.
        checkTypesCompatibility(spec.getDefinitionList(), spec.getExpressionList(), true);
      }

      @Override
      public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
        checkTypesCompatibility(o.getVarDefinitionList(), o.getExpressionList(), false);
      }

      @Override
      public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
        PsiElement operator = o.getAssignOp().getOperator();
        if (operator == null) return;

        // A plain = is a pure assignability check; any other assign operator is an operation, so
        // each left/right pair is run through the binary-operator check and reported on the whole
        // statement.
        if (operator.getNode().getElementType() == GoTypes.ASSIGN) {
          checkTypesCompatibility(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(), false);
        }
        else {
          processAssignments(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(),
                             info -> checkTypesCompatibility(info.left, info.right, operator, o),
                             false);
        }
      }

      @Override
      public void visitSendStatement(@NotNull GoSendStatement o) {
        GoExpression channelExpression = o.getChannelExpression();
        GoType type = channelExpression.getGoType(null);
        GoType underlyingType = type != null ? type.getUnderlyingType(channelExpression) : null;
        // Unresolved or C-typed channel expressions are skipped; any other non-channel type is
        // reported as a send to a non-channel.
        if (underlyingType == null || underlyingType instanceof GoCType) return;
        if (underlyingType instanceof GoChannelType) {
          checkSendExpressionType(o, (GoChannelType)underlyingType);
        }
        else if (type != null) {
          holder.registerProblem(o, message("go.inspection.problem.send.to.non.chan.type", o.getText(), type.getPresentationText()));
        }
      }

      private void checkSendExpressionType(@NotNull GoSendStatement sendStatement, @NotNull GoChannelType channelType) {
        // A receive-only channel cannot take a send, and in that case the element type is not
        // examined.
        if (channelType.getDirection() == GoPsiImplUtil.ChannelDirection.RECEIVER) {
          holder.registerProblem(sendStatement, message("go.inspection.problem.send.to.receive.only.type", sendStatement.getText(), channelType.getPresentationText()));
          return;
        }

        GoType expectedType = channelType.getType();
        GoExpression sendExpression = sendStatement.getSendExpression();
        GoType sendExpressionType = sendExpression != null ? sendExpression.getGoType(null) : null;
        GoTypesCompatibilityInfo typeRelationInfo = expectedType != null
                                                    ? GoTypeUtil.checkAssignable(expectedType, sendExpressionType, false, sendExpression)
                                                    : null;
        // The send value is reported only when the channel element type and the value's type are
        // both known and the assignability check says they are incompatible.
        if (typeRelationInfo != null && !typeRelationInfo.areCompatible() && sendExpressionType != null) {
          GoTypesCompatibilityInspection.registerProblemWithAdditionalInfoAndFixes(
            holder, sendExpression,
            GoTypesCompatibilityInspection.commonErrorDescription(sendExpression, sendExpressionType, expectedType),
            expectedType, typeRelationInfo
          );
        }
      }

      @Override
      public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
        GoExpression expression = o.getExpression();
        GoType type = expression.getGoType(null);
        GoType underlyingType = type != null ? type.getUnderlyingType(expression) : null;
        // ++ and -- are accepted only on numeric underlying types; unresolved and C types pass
        // silently.
        if (underlyingType == null || underlyingType instanceof GoCType || isNumericType(underlyingType, expression)) return;

        holder.registerProblem(expression, message("go.inspection.problem.invalid.inc.dec.operation", o.getText(), type.getPresentationText()));
      }

      private void checkTypesCompatibility(@NotNull List<? extends GoTypeOwner> leftElements,
                                           @NotNull List<GoExpression> rightElements,
                                           boolean skipBlank) {
        // Each left element is checked against the type processAssignments computed for its
        // position, which for a multi-valued right side is one element of that expression's result
        // types.
        processAssignments(leftElements, rightElements, assignmentInfo -> {
          GoType leftType = assignmentInfo.left.getGoType(null);
          GoType rightType = assignmentInfo.rightType;
          // A pair with an unknown type on either side produces no report.
          if (leftType == null || rightType == null) {
            return;
          }

          boolean isRightNil = isNil(assignmentInfo.right);

          GoTypesCompatibilityInfo typeRelationInfo = checkAssignable(leftType, rightType, false, assignmentInfo.left);
          // A nil right side must pass two tests: assignability, and that the left type may hold
          // nil; a non-nil right side needs assignability only.
          if (typeRelationInfo.areCompatible() && (!isRightNil || isAllowedComparingToNil(leftType, assignmentInfo.left))) {
            return;
          }

          // In a multiple assignment the message names the right type and the left operand; with
          // nil the left type is left out of the text.
          if (assignmentInfo.multipleAssignment) {
            String rightText = rightType.getPresentationText();
            String leftExpressionText = assignmentInfo.left.getText();
            String leftText = isRightNil ? leftExpressionText
                                         : GoBundle.message("go.inspection.problem.expression.with.type", leftExpressionText, leftType.getPresentationText());
            GoInspectionMessage message = message("go.inspection.problem.cannot.assign.in.multiple.assignment", rightText, leftText);
            // Nil problems are registered without the additional information and fixes that typed
            // mismatches get.
            if (isRightNil) {
              holder.registerProblem(assignmentInfo.right, message);
            }
            else {
              GoTypesCompatibilityInspection.registerProblemWithAdditionalInfoAndFixes(
                holder, assignmentInfo.right, message,
                leftType, typeRelationInfo
              );
            }
          }
          else {
            // For nil a null right type is passed, so the common description has no right-side
            // type to show.
            GoInspectionMessage message = commonErrorDescription(assignmentInfo.right, isRightNil ? null : rightType, leftType);
            if (isRightNil) {
              holder.registerProblem(assignmentInfo.right, message);
            }
            else {
              GoTypesCompatibilityInspection.registerProblemWithAdditionalInfoAndFixes(
                holder, assignmentInfo.right, message,
                leftType, typeRelationInfo
              );
            }
          }
        }, skipBlank);
      }

      // Shared by binary expressions and compound assignments; left is a GoTypeOwner so that both
      // expressions and definitions fit, and problems go on elementToReport rather than on an
      // operand.
      private void checkTypesCompatibility(@NotNull GoTypeOwner left,
                                           @Nullable GoExpression right,
                                           @NotNull PsiElement operator,
                                           @NotNull PsiElement elementToReport) {
        GoType leftType = left.getGoType(null);
        GoType leftUnderlyingType = leftType != null ? leftType.getUnderlyingType(left) : null;
        // Either operand having a C type ends all checks for the operation.
        if (leftUnderlyingType instanceof GoCType) return;
        
        GoType rightType = right != null ? right.getGoType(null) : null;
        GoType rightUnderlyingType = rightType != null ? rightType.getUnderlyingType(right) : null;
        if (rightUnderlyingType instanceof GoCType) return;

        // processNil returns false whenever either operand is nil, having already reported
        // anything wrong, so nil operands never reach the mismatch or operator checks.
        if (!processNil(left, right, operator)) return;

        IElementType operatorType = operator.getNode().getElementType();
        // leftType and rightType cannot be null inside this branch, because isTypesMismatch
        // returns false when either is null.
        if (isTypesMismatch(leftType, leftUnderlyingType, rightType, rightUnderlyingType, operatorType, left)) {
          holder.registerProblem(elementToReport, message("go.inspection.problem.invalid.operation.mismatched.types", elementToReport.getText(),
                                                          leftType.getPresentationText(), rightType.getPresentationText()));
          return;
        }
        
        // An untyped numeric constant next to a typed numeric operand takes on that operand's type
        // for the later checks. For an int variable i, in i + 1 the constant 1 is checked against
        // int; if it can be converted, rightUnderlyingType becomes int, so the operator check sees
        // int rather than an untyped type.
        if (rightUnderlyingType != null && leftUnderlyingType != null && !SHIFT_OP.contains(operatorType)) {
          // The left side is adjusted only when it is an expression, because canBeConverted needs
          // a GoExpression to evaluate the constant.
          if (isUntypedNumericType(leftUnderlyingType) && isTypedNumericType(rightUnderlyingType, left) && left instanceof GoExpression) {
            if (!canBeConverted((GoExpression)left, leftUnderlyingType, rightUnderlyingType)) {
              registerConstantConvertProblem(elementToReport, left, rightUnderlyingType);
              return;
            }
            leftUnderlyingType = rightUnderlyingType;
          }
          // This runs after the left side may have been adjusted; if the left was promoted, the
          // right side is already typed and this branch does nothing.
          if (isUntypedNumericType(rightUnderlyingType) && isTypedNumericType(leftUnderlyingType, left)) {
            if (!canBeConverted(right, rightUnderlyingType, leftUnderlyingType)) {
              registerConstantConvertProblem(elementToReport, right, leftUnderlyingType);
              return;
            }
            rightUnderlyingType = leftUnderlyingType;
          }
        }
        
        // The right-side checks need a known right type; otherwise only the left-operand check
        // below can report.
        if (rightType != null) {
          if (SHIFT_OP.contains(operatorType)) {
            GoInspectionMessage message = getInvalidShiftCountError(rightType, rightUnderlyingType, right, elementToReport);
            if (message != null) {
              holder.registerProblem(elementToReport, message);
              return;
            }
          }
          else if (!isOperatorApplicableToType(operatorType, rightUnderlyingType, right)) {
            @NlsSafe String presentationText = rightType.getPresentationText();
            registerOperatorNotDefined(elementToReport, operator, presentationText);
            return;
          }
        }
        // The left operand is checked only when it is an expression with a known type; for shifts
        // this is the only check on it.
        if (leftType != null
            && left instanceof GoExpression
            && !isOperatorApplicableToLeftOperand(operatorType, leftUnderlyingType, (GoExpression)left)) {
          @NlsSafe String presentationText = leftType.getPresentationText();
          registerOperatorNotDefined(elementToReport, operator, presentationText);
        }
      }

      // Returns true only when neither operand is nil once parentheses are removed; otherwise it
      // reports as needed and returns false. For p == nil with a pointer p that may be compared
      // with nil, nothing is reported; p < nil is reported as an operator not defined on p's type;
      // p + nil is reported as a nil that cannot be converted to p's type.
      private boolean processNil(@NotNull GoTypeOwner left, @Nullable GoExpression right, @NotNull PsiElement operator) {
        GoExpression l = left instanceof GoExpression ? ((GoExpression)left).unwrapParentheses() : null;
        GoExpression r = unwrapParentheses(right);

        boolean leftNil = isNil(l);
        boolean rightNil = isNil(r);
        if (!leftNil && !rightNil) return true;

        // typeOwner is the operand whose type matters and nil is the operand to report on; when
        // both are nil, typeOwner is the right operand.
        GoTypeOwner typeOwner = leftNil ? r : l;
        GoTypeOwner nil = leftNil ? l: r;
        GoType type = typeOwner != null ? typeOwner.getGoType(null) : null;
        // If the other operand's type is unknown, the operation is dropped without a report.
        if (type == null) return false;

        ASTNode operatorNode = operator.getNode();
        IElementType operatorType = operatorNode != null ? operatorNode.getElementType() : null;
        boolean bothNil = leftNil && rightNil;
        if (isCompareOp(operatorType)) {
          // With exactly one nil, the other type must allow nil comparison; when both are nil, or
          // the nil comparison is allowed, only an ordered operator is still reported.
          if (!bothNil && !isAllowedComparingToNil(type, typeOwner)) {
            registerCannotConvertNilToType(nil, type);
          }
          else if (ORDERED_COMPARE_OP.contains(operatorType)) {
            @NlsSafe String presentationText = type.getPresentationText();
            registerOperatorNotDefined(typeOwner, operator, presentationText);
          }
        }
        else if (!bothNil) {
          registerCannotConvertNilToType(nil, type);
        }
        else {
          // With two nil operands and a non-comparison operator, the operator is reported as
          // undefined on nil, on the left operand.
          registerOperatorNotDefined(l, operator, "nil");
        }
        return false;
      }

      private void registerCannotConvertNilToType(@NotNull GoTypeOwner typeOwner, @NotNull GoType type) {
        holder.registerProblem(typeOwner, message("go.inspection.problem.cannot.convert.nil.to.type", code("nil"), code(type.getPresentationText())));
      }

      private void registerOperatorNotDefined(@NotNull PsiElement element, @NotNull PsiElement operator, @Nls @NotNull String typeText) {
        holder.registerProblem(element, message("go.inspection.problem.operator.not.defined", element.getText(), operator.getText(), typeText));
      }

      private boolean isTypesMismatch(@Nullable GoType leftType,
                                      @Nullable GoType leftUnderlyingType,
                                      @Nullable GoType rightType,
                                      @Nullable GoType rightUnderlyingType,
                                      @NotNull IElementType operatorType,
                                      @Nullable PsiElement context) {
        // True only when all four types are known, the operator is not a shift, the pair is not an
        // untyped constant next to a matching numeric or string type, and the types are not
        // identical. For comparisons and && / || a further escape applies: assignability in either
        // direction is enough, while other operators need identical types.
        return leftType != null && rightType != null &&
               leftUnderlyingType != null && rightUnderlyingType != null &&
               !SHIFT_OP.contains(operatorType) &&
               !isUntypedNumericAndNumeric(leftUnderlyingType, rightUnderlyingType, context) &&
               !isUntypedStringAndString(leftUnderlyingType, rightUnderlyingType, context) &&
               !identical(leftType, rightType, false, context) &&
               (!isCompareOp(operatorType) && !BOOL_OP.contains(operatorType) || !isAssignable(leftType, rightType, context));
      }

      private boolean isUntypedStringAndString(@NotNull GoType left, @NotNull GoType right, @Nullable PsiElement context) {
        // An untyped string constant matches any string type on the other side, in either order.
        return left instanceof GoLightType.LightUntypedStringType && isString(right, context) ||
               right instanceof GoLightType.LightUntypedStringType && isString(left, context);
      }

      private boolean isUntypedNumericAndNumeric(@NotNull GoType left, @NotNull GoType right, @Nullable PsiElement context) {
        return left instanceof GoLightType.LightUntypedNumericType && isNumericType(right, context) ||
               right instanceof GoLightType.LightUntypedNumericType && isNumericType(left, context);
      }

      private boolean isCompareOp(IElementType operatorType) {
        return COMPARE_OP.contains(operatorType) || ORDERED_COMPARE_OP.contains(operatorType);
      }

      private boolean isAssignable(@NotNull GoType leftType, @NotNull GoType rightType, @Nullable PsiElement context) {
        // The test is symmetric, so a comparison passes when either operand's type can accept the
        // other.
        return leftType.isAssignableFrom(rightType, context) || rightType.isAssignableFrom(leftType, context);
      }
      
      private void processAssignments(@NotNull List<? extends GoTypeOwner> leftElements,
                                      @NotNull List<GoExpression> rightExpressions,
                                      @NotNull Consumer<AssignmentInfo> consumer,
                                      boolean skipBlank) {
        // A lone right expression that can yield an omittable second bool gets two types: its own
        // type and bool. For v, ok = m[k] this gives two types for one expression, so it is
        // treated as a multiple assignment.
        GoExpression firstExpression = ContainerUtil.getFirstItem(rightExpressions);
        List<GoType> rightTypes = firstExpression != null 
                                  && rightExpressions.size() == 1 
                                  && GoExpressionUtil.hasSecondBoolValueWhichCanBeOmitted(firstExpression) 
                                  ? ContainerUtil.newArrayList(firstExpression.getGoType(null), getBoolType(firstExpression)) 
                                  : getTypesOfExpressions(rightExpressions);
        // A multiple assignment is detected when the number of types differs from the number of
        // right expressions, for instance one call that yields several results.
        boolean isMultipleAssignment = rightExpressions.size() != rightTypes.size();
        // Surplus elements on either side are ignored; count mismatches are not reported here.
        int count = Math.min(leftElements.size(), rightTypes.size());
        for (int i = 0; i < count; i++) {
          GoTypeOwner left = leftElements.get(i);
          // When skipBlank is true every left element is passed on; when it is false, named
          // elements that are blank are left out.
          if (skipBlank || !(left instanceof GoNamedElement) || !((GoNamedElement)left).isBlank()) {
            // In a multiple assignment every left element is paired with the single right
            // expression, while the type still comes from position i.
            GoExpression right = rightExpressions.get(isMultipleAssignment ? 0 : i);
            consumer.consume(new AssignmentInfo(left, right, rightTypes.get(i), isMultipleAssignment));
          }
        }
      }

      private boolean isOperatorApplicableToUnaryExpressionType(@NotNull IElementType operatorType, 
                                                                @NotNull GoType unaryExpressionType, 
                                                                @Nullable PsiElement context) {
        // Unary + and - need numeric operands, ! needs boolean, and ^ needs an integer, an untyped
        // integer or a C type. Any other operator, including <-, &, and *, is accepted here and
        // checked elsewhere if at all.
        if (operatorType == MINUS || operatorType == PLUS) {
          return isNumericType(unaryExpressionType, context);
        }
        else if (operatorType == NOT) {
          return isBoolean(unaryExpressionType, context);
        }
        else if (operatorType == BIT_XOR) {
          return isIntegerType(unaryExpressionType, context) || isUntypedIntegerOrCType(unaryExpressionType, context);
        }
        else {
          return true;
        }
      }

      private boolean isOperatorApplicableToLeftOperand(@NotNull IElementType operatorType,
                                                        @NotNull GoType leftOperandType, 
                                                        @NotNull GoExpression leftExpression) {
        // A shift's left operand may also be an untyped numeric constant with an integral value of
        // any sign, so 1.0 << n is accepted while 1.5 << n is not.
        if (SHIFT_OP.contains(operatorType)) {
          return isIntegerType(leftOperandType, leftExpression) ||
                 isUntypedIntegerOrCType(leftOperandType, leftExpression) ||
                 hasUntypedIntegerValue(leftExpression, leftOperandType, true);
        }
        else {
          return isOperatorApplicableToType(operatorType, leftOperandType, leftExpression);
        }
      }

      @Nullable
      private GoInspectionMessage getInvalidShiftCountError(@NotNull GoType type,
                                                            @NotNull GoType underlyingType, 
                                                            @NotNull GoExpression expression, 
                                                            @NotNull PsiElement elementToReport) {
        // Returns null when the count is acceptable; otherwise it returns the message to report.
        if (underlyingType instanceof GoCType) return null;
        GoSdk sdk = GoSdkService.getInstance(expression.getProject()).getSdk(module(expression));
        boolean isConstant = isUntypedNumericType(underlyingType);
        // A constant count is accepted when it has a non-negative integral value, or when its
        // value cannot be computed. A failing constant is reported as needing an unsigned integer
        // on SDKs without signed shifts; otherwise, as a negative count if its type is integral,
        // or as needing an integer if not. So x << -1 gives the negative-count message, and x <<
        // 1.5 gives the integer message.
        if (isConstant) {
          if (hasUntypedIntegerValue(expression, underlyingType, false)) {
            return null;
          }
          else if (!sdk.supportsSignedShift()) {
            return message("go.inspection.problem.shift.count.must.be.unsigned.integer", elementToReport.getText(), type.getPresentationText());
          }
          else {
            return !isIntegerType(underlyingType, expression) 
                   ? message("go.inspection.problem.shift.count.must.be.integer", elementToReport.getText(), type.getPresentationText())
                   : message("go.inspection.problem.negative.shift.count", elementToReport.getText());
          }
        }
        else {
          // A non-constant count must have an unsigned integer type on SDKs without signed shifts;
          // on the others, any integer type.
          if (!sdk.supportsSignedShift()) {
            return !isUintType(underlyingType, expression)
                   ? message("go.inspection.problem.shift.count.must.be.unsigned.integer", elementToReport.getText(), type.getPresentationText())
                   : null;
          }
          else {
            return !isIntegerType(underlyingType, expression)
                   ? message("go.inspection.problem.shift.count.must.be.integer", elementToReport.getText(), type.getPresentationText())
                   : null;
          }
        }
      }

      private boolean isOperatorApplicableToType(@NotNull IElementType operatorType, 
                                                 @NotNull GoType operandType, 
                                                 @Nullable PsiElement context) {
        // Checked against the right operand's possibly promoted underlying type and also, through
        // isOperatorApplicableToLeftOperand, against the left. + and += also accept strings;
        // operators in none of the sets, such as &&-style tokens outside BOOL_OP, are accepted.
        if (MINUS_OP.contains(operatorType) || MUL_OP.contains(operatorType)) {
          return isNumericType(operandType, context);
        }
        else if (BOOL_OP.contains(operatorType)) {
          return isBoolean(operandType, context);
        }
        else if (INTEGER_OP.contains(operatorType)) {
          return isIntegerType(operandType, context) || isUntypedIntegerOrCType(operandType, context);
        }
        else if (PLUS_OP.contains(operatorType)) {
          return isNumericType(operandType, context) || isString(operandType, context);
        }
        else if (COMPARE_OP.contains(operatorType)) {
          return isComparable(operandType, context);
        }
        else if (ORDERED_COMPARE_OP.contains(operatorType)) {
          return isOrderedComparable(operandType, context);
        }
        else {
          return true;
        }
      }

      private void registerConstantConvertProblem(@NotNull PsiElement element,
                                                  @NotNull PsiElement constant, 
                                                  @NotNull GoType type) {
        // The message names the whole operation, the constant's text and the target type's text.
        holder.registerProblem(element, message("go.inspection.problem.cannot.convert.constant", element.getText(), constant.getText(), type.getText()));
      }

      // One left/right pair from processAssignments; rightType can differ from the right
      // expression's own type when that expression yields several values, and it may be null.
      class AssignmentInfo {
        final boolean multipleAssignment;
        final GoTypeOwner left;
        final GoExpression right;
        final GoType rightType;

        AssignmentInfo(@NotNull GoTypeOwner left, @NotNull GoExpression right, @Nullable GoType rightType, boolean multipleAssignment) {
          this.multipleAssignment = multipleAssignment;
          this.left = left;
          this.right = right;
          this.rightType = rightType;
        }
      }
    };
  }

  /**
   * Accepts only untyped numeric types; a constant whose value cannot be computed counts as
   * integral. Integer values must fit in a Long; complex values need a zero imaginary part and a
   * whole real part; float values must be whole. When signed is false the value must also be
   * non-negative, so untyped 2.0 passes, 2.5 fails, and -3 fails only when signed is false.
   */
  private static boolean hasUntypedIntegerValue(@NotNull GoExpression expression, @NotNull GoType type, boolean signed) {
    if (!isUntypedNumericType(type)) return false;
    Value value = expression.getValue();
    if (value == null) return true;
    
    if (isIntegerType(type, expression)) {
      Long intValue = value.getInteger();
      return intValue != null && (signed || intValue >= 0);
    }
    if (isComplexType(type, expression)) {
      Complex complex = value.getComplex();
      return complex != null && 
             complex.im() == 0 &&
             complex.re() == Math.floor(complex.re()) &&
             (signed || complex.re() >= 0);
    }
    if (isFloatType(type, expression)) {
      Double doubleValue = value.getDouble();
      return doubleValue != null &&
             doubleValue == Math.floor(doubleValue) && 
             (signed || doubleValue >= 0);
    }
    return false;
  }

  private static boolean canBeConverted(@NotNull GoExpression expression, @NotNull GoType constExprType, @NotNull GoType targetType) {
    // Anything other than a definite NO counts as convertible, so uncertain results never produce
    // a conversion problem.
    return GoInvalidExpressionConversionInspection.isValidConstExpressionConversion(expression, constExprType, targetType, false) != ThreeState.NO;
  }

  private static boolean isUntypedIntegerOrCType(@Nullable GoType type, @Nullable PsiElement context) {
    return isUntypedIntegerType(type) || isCType(type, context);
  }

  /**
   * True for numeric types that carry a concrete type, which is what lets an untyped constant
   * beside them be converted to that type.
   */
  private static boolean isTypedNumericType(@NotNull GoType type, @Nullable PsiElement context) {
    return isNumericType(type, context) && !isUntypedNumericType(type);
  }
}
