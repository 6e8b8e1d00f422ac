package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlType;

/**
 * The mark of a list's loop variable, which takes the loop built-ins (counter, index, hasNext, ...).
 */
public class FtlLoopVariableType extends FtlType {
  public static final FtlLoopVariableType INSTANCE = new FtlLoopVariableType();
}
