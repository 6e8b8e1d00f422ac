package com.intellij.freemarker.psi.variables;

/**
 * A variable the template's data model hands in, declared in a comment of the template rather than in its code.
 */
public interface FtlDataModelVariable extends FtlVariable {
}
