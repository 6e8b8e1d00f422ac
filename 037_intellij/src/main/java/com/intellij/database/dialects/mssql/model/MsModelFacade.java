/*
 * Plugs the SQL Server model into the generic facade. Each createModel call builds a new
 * MsImplModel, while the meta model and the helper are shared static instances.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The SQL Server model's facade, registered for MSSQL and AZURE. */
public final class MsModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return MsImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new MsImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return HELPER;
  }

  /**
   * Created once when the class loads and returned by every getModelHelper call.
   */
  private static final ModelHelper HELPER = new MsModelHelper();
}
