package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.families.NamingFamily;
public interface BasicTableOrView extends BasicLikeTable {
  @NotNull NamingFamily<? extends BasicKey> getKeys();

}
