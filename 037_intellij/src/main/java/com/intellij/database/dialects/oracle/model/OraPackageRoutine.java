package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function or procedure of a package of the Oracle model. */
public interface OraPackageRoutine extends OraInnerRoutine {
  default @Nullable OraPackage getPackage() {
    return (OraPackage)getParent();
  }
}
