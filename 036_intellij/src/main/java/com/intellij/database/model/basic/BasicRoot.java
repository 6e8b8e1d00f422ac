package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import org.jetbrains.annotations.NotNull;

/** The root element of a model: it knows the model's DBMS. */
public interface BasicRoot extends BasicElement {
  @NotNull Dbms getDbms();
}
