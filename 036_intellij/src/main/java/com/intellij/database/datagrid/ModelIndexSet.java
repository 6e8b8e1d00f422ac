/*
 * Stores plain integers and a flag for rows or columns, and builds new ModelIndex objects on each
 * asList call. The factories do not keep their gridOrModel argument. Arrays are cloned on the way
 * in and out, so a set cannot change after it is made. Duplicates and negative values are kept as
 * given.
 */
package com.intellij.database.datagrid;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Indices of rows or columns in a grid's model, in the order given. */
public final class ModelIndexSet<S> {
  private final int[] myValues;
  private final boolean myRows;

  private ModelIndexSet(int[] values, boolean rows) {
    myValues = values;
    myRows = rows;
  }

  public static <S> @NotNull ModelIndexSet<S> forRows(@NotNull Object gridOrModel, int @NotNull ... values) {
    // The clone keeps later changes to the caller's array out of the set.
    return new ModelIndexSet<>(values.clone(), true);
  }

  public static <S> @NotNull ModelIndexSet<S> forRows(@NotNull Object gridOrModel, @NotNull Iterable<ModelIndex<S>> indices) {
    // Keeps the order in which the iterable yields its indices.
    return new ModelIndexSet<>(JBIterable.from(indices).map(ModelIndex::asInteger).toList().stream().mapToInt(Integer::intValue).toArray(), true);
  }

  public static <S> @NotNull ModelIndexSet<S> forRows(@NotNull Object gridOrModel, @NotNull ModelIndex<S> index) {
    return new ModelIndexSet<>(new int[]{index.asInteger()}, true);
  }

  public static <S> @NotNull ModelIndexSet<S> forColumns(@NotNull Object gridOrModel, int @NotNull ... values) {
    return new ModelIndexSet<>(values.clone(), false);
  }

  public static <S> @NotNull ModelIndexSet<S> forColumns(@NotNull Object gridOrModel, @NotNull ModelIndex<S> index) {
    return new ModelIndexSet<>(new int[]{index.asInteger()}, false);
  }

  public int @NotNull [] asArray() {
    // A clone, so changing the returned array leaves the set as it was.
    return myValues.clone();
  }

  public @NotNull List<ModelIndex<S>> asList() {
    List<ModelIndex<S>> result = new ArrayList<>(myValues.length);
    // Passes itself as gridOrModel, which ModelIndex.forRow and forColumn do not store.
    for (int value : myValues) result.add(myRows ? ModelIndex.forRow(this, value) : ModelIndex.forColumn(this, value));
    return result;
  }

  public @NotNull JBIterable<ModelIndex<S>> asIterable() {
    return JBIterable.from(asList());
  }

  public int size() {
    return myValues.length;
  }

  public boolean isEmpty() {
    return myValues.length == 0;
  }

  public @Nullable ModelIndex<S> first() {
    // Builds the whole list to take one element, and gives null for an empty set.
    return myValues.length == 0 ? null : asList().get(0);
  }

  public @Nullable ModelIndex<S> last() {
    return myValues.length == 0 ? null : asList().get(myValues.length - 1);
  }

  public boolean contains(@NotNull ModelIndex<S> index) {
    // A linear scan that compares only the number, not whether the index is a row or a column.
    for (int value : myValues) if (value == index.asInteger()) return true;
    return false;
  }

  @Override
  public String toString() {
    return (myRows ? "rows " : "columns ") + Arrays.toString(myValues);
  }
}
