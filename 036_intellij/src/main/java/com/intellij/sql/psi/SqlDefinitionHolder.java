package com.intellij.sql.psi;

/** A statement whose definitions are seen by the statements after it. */
public interface SqlDefinitionHolder extends SqlElement {
}
