package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The HSQLDB model's facade (registered for HSQL): its meta model and a new empty model. */
public final class HsqlModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return HsqlImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new HsqlImplModel();
  }
}
