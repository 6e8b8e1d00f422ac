package com.intellij.sql.dialects.oracle;

/**
 * The words that the Oracle lexer takes as keywords: Oracle's reserved words and the other words its parser and dialect
 * name ({@link OraDialect}'s token classes). Other words are names; a SQL*Plus command's words are matched by their
 * text ({@code com.intellij.sql.dialects.oraplus.OraPlusTypes}).
 */
public interface OraTokens extends OraReservedKeywords, OraOptionalKeywords {
}
