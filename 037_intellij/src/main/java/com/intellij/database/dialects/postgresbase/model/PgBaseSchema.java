package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchema;
import org.jetbrains.annotations.Nullable;

/** A schema of the PostgreSQL family, its catalog's object id kept. */
public interface PgBaseSchema extends BasicModSchema, BasicModIdentifiedElement {
  @Override
  default @Nullable PgBaseDatabase getDatabase() {
    return BasicMixinElement.parent(this, PgBaseDatabase.class);
  }
}
