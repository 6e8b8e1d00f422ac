package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import org.jetbrains.annotations.Nullable;

/** A database of the PostgreSQL family, its catalog's object id kept. */
public interface PgBaseDatabase extends BasicModMateDatabase, BasicModIdentifiedElement {
  default @Nullable PgBaseRoot getRoot() {
    return BasicMixinElement.parent(this, PgBaseRoot.class);
  }
}
