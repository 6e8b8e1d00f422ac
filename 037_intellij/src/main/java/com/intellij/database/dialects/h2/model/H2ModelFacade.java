package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The H2 model's facade (registered for H2): its meta model and a new empty model. */
public final class H2ModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return H2ImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new H2ImplModel();
  }
}
