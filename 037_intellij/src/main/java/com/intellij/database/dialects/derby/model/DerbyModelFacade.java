package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Derby model's facade (registered for DERBY): its meta model and a new empty model. */
public final class DerbyModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return DerbyImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new DerbyImplModel();
  }
}
