package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Snowflake model's facade (registered for SNOWFLAKE): its meta model and a new empty model. */
public final class SFlakeModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return SFlakeImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new SFlakeImplModel();
  }
}
