package com.intellij.database.dialects.generic.model;

import org.jetbrains.annotations.NotNull;

/** A routine of a generic package. */
public interface GenericPackageRoutine extends GenericInnerRoutine {
  default @NotNull GenericPackage getPackage() {
    return (GenericPackage)getParent();
  }


}
