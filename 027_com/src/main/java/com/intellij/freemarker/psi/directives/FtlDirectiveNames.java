package com.intellij.freemarker.psi.directives;

/**
 * Marks the directive token types, which the lexer looks up by directive name.
 */
public interface FtlDirectiveNames {
}
