package com.intellij.freemarker.psi.variables;

/**
 * A variable that stands for a macro or a function: its type is (or holds) a callable type.
 */
public interface FtlCallableVariable extends FtlVariable {
}
