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

  private static final java.util.Set<String> INTEGERS = java.util.Set.of("int", "int8", "int16", "int32", "int64", "uint", "uint8",
    "uint16", "uint32", "uint64", "uintptr", "byte", "rune");
  private static final java.util.Set<String> NUMBERS = java.util.Set.of("float32", "float64", "complex64", "complex128");

  /** The type's text, where it is a builtin type's name. */
  private static String name(GoType type) {
    return type == null ? null : type.getText();
  }

  public static boolean isIntegerType(GoType type, com.intellij.psi.PsiElement context) {
    return INTEGERS.contains(name(type));
  }

  public static boolean isNumericType(GoType type, com.intellij.psi.PsiElement context) {
    return isIntegerType(type, context) || NUMBERS.contains(name(type));
  }

  public static boolean isBoolean(GoType type, com.intellij.psi.PsiElement context) {
    return "bool".equals(name(type));
  }

  public static boolean isString(GoType type, com.intellij.psi.PsiElement context) {
    return "string".equals(name(type));
  }

  public static boolean isArray(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)type).isArray();
  }

  /** Arrays, slices, strings, maps and pointers to arrays can be indexed. */
  public static boolean isIterableAndIndexed(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoArrayOrSliceType || type instanceof GoMapType || isString(type, context)
           || type instanceof GoPointerType && isArray(((GoPointerType)type).getType(), context);
  }

  public static boolean isIterable(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoArrayOrSliceType || isString(type, context);
  }

  public static GoType getDefaultType(GoType type) {
    return type;
  }

  /** The type an alias stands for; the stand-in resolves no aliases. */
  public static GoType unwrapAlias(GoType type, com.intellij.psi.PsiElement context) {
    return type;
  }

  public static List<GoNamedSignatureOwner> getMethodSet(GoType type, com.intellij.psi.PsiElement context) {
    return List.of();
  }

  /** Booleans, numbers and strings are the types constants can have. */
  public static boolean isConstantType(GoType type, com.intellij.psi.PsiElement context) {
    return isNumericType(type, context) || isBoolean(type, context) || isString(type, context);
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
