/*
 * Models an H2 database that holds users and roles in identifying naming families, collations in a
 * naming family, and schemas narrowed to H2Schema. H2Collation casts its parent back to this type.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import org.jetbrains.annotations.NotNull;

/** A database of the H2 model. */
public interface H2Database extends BasicModMateDatabase {
  @NotNull ModNamingIdentifyingFamily<? extends H2User> getUsers();
  @NotNull ModNamingIdentifyingFamily<? extends H2Role> getRoles();
  @NotNull ModNamingFamily<? extends H2Collation> getCollations();
  @Override
  @NotNull ModNamingFamily<? extends H2Schema> getSchemas();
}
