// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.psi.ResolveState;
import com.selradex.psi.*;

import java.util.List;

public class GoTypeUtil {
  /** Types are taken as identical when their text is, the plain reading of a type literal. */
  public static boolean identical(GoType left, GoType right, ResolveState context) {
    return left != null && right != null && left.getText().equals(right.getText());
  }

  public static boolean isNamedType(GoType type) {
    return type != null && type.getTypeReferenceExpression() != null;
  }

  public static boolean areSignaturesIdentical(GoNamedSignatureOwner left, GoNamedSignatureOwner right, boolean checkNames) {
    return false;
  }

  public static List<GoType> getListOfTypesFromTypeList(GoType type) {
    return type == null ? List.of() : List.of(type);
  }

  /** The type inside any parentheses and pointer types. */
  public static GoType unwrapPointerAndParTypes(GoType type) {
    while (type instanceof GoParType || type instanceof GoLightType.LightPointerType) {
      GoType inner = type instanceof GoParType ? ((GoParType)type).getType() : ((GoLightType.LightPointerType)type).getType();
      if (inner == null) break;
      type = inner;
    }
    return type;
  }
}
