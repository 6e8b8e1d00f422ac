package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * The editor's model of several indexes edited at once: their names and uniqueness come from generators, and a
 * change of uniqueness goes to all of them.
 */
public class BatchIndicesEditorModel extends EditorModelBase {
  /** A new index's name: its table's name, its columns' names and {@code idx}, joined by underscores. */
  public static final Function<DeIndex, String> DEFAULT_NAME_GENERATOR = index -> {
    StringBuilder sb = new StringBuilder();
    DeTable table = index.getTable();
    if (table != null) sb.append(table.name).append('_');
    for (DeIndex.Item item : index.items) {
      if (item.column != null) sb.append(item.column.name).append('_');
    }
    return sb.append("idx").toString();
  };
  /** The name the index had before this edit. */
  public static final Function<DeIndex, String> PREV_NAME_GENERATOR = DeObject::getPrevName;
  public static final Predicate<DeIndex> FALSE_UNIQUE_GENERATOR = index -> false;
  /** The uniqueness the index had before this edit. */
  public static final Predicate<DeIndex> PREV_UNIQUE_GENERATOR = index -> {
    DeObject edited = index.getEditedDeObject();
    return edited instanceof DeIndex ? ((DeIndex)edited).unique : index.unique;
  };

  private final List<DeIndex> myIndices;
  private final DeModel myModel;
  public final EditorModelsCache modelsCache;

  public BatchIndicesEditorModel(@NotNull List<DeIndex> indices, @NotNull DeModel model, @NotNull EditorModelsCache modelsCache) {
    myIndices = new ArrayList<>(indices);
    myModel = model;
    this.modelsCache = modelsCache;
  }

  public @NotNull List<DeIndex> getIndices() {
    return Collections.unmodifiableList(myIndices);
  }

  @Override
  public @NotNull JBIterable<? extends DeObject> getEditedObjects() {
    return JBIterable.from(myIndices);
  }

  @Override
  public @NotNull DeModel getModel() {
    return myModel;
  }

  /** Names every index by the generator. */
  public void setNameGenerator(@NotNull Function<DeIndex, String> generator) {
    for (DeIndex index : myIndices) {
      String name = generator.apply(index);
      if (!name.equals(index.name)) {
        index.name = name;
        modify();
      }
    }
  }

  /** Sets every index's uniqueness by the generator. */
  public void setUniqueGenerator(@NotNull Predicate<DeIndex> generator) {
    for (DeIndex index : myIndices) {
      boolean unique = generator.test(index);
      if (unique != index.unique) {
        index.unique = unique;
        modify();
      }
    }
  }

  public void setUnique(boolean unique) {
    setUniqueGenerator(index -> unique);
  }

  /** Whether all the indexes are unique (YES), none is (NO), or some are (UNSURE). */
  public @NotNull ThreeState isUnique() {
    boolean any = false;
    boolean all = true;
    for (DeIndex index : myIndices) {
      any |= index.unique;
      all &= index.unique;
    }
    return all ? ThreeState.YES : any ? ThreeState.UNSURE : ThreeState.NO;
  }
}
