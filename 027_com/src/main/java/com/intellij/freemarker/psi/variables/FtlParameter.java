package com.intellij.freemarker.psi.variables;

/**
 * A parameter of a macro, a function or a method.
 */
public interface FtlParameter extends FtlVariable {
  FtlParameter[] EMPTY_ARRAY = new FtlParameter[0];

  boolean isVararg();

  /** True where a call must give a value for it (it has no default and is no vararg). */
  boolean isMandatory();
}
