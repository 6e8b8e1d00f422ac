package com.intellij.database.psi;

/** A package of routines (its specification and body) as the code model shows it. */
public interface DbPackage extends DbElement {
}
