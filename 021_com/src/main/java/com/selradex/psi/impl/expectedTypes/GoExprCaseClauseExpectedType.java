/*
 * Builds the expected type that case expressions in an expression switch must match. It is based
 * on the switch condition's type, with bool used when the switch has no condition. Nil cases,
 * variadic values, type lists and void types are handled first. Assignability is then tried in
 * both directions, so a case passes if either side can be assigned to the other.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExprCaseClauseExpectedType extends GoExpectedTypeImpl {
  public GoExprCaseClauseExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    // When no condition type can be found, getInterfaceIfNull substitutes a type so that myType is
    // never null.
    super(GoTypeUtil.getInterfaceIfNull(getSwitchExpressionExpectedType(switchStatement), switchStatement));
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType assigmentType, @Nullable GoTypeOwner assigmentTypeOwner, boolean assigment,
                                                      boolean assigmentVariadic, @Nullable ResolveState context) {
    if (GoExpressionUtil.isNil(assigmentTypeOwner)) {
      // A nil case is accepted when the value is variadic or when the inherited isNilCompatible
      // allows nil for the switch type.
      return GoTypesCompatibilityInfo.of(assigmentVariadic || isNilCompatible(assigment, context));
    }

    if (assigmentVariadic || assigmentType instanceof GoTypeList || myType instanceof GoTypeList ||
        assigmentType instanceof GoLightType.LightVoidType || myType instanceof GoLightType.LightVoidType) {
      return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    }
    if (assigmentType == null) {
      // An unknown case type is accepted except in an assignment.
      return GoTypesCompatibilityInfo.of(!assigment);
    }

    PsiElement contextElement = GoPsiImplUtil.getContextElement(context);

    GoTypesCompatibilityInfo casesOnSwitchExprResult = GoTypeUtil.checkAssignable(assigmentType, myType, assigment, contextElement);

    if (!casesOnSwitchExprResult.areCompatible()) {
      // Trying the reverse direction lets, for example, a case of interface type match a switch
      // over a concrete type that implements it.
      casesOnSwitchExprResult = GoTypeUtil.checkAssignable(myType, assigmentType, assigment, contextElement);
    }

    return casesOnSwitchExprResult;
  }

  private static GoType getSwitchExpressionExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    GoExpression switchExpression = switchStatement.getCondition();
    if (switchExpression != null) {
      GoType switchExpressionType = switchExpression.getGoType(null);
      // An untyped boolean condition, such as a comparison, is checked against the builtin bool
      // type.
      if (switchExpressionType instanceof GoLightType.LightUntypedBoolType) {
        return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
      }
      else if (switchExpressionType instanceof GoLightType.LightUntypedType && switchExpression.isConstant()) {
        return GoTypeUtil.getDefaultType(switchExpressionType);
      }

      return switchExpressionType;
    }
    // A switch with no condition compares cases against true, so cases are expected to be bool.
    return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
  }
}
