package com.intellij.sql.dataFlow.instructions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collections;

/** An operation that the flow adds itself (not written in the text), such as comparing a CASE's selector to a WHEN value. */
public final class SqlSpecialBinaryOpInstruction extends SqlInstruction {
  public enum Kind { EQUALS }

  public final @NotNull Kind opKind;

  public SqlSpecialBinaryOpInstruction(@NotNull Kind opKind, @Nullable SqlPseudoValue left, @Nullable SqlPseudoValue right,
                                       @NotNull SqlPseudoValue output) {
    super(SqlInstruction.Kind.SPECIAL_BINARY_OP, null, Arrays.asList(left, right), output, Collections.emptyList(), null);
    this.opKind = opKind;
  }
}
