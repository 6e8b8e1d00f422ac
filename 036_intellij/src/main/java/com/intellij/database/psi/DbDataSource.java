package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** A data source as the code model shows it: the top of its objects. */
public interface DbDataSource extends DbElement, DasDataSource {
  /** The data source it shows, as its manager keeps it. */
  @Override
  @NotNull DasDataSource getDelegate();

  @Override
  @NotNull DasModel getModel();

  /** Its icon, as its delegate shows it. */
  default @Nullable Icon getIcon() {
    return getIcon(0);
  }
}
