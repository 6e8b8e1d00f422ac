package com.intellij.sql.psi;

/** Analyses the execution flow of code elements of a language (a project service). */
public interface ExecutionFlowAnalyzer<T> {
}
