package com.intellij.sql.psi;

/** String literals written one after another, which the database joins into one string. */
public interface SqlStringLiteralConcatenation extends SqlExpression {
}
