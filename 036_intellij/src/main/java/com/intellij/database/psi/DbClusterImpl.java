/*
 * Shows a cluster in the code model, passing its cluster type through from the wrapped model
 * object.
 */
package com.intellij.database.psi;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasCluster;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A cluster as the code model shows it. */
public class DbClusterImpl extends DbElementImpl<DasCluster, DbElement> implements DasCluster {
  public DbClusterImpl(DbElement parent, @NotNull DasCluster delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable ClusterType getClusterType() {
    // Null when the model object has no cluster type; nothing is looked up or cached here.
    return myDelegate.getClusterType();
  }
}
