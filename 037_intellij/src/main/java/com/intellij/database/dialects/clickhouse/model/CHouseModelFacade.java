package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/**
 * The ClickHouse model's facade (registered for CLICKHOUSE): its meta model, a new empty model and its model helper.
 */
public final class CHouseModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return CHouseImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new CHouseImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return CHouseModelHelper.INSTANCE;
  }
}
