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
import org.jetbrains.annotations.NotNull;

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
}
