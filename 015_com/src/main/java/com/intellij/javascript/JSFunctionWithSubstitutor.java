/*
 * Pairs a function item with the type substitutor of the owner it was reached through, as a value
 * compared by both parts.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/** A function or signature with the generic arguments its owner's type gives it, {@code push(item: T)} of {@code Array<string>}. */
public final class JSFunctionWithSubstitutor {
  public final @NotNull JSFunctionItem myFunctionItem;
  public final @NotNull JSTypeSubstitutor myTypeSubstitutor;

  public JSFunctionWithSubstitutor(@NotNull JSFunctionItem functionItem, @NotNull JSTypeSubstitutor typeSubstitutor) {
    myFunctionItem = functionItem;
    myTypeSubstitutor = typeSubstitutor;
  }

  @Override
  public boolean equals(Object o) {
    // The same function under different substitutors, such as push of Array<string> and push of
    // Array<number>, gives two distinct values.
    return o instanceof JSFunctionWithSubstitutor && myFunctionItem.equals(((JSFunctionWithSubstitutor)o).myFunctionItem) &&
           myTypeSubstitutor.equals(((JSFunctionWithSubstitutor)o).myTypeSubstitutor);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal pairs share a hash.
    return Objects.hash(myFunctionItem, myTypeSubstitutor);
  }
}
