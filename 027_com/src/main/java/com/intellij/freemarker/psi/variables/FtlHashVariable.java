package com.intellij.freemarker.psi.variables;

import java.util.Collection;

/**
 * A variable that holds a hash: its sub-variables are what may follow it after a dot.
 */
public interface FtlHashVariable extends FtlVariable {
  Collection<? extends FtlVariable> getSubVariables();
}
