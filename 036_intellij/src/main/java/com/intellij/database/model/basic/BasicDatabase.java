package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.families.NamingFamily;

/** A database: the namespace that holds schemas. */
public interface BasicDatabase extends BasicNamespace {
  @NotNull NamingFamily<? extends BasicSchema> getSchemas();

  /** The namespaces that the database holds: its schemas. */
  default @NotNull NamingFamily<? extends BasicNamespace> getNamespaces() {
    return getSchemas();
  }

  /** The element of that object id anywhere in the database, if any. */
  default @Nullable BasicIdentifiedElement findIdentifiedElement(long objectId) {
    java.util.ArrayDeque<BasicElement> queue = new java.util.ArrayDeque<>();
    queue.add(this);
    while (!queue.isEmpty()) {
      BasicElement e = queue.poll();
      if (e instanceof BasicIdentifiedElement identified && identified.getObjectId() == objectId) return identified;
      for (BasicElement child : e.getChildren()) queue.add(child);
    }
    return null;
  }

  @Override
  default @Nullable BasicDatabase getDatabase() {
    return this;
  }

  @Override
  default @Nullable BasicSchema getSchema() {
    return null;
  }

}
