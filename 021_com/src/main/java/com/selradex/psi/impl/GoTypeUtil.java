package com.selradex.psi.impl;

import com.selradex.psi.*;

import java.util.List;

/**
 * The type rules that the part's checks call, read from the types' text (builtin types by name); its assignability check
 * gives the part's own compatibility result and expected types.
 */
public class GoTypeUtil {
  /**
   * Types are taken as identical when their text is, the plain reading of a type literal; the type of a type spec (not an
   * alias) is the named type, read as the spec's name.
   */
  public static boolean identical(GoType left, GoType right, com.intellij.psi.PsiElement context) {
    return left != null && right != null && text(left).equals(text(right));
  }

  private static String text(GoType type) {
    boolean named = type instanceof GoSpecType && ((GoSpecType)type).getAssign() == null && type.getParent() instanceof GoTypeSpec;
    return named ? ((GoTypeSpec)type.getParent()).getName() : type.getText();
  }

  private static final java.util.Set<String> INTEGERS = java.util.Set.of("int", "int8", "int16", "int32", "int64", "uint", "uint8",
    "uint16", "uint32", "uint64", "uintptr", "byte", "rune");
  private static final java.util.Set<String> NUMBERS = java.util.Set.of("float32", "float64", "complex64", "complex128");

  /** The type's text, where it is a builtin type's name; empty for no type. */
  private static String name(GoType type) {
    return type == null ? "" : type.getText();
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

  /** Signatures are identical when the types of their parameters (one a name, the variadic one marked) and results are, in order. */
  public static boolean areSignaturesIdentical(GoNamedSignatureOwner left, GoNamedSignatureOwner right, boolean checkNames) {
    return left != null && right != null && left.getSignature() != null && right.getSignature() != null &&
           signatureTypes(left.getSignature()).equals(signatureTypes(right.getSignature()));
  }

  private static List<String> signatureTypes(GoSignature signature) {
    List<String> types = new java.util.ArrayList<>();
    GoResult result = signature.getResult();
    for (GoParameters parameters : java.util.Arrays.asList(signature.getParameters(), result == null ? null : result.getParameters())) {
      types.add("|");
      for (GoParameterDeclaration declaration : parameters == null ? List.<GoParameterDeclaration>of() : parameters.getParameterDeclarationList()) {
        for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) types.add((declaration.isVariadic() ? "..." : "") + name(declaration.getType()));
      }
    }
    if (result != null && result.getType() != null) types.add(name(result.getType()));
    return types;
  }

  /** The types of a multi-value result, or the one type; the void type has none. */
  public static List<GoType> getListOfTypesFromTypeList(GoType type) {
    if (type instanceof GoTypeList) return ((GoTypeList)type).getTypeList();
    return type == null || type instanceof GoLightType.LightVoidType ? List.of() : List.of(type);
  }

  /** The type inside any parentheses and pointer types. */
  public static GoType unwrapPointerAndParTypes(GoType type) {
    while (type instanceof GoParType || type instanceof GoPointerType) {
      GoType inner = type instanceof GoParType ? ((GoParType)type).getType() : ((GoPointerType)type).getType();
      if (inner == null) break;
      type = inner;
    }
    return type;
  }

  /** Identical types; strict or not, the plain reading compares their text. */
  public static boolean identical(GoType left, GoType right, boolean strict, com.intellij.psi.PsiElement context) {
    return identical(left, right, context);
  }

  public static boolean isCType(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoCType;
  }

  public static boolean isUintType(GoType type, com.intellij.psi.PsiElement context) {
    String name = name(type);
    return name.startsWith("uint") && INTEGERS.contains(name) || name.equals("byte");
  }

  public static boolean isFloatType(GoType type, com.intellij.psi.PsiElement context) {
    return "float32".equals(name(type)) || "float64".equals(name(type));
  }

  public static boolean isComplexType(GoType type, com.intellij.psi.PsiElement context) {
    return "complex64".equals(name(type)) || "complex128".equals(name(type));
  }

  /** The type of an untyped constant. */
  public static boolean isUntypedType(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoLightType.LightUntypedType;
  }

  /** The type, or the empty interface where there is none. */
  public static GoType getInterfaceIfNull(GoType type, com.intellij.psi.PsiElement context) {
    return type != null ? type : GoPsiImplUtil.getBuiltinType("any", context);
  }

  /**
   * Whether a value of the right type can be assigned to the left type: identical types, an untyped constant of the left
   * type's underlying kind (3 to a type of int, "z" to a type of string), any type to the empty interface and a type to
   * an interface it implements; an unknown type (missing, or named by a name that resolves to nothing), or an unknown
   * method set (a type that embeds one) for an interface, fits unless the check is strict.
   */
  public static boolean isAssignable(GoType left, GoType right, com.intellij.psi.PsiElement context, boolean strict) {
    if (left == null || right == null) return !strict;
    if (identical(left, right, true, context) || "any".equals(name(left)) || "interface{}".equals(name(left))) return true;
    if (isUnresolvedName(left, context) || isUnresolvedName(right, context)) return !strict;
    GoType underlying = left.getUnderlyingType(context);
    if (underlying instanceof GoInterfaceType && isImplementsInterface((GoInterfaceType)underlying, right, true, strict, context)) return true;
    if (isError(left, context) && methodNames(right, context).contains("Error")) return true; // error is interface{ Error() string }
    if ((underlying instanceof GoInterfaceType || isError(left, context)) && !strict
        && embedsUnknownType(right, context, new java.util.HashSet<>())) return true;
    if (right instanceof GoLightType.LightUntypedNumericType) return isNumericType(underlying, context);
    if (right instanceof GoLightType.LightUntypedStringType) return isString(underlying, context);
    if (right instanceof GoLightType.LightUntypedBoolType) return isBoolean(underlying, context);
    return false;
  }

  /** A type named by a name that resolves to nothing and is no predeclared type's name. */
  private static boolean isUnresolvedName(GoType type, com.intellij.psi.PsiElement context) {
    return type.getTypeReferenceExpression() != null && !isConstantType(type, context) && !isError(type, context)
           && !"any".equals(name(type)) && resolveType(type, context, false) == null;
  }

  public static com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo checkAssignable(GoType left, GoType right, boolean strict,
                                                                                                 com.intellij.psi.PsiElement context) {
    return com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo.of(isAssignable(left, right, context, strict));
  }

  /** What the place of the expression expects: the declared type of the var or const spec that it initializes, else nothing. */
  public static com.selradex.psi.impl.expectedTypes.GoExpectedTypes getExpectedTypes(GoExpression expression) {
    com.intellij.psi.PsiElement parent = expression.getParent();
    GoType type = parent instanceof GoVarOrConstSpec ? ((GoVarOrConstSpec<?>)parent).getType() : null;
    return type != null ? com.selradex.psi.impl.expectedTypes.GoExpectedTypes.create(type)
                        : com.selradex.psi.impl.expectedTypes.GoExpectedTypes.EMPTY;
  }

  /** Slices, maps and functions cannot be compared with ==. */
  public static boolean isComparable(GoType type, com.intellij.psi.PsiElement context) {
    return !(type instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)type).isArray()) && !(type instanceof GoMapType)
           && !(type instanceof GoFunctionType);
  }

  /** cap takes arrays, slices, channels and pointers to arrays. */
  public static boolean isCapAvailableTo(GoType type, com.intellij.psi.PsiElement context) {
    return type instanceof GoArrayOrSliceType || type instanceof GoChannelType
           || type instanceof GoPointerType && isArray(((GoPointerType)type).getType(), context);
  }

  public static boolean isRuneType(GoType type, com.intellij.psi.PsiElement context) {
    return "rune".equals(name(type)) || "int32".equals(name(type));
  }

  /** The declaration of a named type, through a pointer type when unwrapPointer is set. */
  public static com.intellij.psi.PsiElement resolveType(GoType type, com.intellij.psi.PsiElement context, boolean unwrapPointer) {
    GoType named = unwrapPointer ? unwrapPointerAndParTypes(type) : type;
    return named != null ? named.resolve(GoPsiImplUtil.createContextOnElement(context)) : null;
  }

  /** The interface type declared under the name in the scope; the type specs of a scope are indexed by the Go plug-in, which is not here. */
  public static GoInterfaceType findInterface(com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope,
                                              String name) {
    return null;
  }

  /** The builtin error type. */
  public static boolean isError(GoType type, com.intellij.psi.PsiElement context) {
    return "error".equals(name(type));
  }

  /** The types of the values the expressions give: a single call that gives several results gives each of them. */
  public static List<GoType> getTypesOfExpressions(List<? extends GoExpression> expressions) {
    if (expressions.size() == 1) {
      GoType type = expressions.get(0).getGoType(null);
      if (type instanceof GoTypeList) return getListOfTypesFromTypeList(type);
    }
    List<GoType> result = new java.util.ArrayList<>();
    for (GoExpression expression : expressions) result.add(expression.getGoType(null));
    return result;
  }

  /** Pointers, functions, slices, maps, channels and interfaces can be nil. */
  public static boolean isAllowedComparingToNil(GoType type, com.intellij.psi.PsiElement context) {
    GoType underlying = type == null ? null : type.getUnderlyingType(context);
    GoType t = underlying != null ? underlying : type;
    return t instanceof GoPointerType || t instanceof GoLightType.LightPointerType || t instanceof GoFunctionType
           || t instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)t).isArray() || t instanceof GoLightType.LightSliceType
           || t instanceof GoMapType || t instanceof GoChannelType || t instanceof GoInterfaceType || isError(t, context)
           || "any".equals(name(t)) || "unsafe.Pointer".equals(name(t));
  }

  /** Integers, floats and strings can be ordered with < and >. */
  public static boolean isOrderedComparable(GoType type, com.intellij.psi.PsiElement context) {
    return isIntegerType(type, context) || isFloatType(type, context) || isString(type, context) || isUntypedNumericType(type)
           || type instanceof GoLightType.LightUntypedStringType;
  }

  /** An untyped numeric constant's type. */
  public static boolean isUntypedNumericType(GoType type) {
    return type instanceof GoLightType.LightUntypedNumericType;
  }

  /** An untyped integer or rune constant's type. */
  public static boolean isUntypedIntegerType(GoType type) {
    return isUntypedNumericType(type) && isIntegerType(((GoLightType.LightUntypedType)type).getDefaultType(), null);
  }

  /** A slice of bytes ([]byte or []uint8). */
  public static boolean isByteSlice(GoType type, com.intellij.psi.PsiElement context) {
    GoType element = type instanceof GoLightType.LightSliceType ? ((GoLightType.LightSliceType)type).getType()
                     : type instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)type).isArray() ? ((GoArrayOrSliceType)type).getType() : null;
    return "byte".equals(name(element)) || "uint8".equals(name(element));
  }

  /** Whether the spec's type is an interface type. */
  public static boolean isInterface(GoTypeSpec spec) {
    GoSpecType type = spec == null ? null : spec.getSpecType();
    return type != null && type.getUnderlyingType(spec) instanceof GoInterfaceType;
  }

  /**
   * Whether the type's method set has a method of each name in the interface's: the interface's own method specs and
   * those of the interfaces it embeds.
   */
  public static boolean isImplementsInterface(GoInterfaceType interfaceType, GoType type, boolean checkPointerReceiver, boolean strict,
                                              com.intellij.psi.PsiElement context) {
    java.util.Set<String> required = new java.util.HashSet<>();
    collectInterfaceMethodNames(interfaceType, required, context);
    required.remove(null);
    return methodNames(type, context).containsAll(required);
  }

  /**
   * Whether the named or inline type (through a pointer) embeds a type that resolves to nothing: a struct's embedded
   * field or an interface's embedded interface, its own or one of the types it embeds.
   */
  public static boolean embedsUnknownType(GoType type, com.intellij.psi.PsiElement context, java.util.Set<com.intellij.psi.PsiElement> seen) {
    GoType inline = unwrapPointerAndParTypes(type);
    com.intellij.psi.PsiElement declaration = type == null ? null : type.getParent();
    if (!(declaration instanceof GoTypeSpec)) declaration = resolveType(type, context, true);
    if (inline instanceof GoStructType || inline instanceof GoInterfaceType) declaration = inline;
    else if (!(declaration instanceof GoTypeSpec) || ((GoTypeSpec)declaration).getSpecType() == null) return false;
    if (!seen.add(declaration)) return false;
    GoType underlying = declaration == inline ? inline : ((GoTypeSpec)declaration).getSpecType().getUnderlyingType(context);
    for (GoFieldDeclaration field : underlying instanceof GoStructType ? ((GoStructType)underlying).getFieldDeclarationList() : List.<GoFieldDeclaration>of()) {
      GoType embedded = field.getAnonymousFieldDefinition() == null ? null : unwrapPointerAndParTypes(field.getAnonymousFieldDefinition().getType());
      if (embedded != null && (isUnresolvedName(embedded, context) || embedsUnknownType(embedded, context, seen))) return true;
    }
    for (GoTypeReferenceExpression base : underlying instanceof GoInterfaceType ? ((GoInterfaceType)underlying).getBaseTypesReferences()
                                                                                 : List.<GoTypeReferenceExpression>of()) {
      com.intellij.psi.PsiElement spec = base.resolve();
      if (spec == null && !"error".equals(base.getText()) && !"any".equals(base.getText())
          || spec instanceof GoTypeSpec && embedsUnknownType(((GoTypeSpec)spec).getSpecType(), context, seen)) return true;
    }
    return false;
  }

  /**
   * The names of the methods of the type (through a pointer): error's, an interface type's, and those of a named type's
   * declaration; none for another type.
   */
  private static java.util.Set<String> methodNames(GoType type, com.intellij.psi.PsiElement context) {
    java.util.Set<String> names = new java.util.HashSet<>();
    GoType unwrapped = unwrapPointerAndParTypes(type);
    if (isError(unwrapped, context)) names.add("Error");
    if (unwrapped instanceof GoInterfaceType) collectInterfaceMethodNames((GoInterfaceType)unwrapped, names, context);
    com.intellij.psi.PsiElement declaration = type == null ? null : type.getParent();
    if (!(declaration instanceof GoTypeSpec)) declaration = resolveType(type, context, true);
    collectMethodNames(declaration, names, context);
    names.remove(null);
    return names;
  }

  /** Adds the names of the interface's method specs and those of the interfaces it embeds, error's among them. */
  private static void collectInterfaceMethodNames(GoInterfaceType type, java.util.Set<String> names, com.intellij.psi.PsiElement context) {
    for (GoMethodSpec method : type.getMethodSpecList()) names.add(method.getName());
    for (GoTypeReferenceExpression base : type.getBaseTypesReferences()) collectMethodNames(base.resolve(), names, context);
    if (embedsError(type)) names.add("Error");
  }

  /**
   * Adds the names of the methods of the type spec to the set: its own, its interface's and those promoted from its
   * embedded fields and interfaces, as its member walk hands them on. The walk does not resolve error, the interface
   * { Error() string }, so an embedded error gives its method here.
   */
  public static void collectMethodNames(com.intellij.psi.PsiElement declaration, java.util.Set<String> names, com.intellij.psi.PsiElement context) {
    if (!(declaration instanceof GoTypeSpec)) return;
    GoTypeSpec spec = (GoTypeSpec)declaration;
    for (GoNamedSignatureOwner method : spec.getAllMethods()) names.add(method.getName());
    spec.processDeclarations((member, state) -> {
      if (member instanceof GoNamedSignatureOwner) names.add(((GoNamedSignatureOwner)member).getName());
      if (member instanceof GoAnonymousFieldDefinition && isError(((GoAnonymousFieldDefinition)member).getType(), context)
          || member instanceof GoMethodSpec && member.getParent() instanceof GoInterfaceType && embedsError((GoInterfaceType)member.getParent())) {
        names.add("Error");
      }
      return true;
    }, GoPsiImplUtil.createContextOnElement(context), null, context);
    GoType type = spec.getSpecType() == null || spec.getSpecType().getType() == null ? null : spec.getSpecType().getType().getUnderlyingType(context);
    if (type instanceof GoInterfaceType && embedsError((GoInterfaceType)type)) names.add("Error");
  }

  private static boolean embedsError(GoInterfaceType type) {
    return type.getBaseTypesReferences().stream().anyMatch(base -> "error".equals(base.getText()));
  }
}
