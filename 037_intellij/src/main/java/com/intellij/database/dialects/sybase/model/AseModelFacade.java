/*
 * Connects the Sybase ASE model to generic code: one meta model describes the element types, and
 * each createModel call builds a new model.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Sybase ASE model's facade, registered for SYBASE. */
public final class AseModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    // The same static META object is returned on every call.
    return AseImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    // Each call creates a separate model instance.
    return new AseImplModel();
  }
}
