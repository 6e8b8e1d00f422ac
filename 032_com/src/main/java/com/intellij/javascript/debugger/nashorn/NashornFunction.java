/*
 * Represents a Nashorn script function as a debugger function value, reusing NashornObject's
 * object handling under the FUNCTION value type. It reports no source position and no scopes, and
 * resolves at once to itself.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.util.ThreeState;
import com.jetbrains.debugger.jdi.JdiValueManager;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Scope;
import org.jetbrains.debugger.values.FunctionValue;
import org.jetbrains.debugger.values.ValueType;

final class NashornFunction extends NashornObject implements FunctionValue {
  NashornFunction(@NotNull ObjectReference objectReference, @Nullable String valueString, @NotNull ThreadReference threadReference, @NotNull JdiValueManager valueManager) {
    super(ValueType.FUNCTION, objectReference, valueString, threadReference, valueManager);
  }

  /**
   * -1 for both line and column marks the opening parenthesis position as unknown.
   */
  @Override
  public int getOpenParenLine() {
    return -1;
  }

  @Override
  public int getOpenParenColumn() {
    return -1;
  }

  @Nullable
  @Override
  public Scope[] getScopes() {
    return null;
  }

  @NotNull
  @Override
  public ThreeState hasScopes() {
    return ThreeState.NO;
  }

  /**
   * Nothing is left to load, so resolve returns an already settled promise of this same instance.
   */
  @NotNull
  @Override
  public Promise<FunctionValue> resolve() {
    return Promise.resolve(this);
  }
}
