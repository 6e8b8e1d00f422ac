/*
 * Declares the Oracle foreign key, re-exporting the base update and delete rule descriptors under
 * its own type.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the Oracle model. */
public interface OraForeignKey extends BasicModForeignKey {
  /**
   * The same objects as the base descriptors; OraImplModel's light foreign key lists these names
   * in its property table.
   */
  BasicMetaProperty<com.intellij.database.model.properties.CascadeRule> ON_UPDATE = BasicModForeignKey.ON_UPDATE;
  BasicMetaProperty<com.intellij.database.model.properties.CascadeRule> ON_DELETE = BasicModForeignKey.ON_DELETE;
}
