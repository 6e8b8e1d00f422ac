package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Redshift model's facade (registered for REDSHIFT): its meta model, a new empty model and its model helper. */
public final class RsModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return RsImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new RsImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return RsModelHelper.INSTANCE;
  }
}
