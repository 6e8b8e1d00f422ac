/*
 * Records, for one data-flow state, three sets of JavaScript expressions: those written, those
 * overwritten and those read. Each set starts as the shared immutable Collections.emptySet() and
 * is replaced by a new THashSet on its first non-empty addition, so states that never see a write
 * or read allocate nothing. cloneState copies every non-empty set, so a copy can be changed
 * without touching the source state. equals and hashCode compare all three sets, so two states can
 * be checked for a change.
 */
package com.intellij.lang.javascript.inspection.dataflow;

import com.intellij.lang.javascript.psi.JSExpression;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class JSVariableInfo {
  @NotNull
  Set<JSExpression> variablesOverwritten; // write-write
  @NotNull
  Set<JSExpression> variablesWritten; // just write
  @NotNull // read
  Set<JSExpression> variablesRead;

  JSVariableInfo(@NotNull Set<JSExpression> variablesWritten,
                 @Nullable Set<JSExpression> variablesOverwritten,
                 @NotNull Set<JSExpression> variablesRead) {
    this.variablesWritten = variablesWritten;
    // A null overwritten set is stored as the empty set, which keeps the field non-null for every
    // later isEmpty call.
    this.variablesOverwritten = variablesOverwritten == null ? Collections.emptySet() : variablesOverwritten;
    this.variablesRead = variablesRead;
  }

  JSVariableInfo() {
    this(Collections.emptySet(), Collections.emptySet(), Collections.emptySet());

  }

  @NotNull
  JSVariableInfo cloneState() {
    // Empty sets are shared rather than copied. This is harmless because each add method swaps an
    // empty set for a new THashSet before writing to it.
    Set<JSExpression> written = variablesWritten.isEmpty() ? Collections.emptySet() : new THashSet<>(variablesWritten);
    Set<JSExpression> overWritten = variablesOverwritten.isEmpty() ? Collections.emptySet() : new THashSet<>(variablesOverwritten);
    Set<JSExpression> read = variablesRead.isEmpty() ? Collections.emptySet() : new THashSet<>(variablesRead);
    return new JSVariableInfo(written, overWritten, read);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSVariableInfo)) return false;

    JSVariableInfo that = (JSVariableInfo)o;

    if (!variablesWritten.equals(that.variablesWritten)) return false;
    if (!variablesOverwritten.equals(that.variablesOverwritten)) return false;
    if (!variablesRead.equals(that.variablesRead)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = variablesWritten.hashCode();
    result = 31 * result + variablesOverwritten.hashCode();
    result = 31 * result + variablesRead.hashCode();
    return result;
  }

  public void addReads(@NotNull Collection<JSExpression> expressions) {
    // An empty field may be the immutable empty set, so it is replaced instead of mutated. Adding
    // an empty collection leaves it as it is.
    if (variablesRead.isEmpty()) {
      if (expressions.isEmpty()) return;
      variablesRead = new THashSet<>(expressions);
      return;
    }
    variablesRead.addAll(expressions);
  }

  public void addWrite(@NotNull JSExpression expression) {
    if (variablesWritten.isEmpty()) variablesWritten = new THashSet<>();
    variablesWritten.add(expression);
  }

  public void addWrites(@NotNull Collection<JSExpression> expressions) {
    if (variablesWritten.isEmpty()) {
      if (expressions.isEmpty()) return;
      variablesWritten = new THashSet<>(expressions);
      return;
    }
    variablesWritten.addAll(expressions);
  }

  public void intersectOverwrittenWith(@NotNull Collection<JSExpression> expressions) {
    // There is nothing to narrow when the set is empty. Otherwise only expressions also in the
    // given collection stay; for example, {a, b} intersected with [b, c] leaves {b}.
    if (variablesOverwritten.isEmpty()) return;
    variablesOverwritten.removeIf(el -> !expressions.contains(el));
  }

  public void addOverwritten(@NotNull JSExpression expression) {
    if (variablesOverwritten.isEmpty()) variablesOverwritten = new THashSet<>();
    variablesOverwritten.add(expression);
  }

  @NotNull
  Set<JSExpression> getVariablesOverwritten() {
    return variablesOverwritten;
  }

  @NotNull
  Set<JSExpression> getVariablesWritten() {
    return variablesWritten;
  }

  @NotNull
  Set<JSExpression> getVariablesRead() {
    return variablesRead;
  }
}
