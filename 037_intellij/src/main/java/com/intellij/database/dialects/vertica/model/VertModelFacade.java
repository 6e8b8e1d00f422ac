package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Vertica model's facade (registered for VERTICA): its meta model and a new empty model. */
public final class VertModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return VertImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new VertImplModel();
  }
}
