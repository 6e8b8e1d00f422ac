package com.intellij.database.model;

import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A data source's model: its tree of database objects. */
public interface DasModel extends CasingProvider {
  /** The objects at the top of the tree (the databases, or the schemas where the DBMS has no databases). */
  @NotNull JBIterable<? extends DasObject> getModelRoots();

  /** The root namespace the data source is connected to, if known. */
  @Nullable DasNamespace getCurrentRootNamespace();

  /** Walks the tree from the model's roots. */
  @NotNull JBTreeTraverser<DasObject> traverser();

  @NotNull MetaModel getMetaModel();

  /** Whether the object lives in this model. */
  boolean contains(@NotNull DasObject object);

  /** How names of a kind are cased here; a model that knows nothing of its DBMS keeps names as written. */
  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return DasUtil.CASING_MIXED;
  }
}
