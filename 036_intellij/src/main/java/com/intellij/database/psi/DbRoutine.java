package com.intellij.database.psi;

/** A function or procedure as the code model shows it. */
public interface DbRoutine extends DbElement {
}
