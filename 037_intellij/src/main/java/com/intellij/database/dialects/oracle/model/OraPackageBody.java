package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.Nullable;

/** A package's body in the Oracle model: {@code CREATE PACKAGE BODY name AS ... END}. */
public interface OraPackageBody extends BasicModNamedElement, OraSourceAware, BasicSchemaObject {
  /** The package it implements: its parent. */
  default @Nullable OraPackage getPackage() {
    return getParent() instanceof OraPackage pkg ? pkg : null;
  }
}
