/*
 * Declares one owner's objects in a database. Tables, views, procedure groups and functions each
 * sit in a family that finds elements by name and by object id.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import org.jetbrains.annotations.NotNull;

/** The objects of one owner in a database. */
public interface AseSchema extends BasicModSchema, BasicModIdentifiedElement {
  @NotNull ModNamingIdentifyingFamily<? extends AseTable> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends AseView> getViews();
  /**
   * Procedures sit inside their groups, not in the schema.
   */
  @NotNull ModNamingIdentifyingFamily<? extends AseProcedureGroup> getProcedureGroups();
  @NotNull ModNamingIdentifyingFamily<? extends AseFunction> getFunctions();
}
