package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameter;

/** The index's copy of a function's parameter. */
public interface JSParameterStub extends JSVariableStub<JSParameter> {
  /** Written with {@code ...}. */
  boolean isRest();

  /** Its type is a rest type (written on the parameter or given by the function). */
  boolean isTypeRest();

  /** It may be left out: it has a default value or a {@code ?}. */
  boolean isOptional();

  /** Its type was written in the code, not guessed. */
  boolean isTypeStrict();
}
