package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A columniation whose column names can be set. */
public interface BasicModColumniation extends BasicColumniation, BasicModElement {
  void setColNames(@NotNull List<String> colNames);
}
