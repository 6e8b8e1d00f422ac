/*
 * Modifiable database whose schemas family can be changed.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModDatabase extends BasicDatabase, BasicModNamespace {
  /**
   * Narrows the return type, so callers get the modifiable family.
   */
  @NotNull ModNamingFamily<? extends BasicModSchema> getSchemas();
}
