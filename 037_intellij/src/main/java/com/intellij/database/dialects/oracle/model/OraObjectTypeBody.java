package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.Nullable;

/** An object type's body in the Oracle model: {@code CREATE TYPE BODY name AS ... END}. */
public interface OraObjectTypeBody extends BasicModNamedElement, OraSourceAware, BasicSchemaObject {
  /** The object type it implements: its parent. */
  default @Nullable OraObjectType getObjectType() {
    return getParent() instanceof OraObjectType type ? type : null;
  }
}
