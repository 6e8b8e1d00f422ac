package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Hive model's facade (registered for HIVE): its meta model and a new empty model. */
public final class HiveModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return HiveImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new HiveImplModel();
  }
}
