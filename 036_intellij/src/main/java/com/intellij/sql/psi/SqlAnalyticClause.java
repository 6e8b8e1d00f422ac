package com.intellij.sql.psi;

/** An analytic (window) clause of a function call: OVER (...). */
public interface SqlAnalyticClause extends SqlClause {
}
