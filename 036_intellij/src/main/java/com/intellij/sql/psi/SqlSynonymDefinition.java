package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A name given to another object (a synonym, or the new name in a rename). */
public interface SqlSynonymDefinition extends SqlDefinition {
  /** The reference to the object named. */
  @Nullable SqlReferenceExpression getTargetReference();
}
