package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** An awaited type, {@code awaited T}: what awaiting a value of the operand type gives. */
public interface TypeScriptAwaitedType extends TypeScriptType {
  /** The operand type. */
  @Nullable TypeScriptType getOperatorType();
}
