package com.intellij.database.view;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The database view's tree of a model, for every DBMS without a provider of its own: under an element its families'
 * elements (those of one kind, or all where no kind is asked), the element's kinds being its families' kinds; above it
 * the model's parent.
 */
public class BasicDatabaseStructureProvider implements DatabaseStructure.Provider {
  @Override
  public @NotNull JBIterable<? extends BasicElement> getChildren(@NotNull BasicElement parent, @Nullable ObjectKind kind) {
    return parent.getDasChildren(kind == ObjectKind.NONE ? null : kind);
  }

  @Override
  public @NotNull List<ObjectKind> getFamilyKinds(@NotNull BasicElement o) {
    return o.getFamilyKinds();
  }

  @Override
  public @Nullable BasicElement getParent(@NotNull BasicElement element) {
    return element.getParent();
  }
}
