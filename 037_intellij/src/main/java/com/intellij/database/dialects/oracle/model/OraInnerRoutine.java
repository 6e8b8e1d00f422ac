package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine inside a package or an object type of the Oracle model, numbered among its overloads. */
public interface OraInnerRoutine extends OraRoutine {
  BasicMetaProperty<Integer> OVERLOAD_NR =
    BasicMetaProperty.of("overloadNr", OraInnerRoutine.class, "getOverloadNr", OraInnerRoutine.class, "setOverloadNr", int.class);

  int getOverloadNr();
  void setOverloadNr(int overloadNr);
}
