package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.script.CompositeText;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database model: the tree of elements under its root. */
public interface BasicModel extends DasModel {
  @NotNull BasicRoot getRoot();

  @Override
  @NotNull BasicMetaModel getMetaModel();

  /** The model's top objects: those right under its root (its databases, or its schemas). */
  @Override
  default @NotNull JBIterable<? extends DasObject> getModelRoots() {
    return getRoot().getDasChildren(null);
  }

  /** The current one of the namespaces right under the root. */
  @Override
  default @Nullable DasNamespace getCurrentRootNamespace() {
    for (BasicElement child : getRoot().getChildren()) {
      if (child instanceof BasicNamespace namespace && namespace.isCurrent()) return namespace;
    }
    return null;
  }

  /** The walk over the model's elements (as model elements) from its root. */
  default @NotNull JBTreeTraverser<BasicElement> basicTraverser() {
    return JBTreeTraverser.<BasicElement>from(o -> o.getChildren()).withRoot(getRoot());
  }

  /** The walk over the model's objects from its top objects ({@link #getModelRoots()}). */
  @Override
  default @NotNull JBTreeTraverser<DasObject> traverser() {
    return JBTreeTraverser.<DasObject>from(o -> o.getDasChildren(null)).withRoots(getModelRoots());
  }

  /** The casing of the model's DBMS, as its root holds it (mixed where the root does not know it); MySQL's and MariaDB's
   *  column names compare without case whatever the root's (their table names') casing is. */
  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    if (kind == ObjectKind.COLUMN && getDbms().isMysql()) return DasUtil.CASING_MIXED;
    return getRoot() instanceof BasicModRoot root ? root.getDefaultCasing() : DasModel.super.getCasing(kind, context);
  }

  @Override
  default boolean contains(@NotNull DasObject object) {
    return object instanceof BasicElement element && contains(element);
  }

  default @NotNull Dbms getDbms() {
    return getRoot().getDbms();
  }

  /** Runs the reader with the model locked for reading. */
  <V> V read(@NotNull ModelReader<? super BasicModel, V> reader);

  /** Whether the element lives in this model. */
  default boolean contains(@NotNull BasicElement element) {
    return element.getModel() == this;
  }

  @Nullable CompositeText loadSourceText(@NotNull BasicSourceAware object);

  @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema schema);
}
