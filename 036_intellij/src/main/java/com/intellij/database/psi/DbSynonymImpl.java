package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A synonym as the code model shows it; its target is shown by the target's own element. */
public class DbSynonymImpl extends DbElementImpl<DasSynonym, DbElement> implements DasSynonym {
  public DbSynonymImpl(DbElement parent, @NotNull DasSynonym delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable DbElement resolveTarget() {
    DasObject target = myDelegate.resolveTarget();
    return target == null ? null : getDataSource().findElement(target);
  }
}
