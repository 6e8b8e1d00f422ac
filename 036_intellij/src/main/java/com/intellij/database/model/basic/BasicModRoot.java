package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import org.jetbrains.annotations.NotNull;

public interface BasicModRoot extends BasicRoot, BasicModElement {
  void setDbms(@NotNull Dbms dbms);
}
