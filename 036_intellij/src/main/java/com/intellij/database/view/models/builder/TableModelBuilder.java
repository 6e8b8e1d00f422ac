package com.intellij.database.view.models.builder;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Changes a table editor's model in steps: {@code with...} starts a child object, {@code addAndGet} adds it to the
 * table (and hands it out), {@code leave} goes back to the table, {@code commit} tells the model's listeners.
 */
public final class TableModelBuilder {
  private final TableEditorModel myModel;

  private TableModelBuilder(@NotNull TableEditorModel model) {
    myModel = model;
  }

  public static @NotNull TableModelBuilder modify(@NotNull TableEditorModel model) {
    return new TableModelBuilder(model);
  }

  public @NotNull ColumnBuilder withColumn(@NotNull String name) {
    return new ColumnBuilder(myModel.createColumn(name));
  }

  public @NotNull IndexBuilder withIndex(@NotNull String name) {
    DeIndex index = myModel.createIndex();
    index.name = name;
    return new IndexBuilder(index);
  }

  public @NotNull KeyBuilder withKey(@NotNull String name) {
    DeTableKey key = myModel.createTableKey();
    key.name = name;
    return new KeyBuilder(key);
  }

  public @NotNull ForeignKeyBuilder withForeignKey(@NotNull String name) {
    DeForeignKey fk = myModel.createForeignKey();
    fk.name = name;
    return new ForeignKeyBuilder(fk);
  }

  public void commit() {
    myModel.commit();
  }

  private abstract class ChildBuilder<T, B extends ChildBuilder<T, B>> {
    protected final T myObject;

    ChildBuilder(@NotNull T object) {
      myObject = object;
    }

    protected abstract void add();

    @SuppressWarnings("unchecked")
    public @NotNull B addAndGet(@Nullable Ref<? super T> ref) {
      add();
      if (ref != null) ref.set(myObject);
      return (B)this;
    }

    public @NotNull TableModelBuilder leave() {
      return TableModelBuilder.this;
    }
  }

  public final class ColumnBuilder extends ChildBuilder<DeColumn, ColumnBuilder> {
    private int myIndex = -1;

    ColumnBuilder(@NotNull DeColumn column) {
      super(column);
    }

    /** Adds the column at the index (at the end when the index is out of the columns' range). */
    public @NotNull ColumnBuilder addAndGet(@Nullable Ref<? super DeColumn> ref, int index) {
      myIndex = index;
      return addAndGet(ref);
    }

    @Override
    protected void add() {
      int count = myModel.getColumnsCount();
      myModel.insertColumn(myObject, myIndex < 0 || myIndex > count ? count : myIndex);
    }
  }

  public final class IndexBuilder extends ChildBuilder<DeIndex, IndexBuilder> {
    IndexBuilder(@NotNull DeIndex index) {
      super(index);
    }

    public @NotNull IndexBuilder addColumns(@NotNull Iterable<? extends DeColumn> columns, @NotNull DasIndex.Sorting sorting) {
      for (DeColumn column : columns) myObject.items.add(new DeIndex.Item(column, sorting));
      return this;
    }

    @Override
    protected void add() {
      myModel.addIndex(myObject);
    }
  }

  public final class KeyBuilder extends ChildBuilder<DeTableKey, KeyBuilder> {
    private boolean myPrimary;
    private boolean myReplace;

    KeyBuilder(@NotNull DeTableKey key) {
      super(key);
    }

    /** Makes the key the table's primary key when added; an existing primary key stays unless {@code replace}. */
    public @NotNull KeyBuilder setPrimary(boolean primary, boolean replace) {
      myPrimary = primary;
      myReplace = replace;
      return this;
    }

    /** The key's columns; a key has no sort order of its own, so the sorting is not kept. */
    public @NotNull KeyBuilder addColumns(@NotNull Iterable<? extends DeColumn> columns, @NotNull DasIndex.Sorting sorting) {
      for (DeColumn column : columns) myObject.columns.add(column);
      return this;
    }

    @Override
    protected void add() {
      myModel.addTableKey(myObject);
      if (myPrimary && (myReplace || myModel.getPrimaryKey() == null)) myModel.setPrimaryKey(myObject);
    }
  }

  public final class ForeignKeyBuilder extends ChildBuilder<DeForeignKey, ForeignKeyBuilder> {
    ForeignKeyBuilder(@NotNull DeForeignKey fk) {
      super(fk);
    }

    /** The key's columns, their referenced columns not chosen yet. */
    public @NotNull ForeignKeyBuilder addRefRefs(@NotNull Iterable<? extends DeColumn> columns) {
      for (DeColumn column : columns) myObject.refs.add(new DeForeignKey.Ref(column, null));
      return this;
    }

    @Override
    protected void add() {
      myModel.addForeignKey(myObject);
    }
  }
}
