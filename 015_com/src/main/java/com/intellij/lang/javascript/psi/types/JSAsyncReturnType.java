/*
 * Models an async function's return type as a wrapper around an inner type. Substitution yields a
 * promise of the inner type with its literal types widened. An inner promise is unwrapped first,
 * so the result is only one promise deep. createInstance and getPrefix let the wrapper base
 * rebuild this kind and tag it with "aret".
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/** What an async function returns: a promise of the type its body returns (a returned promise is not wrapped again). */
public class JSAsyncReturnType extends JSFunctionReturnWrapperType {
  public JSAsyncReturnType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  public JSAsyncReturnType(@NotNull JSTypeSource source, @Nullable JSType innerType) {
    super(source, innerType);
  }

  @Override
  protected JSType createInstance(@NotNull JSTypeSource source, @Nullable JSType innerType) {
    return new JSAsyncReturnType(source, innerType);
  }

  @Override
  protected String getPrefix() {
    return "aret";
  }

  @Override
  protected JSType doSubstitute(@Nullable JSType type, @NotNull JSTypeSource source, JSTypeSubstitutionContext context) {
    // A missing inner type is taken as any, so the result becomes a promise of any.
    JSType expanded = type == null ? JSAnyType.get(source) : context.substituteNested(type);
    JSType component = JSTypeUtils.getPromiseComponentTypeOrNull(expanded);
    // Example: an inner Promise<number> unwraps to number and is wrapped again as Promise<number>,
    // the same result as an inner number.
    return JSTypeUtils.wrapInPromiseType(JSTypeUtils.widenLiteralTypes(component != null ? component : expanded), source);
  }
}
