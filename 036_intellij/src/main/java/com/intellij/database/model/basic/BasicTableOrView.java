/*
 * A table or view with named keys, and a lookup of its primary key among them.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.families.NamingFamily;
public interface BasicTableOrView extends BasicLikeTable {
  @NotNull NamingFamily<? extends BasicKey> getKeys();

  /** The primary key, if there is one. */
  default @org.jetbrains.annotations.Nullable BasicKey getPrimaryKey() {
    // Scans the keys in family order: the first primary key found is returned, and null is
    // returned when there is none.
    for (BasicKey key : getKeys()) {
      if (key.isPrimary()) return key;
    }
    return null;
  }

}
