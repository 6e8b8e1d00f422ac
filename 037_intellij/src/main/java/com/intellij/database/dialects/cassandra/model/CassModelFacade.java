package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Cassandra model's facade (registered for CASSANDRA): its meta model and a new empty model. */
public final class CassModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return CassImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new CassImplModel();
  }
}
