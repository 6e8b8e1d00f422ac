/*
 * Ties the Oracle model to the generic model facade. The meta model is the shared
 * OraImplModel.META, and each createModel call builds a new OraImplModel.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Oracle model's facade, registered for ORACLE. */
public final class OraModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return OraImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new OraImplModel();
  }
}
