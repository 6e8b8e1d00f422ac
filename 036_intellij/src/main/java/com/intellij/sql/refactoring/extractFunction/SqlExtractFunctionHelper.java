package com.intellij.sql.refactoring.extractFunction;

/** A dialect's way to make a routine of selected statements (the extract-function refactoring). */
public interface SqlExtractFunctionHelper {
}
