package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The generic model's facade: registered for every DBMS without a model of its own (UNKNOWN). */
public final class GenericModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return GenericImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new GenericImplModel();
  }
}
