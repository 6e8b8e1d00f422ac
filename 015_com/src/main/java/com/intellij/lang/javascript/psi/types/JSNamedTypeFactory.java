package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the type a name stands for: the language's own types (`string` and `String`, `number`, `boolean`, `bigint`,
 * `symbol`, ActionScript's `int`, `void`, `null`, `undefined`, `any` and `*`) as their types, any other name as a
 * type resolved by that name.
 */
public final class JSNamedTypeFactory {
  private JSNamedTypeFactory() {
  }

  public static @NotNull JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    return createType(name, source, JSTypeContext.fromJSContext(context));
  }

  /** The type of the name written in a type (in JSDoc or in code); the language's own names mean the same in both. */
  public static @NotNull JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context,
                                           boolean fromJSDoc) {
    return createType(name, source, context);
  }

  public static @NotNull JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    switch (name) {
      case "string": return new JSStringType(true, source, context);
      case "String": return new JSStringType(false, source, context);
      case "number": return new JSNumberType(true, source, context);
      case "Number": return new JSNumberType(false, source, context);
      case "boolean": return new JSBooleanType(true, source, context);
      case "Boolean": return new JSBooleanType(false, source, context);
      case "bigint": return new JSBigIntType(true, source, context);
      case "BigInt": return new JSBigIntType(false, source, context);
      case "symbol": return new JSSymbolType(true, source, context);
      case "Symbol": return new JSSymbolType(false, source, context);
      case "int": return new JSIntType(true, source, context);
      case "void": return new JSVoidType(source);
      case "null": return new JSNullType(source);
      case "undefined": return new JSUndefinedType(source);
      case "any":
      case "*": return JSAnyType.get(source);
      default: return JSNamedType.createType(name, source, context);
    }
  }

  // ---- namespaces: the type of a named place, on its instances or on the place itself

  public static @NotNull JSNamespace createNamespace(@Nullable JSQualifiedName name, @NotNull JSContext context,
                                                     @Nullable PsiElement element, boolean explicitlyDeclared) {
    return createNamespace(name, context, element, explicitlyDeclared, false, false);
  }

  public static @NotNull JSNamespace createNamespace(@Nullable JSQualifiedName name, @NotNull JSContext context,
                                                     @Nullable PsiElement element, boolean explicitlyDeclared, boolean isDeclaration) {
    return createNamespace(name, context, element, explicitlyDeclared, isDeclaration, false);
  }

  /** A namespace a doc comment (or another explicit declaration) names. */
  public static @NotNull JSNamespace createNamespace(@Nullable JSQualifiedName name, @NotNull JSContext context, @Nullable PsiElement element) {
    return createNamespace(name, context, element, true);
  }

  /**
   * The namespace of the name (the global one where it is null), reached on instances or on the place itself, made by the
   * element; an explicitly declared one is strict. The place is a declaration where it is reached on itself.
   */
  public static @NotNull JSNamespace createNamespace(@Nullable JSQualifiedName name, @NotNull JSContext context, @Nullable PsiElement element,
                                                     boolean explicitlyDeclared, boolean isDeclaration, boolean isLocal) {
    JSContext effective = isDeclaration && context == JSContext.UNKNOWN ? JSContext.STATIC : context;
    return createNamespace(name, JSTypeSourceFactory.createTypeSource(element, explicitlyDeclared), JSTypeContext.fromJSContext(effective),
                           isLocal);
  }

  public static @NotNull JSNamespace createNamespace(@Nullable JSQualifiedName name, @NotNull JSTypeSource source,
                                                     @NotNull JSTypeContext context, boolean isLocal) {
    if (name == null) return new JSTopLevelNamespace(source, isLocal, context.toJSContext());
    return (JSNamespace)JSNamedType.createType(name.getQualifiedName(), source, context);
  }

  /** The same namespace reached in the other context. */
  public static @NotNull JSNamespace copyWithJSContext(@NotNull JSNamespace namespace, @NotNull JSContext context) {
    if (namespace instanceof JSNamedType) return ((JSNamedType)namespace).copyWithJSContext(context);
    if (namespace instanceof JSTopLevelNamespace) return new JSTopLevelNamespace(namespace.getSource(), namespace.isLocal(), context);
    return namespace;
  }

  /** The namespace the element is declared in. */
  public static @NotNull JSNamespace buildJSNamespace(@NotNull JSElementBase element) {
    return createNamespace(element.getNamespace(), element.getJSContext(), element, element.isNamespaceExplicitlyDeclared());
  }

  public static @Nullable JSNamespace buildProvidedNamespace(@NotNull JSElementBase element, boolean explicitlyDeclared) {
    return buildProvidedNamespace(element, explicitlyDeclared, null);
  }

  /**
   * The namespace the element itself provides, named by its qualified name: on the element itself (its statics), unless
   * another context is given; it is local where the element's own namespace is. Null for an element without a name.
   */
  public static @Nullable JSNamespace buildProvidedNamespace(@NotNull JSElementBase element, boolean explicitlyDeclared,
                                                             @Nullable JSContext context) {
    JSQualifiedName name = JSQualifiedNameImpl.fromQualifiedNamedElement(element);
    if (name == null) return null;
    boolean isLocal = element.getJSNamespace().isLocal();
    return createNamespace(name, context != null ? context : JSContext.STATIC, element, explicitlyDeclared, true, isLocal);
  }

  /** The instances of the named type, declared explicitly at the element. */
  public static @NotNull JSType createExplicitlyDeclaredType(@NotNull String name, @Nullable PsiElement element) {
    return createType(name, JSTypeSourceFactory.createTypeSource(element, true), JSContext.INSTANCE);
  }

  /** The type of a function whose signature is not known: instances of {@code Function}. */
  public static @NotNull JSType createFunctionType(@NotNull JSTypeSource source) {
    return createType("Function", source, JSContext.INSTANCE);
  }

  /** The type of one member of an enum, named by the enum's qualified name and the member's name. */
  public static @NotNull JSType createEnumLiteralType(@Nullable String enumQualifiedName, @NotNull PsiNamedElement member,
                                                      @NotNull JSTypeSource source) {
    String memberName = member.getName();
    String name = enumQualifiedName == null ? memberName : memberName == null ? enumQualifiedName : enumQualifiedName + "." + memberName;
    return createType(name == null ? "" : name, source, JSContext.INSTANCE);
  }
}
