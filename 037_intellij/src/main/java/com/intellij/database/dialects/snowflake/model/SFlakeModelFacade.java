package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Snowflake model's facade (registered for SNOWFLAKE): its meta model, a new empty model and its model helper. */
public final class SFlakeModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return SFlakeImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new SFlakeImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return SFlakeModelHelper.INSTANCE;
  }
}
