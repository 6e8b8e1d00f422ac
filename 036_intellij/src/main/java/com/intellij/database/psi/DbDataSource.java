package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;

/** A data source as the code model shows it: the top of its objects. */
public interface DbDataSource extends DbElement, DasDataSource {
  /** The root of the data source's model. */
  @NotNull DasObject getRoot();

  /** The data source it shows, as its manager keeps it. */
  @Override
  @NotNull DasDataSource getDelegate();

  @Override
  @NotNull DasModel getModel();
}
