/*
 * Edits one DeTable: its temporary flag, columns, primary key, constraints, indices, foreign keys
 * and table keys. Each mutator changes the wrapped table and then calls modify(); most first check
 * membership or equality and return without calling it when nothing would change. The create
 * methods build children bound to this table and its model but do not attach them, so a caller
 * must pass the result to the matching add or insert method. The getters read the table's own
 * collections.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeConstraint;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableEditorModel extends ObjectEditorModel<DeTable> {
  public TableEditorModel(@NotNull DeTable object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public void setTemporary(boolean temporary) {
    if (myObject.temporary == temporary) return;

    myObject.temporary = temporary;

    modify();
  }

  public boolean isTemporary() {
    return myObject.temporary;
  }

  /**
   * Index must lie in 0..size or List.add throws IndexOutOfBoundsException. Unlike the add
   * methods, there is no duplicate check here, and modify() runs every time.
   */
  public void insertColumn(@NotNull DeColumn column, int index) {
    myObject.columns.add(index, column);

    modify();
  }
  /**
   * No membership check, so modify() runs even when the column was not in the list.
   */
  public void removeColumn(@NotNull DeColumn column) {
    myObject.columns.remove(column);

    modify();
  }

  @NotNull
  public List<DeColumn> getColumns() {
    // Read-only view of the live list: it reflects later changes but rejects writes, so edits must
    // go through insertColumn and removeColumn.
    return Collections.unmodifiableList(myObject.columns);
  }

  public void setPrimaryKey(@Nullable DeTableKey primaryKey) {
    // Compares by reference, so a distinct but equal key object still replaces the current one and
    // calls modify().
    if (myObject.keys.getPrimaryKey() == primaryKey) return;

    myObject.keys.setPrimaryKey(primaryKey);

    modify();
  }

  @Nullable
  public DeTableKey getPrimaryKey() {
    return myObject.keys.getPrimaryKey();
  }

  public void addConstraint(@NotNull DeConstraint constraint) {
    // The contains check makes repeated adds of the same constraint idempotent, with a single
    // modify().
    if (myObject.constraints.contains(constraint)) return;

    myObject.constraints.add(constraint);

    modify();
  }

  public void removeConstraint(@NotNull DeConstraint constraint) {
    if (!myObject.constraints.contains(constraint)) return;

    myObject.constraints.remove(constraint);

    modify();
  }


  public void addIndex(@NotNull DeIndex constraint) {
    if (myObject.indices.contains(constraint)) return;

    myObject.indices.add(constraint);

    modify();
  }

  public void removeIndex(@NotNull DeIndex constraint) {
    if (!myObject.indices.contains(constraint)) return;

    myObject.indices.remove(constraint);

    modify();
  }


  /**
   * Returns the table's collection itself, not an unmodifiable view as getColumns does.
   */
  public Iterable<DeConstraint> getConstraints() {
    return myObject.constraints;
  }

  @NotNull
  public DeColumn createColumn(@NotNull String name) {
    // The column points at this table and its model but is not in the column list until
    // insertColumn is called.
    return new DeColumn(name, myObject, myObject.model);
  }

  @NotNull
  public DeConstraint createConstraint(@NotNull String name, @NotNull DeColumn... columns) {
    DeConstraint object = new DeConstraint(name, myObject, myObject.model);

    Collections.addAll(object.columns, columns);

    return object;
  }

  @NotNull
  public DeTableKey createTableKey(@NotNull DeColumn... columns) {
    // Table keys start with an empty name; the columns keep the order they were passed in.
    DeTableKey object = new DeTableKey("", myObject, myObject.model);

    Collections.addAll(object.columns, columns);

    return object;
  }

  @NotNull
  public DeIndex createIndex(@NotNull DeIndex.Item... items) {
    return createIndex(Arrays.asList(items));
  }

  @NotNull
  public DeIndex createIndex(@NotNull List<DeIndex.Item> items) {
    // The index is created unnamed and copies the given items in their list order.
    DeIndex object = new DeIndex("", myObject, myObject.model);

    object.items.addAll(items);

    return object;
  }

  @NotNull
  public DeForeignKey createForeignKey(@NotNull DeForeignKey.Ref... items) {
    return createForeignKey(Arrays.asList(items));
  }

  @NotNull
  public DeForeignKey createForeignKey(@NotNull List<DeForeignKey.Ref> items) {
    DeForeignKey object = new DeForeignKey("", myObject, myObject.model);

    object.refs.addAll(items);

    // The key refers to no target table until something assigns target.
    object.target = null;

    return object;
  }

  public int getColumnsCount() {
    return myObject.columns.size();
  }

  @NotNull
  public Iterable<DeIndex> getIndices() {
    return myObject.indices;
  }

  public int getIndicesCount() {
    return myObject.indices.size();
  }

  public void addForeignKey(@NotNull DeForeignKey fk) {
    if (myObject.foreignKeys.contains(fk)) return;

    myObject.foreignKeys.add(fk);

    modify();
  }

  public void removeForeignKey(@NotNull DeForeignKey fk) {
    if (!myObject.foreignKeys.contains(fk)) return;

    myObject.foreignKeys.remove(fk);

    modify();
  }

  public int getForeignKeysCount() {
    return myObject.foreignKeys.size();
  }

  @NotNull
  public Iterable<DeForeignKey> getForeignKeys() {
    return myObject.foreignKeys;
  }

  public void removeTableKey(@NotNull DeTableKey key) {
    // Removal goes through the table's key collection; the primary key is set separately through
    // setPrimaryKey.
    if (!myObject.keys.contains(key)) return;

    myObject.keys.remove(key);

    modify();
  }

  public Iterable<DeTableKey> getTableKeys() {
    return myObject.keys;
  }

  public void addTableKey(@NotNull DeTableKey key) {
    if (myObject.keys.contains(key)) return;

    myObject.keys.add(key);

    modify();
  }

  public int getTableKeysCount() {
    return myObject.keys.size();
  }
}
