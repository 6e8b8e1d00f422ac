/*
 * Visitor that adds each visited element to a collection supplied by the caller and returns true
 * for every element.
 */
package com.intellij.profiler.ultimate.hprof.api.visitors;

import com.intellij.profiler.ultimate.hprof.api.MuiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class CollectMuiVisitor <T extends MuiElement> extends MuiIndexedVisitor<T> {

  private final Collection<? super T> myCollection;

  public CollectMuiVisitor(Collection<? super T> collection) {
    myCollection = collection;
  }

  @Override
  public boolean accept(int index, @NotNull T value) {
    myCollection.add(value);
    return true;
  }

  /**
   * Returns the same collection that was passed to the constructor, now holding the visited
   * elements.
   */
  public Collection<? super T> getCollection() {
    return myCollection;
  }
}
