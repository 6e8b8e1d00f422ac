package com.intellij.database.dialects.db2.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Db2 model's facade (registered for DB2): its meta model and a new empty model. */
public final class Db2ModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return Db2ImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new Db2ImplModel();
  }
}
