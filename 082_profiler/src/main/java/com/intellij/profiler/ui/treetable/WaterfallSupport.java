/*
 * Folds chains of single-child nodes that pass a filter, so a tree can show such a chain as one
 * step. A map from each fold's start node to its end node is shared by all methods, and nodes are
 * compared by identity. forward maps a node to its fold end, caching what it computes; backward
 * walks up parents to the fold start. fold and unfold edit the map for an explicit range.
 * Traverser supplies parent and children, and the root's parent bounds every upward walk.
 */
package com.intellij.profiler.ui.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Waterfall - is transformation model of tree for get rid of linear chains.
 *
 * For example:
 * <pre>
 *   /--------------------------\
 *  / >------B-----C------\    /1
 * A----D----/              D
 *   \------Y------>--------/
 *       /X
 * </pre>
 * will be
 * <pre>
 *   /-----------\
 *  / >-B-C---\  /1
 * A----D--Y--/  D
 *       \X
 * </pre>
 */
public class WaterfallSupport<T> {
  /**
   * A key mapped to itself marks a node that is not folded, such as the root or nodes split out by
   * unfold.
   */
  private final Map<T, T> myWaterfall;
  private final Traverser<T> myTraverser;
  private final Predicate<? super T> myFilter;
  private final T rootsParent;
  private final Consumer<T> empty;

  public WaterfallSupport(@NotNull Traverser<T> traverser, @NotNull Predicate<? super T> filter, @Nullable T root) {
    myWaterfall = new HashMap<>();
    empty = v -> {};
    myTraverser = traverser;
    myFilter = filter;
    rootsParent = root == null ? null : myTraverser.getParent(root);
    if (root != null) myWaterfall.put(root, root);
  }

  public WaterfallSupport(@NotNull Traverser<T> traverser, @NotNull Predicate<? super T> filter) {
    this(traverser, filter, null);
  }

  /**
   * Without a cached entry, the natural chain end is computed. It is cached only when the element
   * is not already inside another fold, but it is returned either way.
   */
  public T forward(T element) {
    T forwardValue = myWaterfall.get(element);
    if (forwardValue == null) {
      T waterfallValue = waterfall(element);
      if (waterfallValue != element) {
        if (backward(element) == element) {
          myWaterfall.put(element, waterfallValue);
        }
        return waterfallValue;
      }
      forwardValue = element;
    }

    return forwardValue;
  }

  public T backward(T element) {
    return backward(element, empty);
  }

  /**
   * If element is the end of a stored fold, the walk goes up to that fold's start. Otherwise it
   * climbs to the nearest node that has a map entry. If that entry's end lies on the walked path,
   * element sits below the fold, not inside it, so element itself is returned. The root maps to
   * itself, so an unfolded node under it comes back unchanged.
   */
  public T backward(T element, Consumer<? super T> consumer) {
    for (Map.Entry<T, T> entry : myWaterfall.entrySet()) {
      if (entry.getValue() == element) {
        return backward(entry.getValue(), v -> v != entry.getKey(), consumer);
      }
    }

    List<T> parents = new LinkedList<>();
    T backward = backward(element, v -> !myWaterfall.containsKey(v), v -> parents.add(v));

    // if parents have value for already folded node, revert fold
    if (!parents.contains(myWaterfall.get(backward))) {
      parents.forEach(consumer);
      return backward;
    }
    else {
      return element;
    }
  }

  /**
   * The consumer receives every visited node, including the last one. Reaching the root's parent
   * returns the original element.
   */
  private T backward(T element, Predicate<? super T> canContinue, Consumer<? super T> consumer) {
    T backwardValue = element;
    while (canContinue.test(backwardValue)) {
      consumer.accept(backwardValue);
      backwardValue = myTraverser.getParent(backwardValue);
      if (backwardValue == rootsParent) {
        consumer.accept(rootsParent);
        return element;
      }
    }
    consumer.accept(backwardValue);
    return backwardValue;
  }

  /**
   * Collects the nodes below start down to end, top first. It throws if start's natural chain ends
   * strictly between them, if start is not an ancestor of end, or if start is already folded
   * elsewhere. The intermediate entries are then dropped and start maps to end. For chain A-B-C
   * with A not yet in the map, fold(A, C) returns [null, B, C].
   */
  public List<T> fold(T start, T end) {
    T current = end;
    List<T> nodes = new ArrayList<>();

    T waterfall = waterfall(start);
    while (current != start && current != rootsParent) {
      nodes.add(0, current);
      if(waterfall == current && current != end) throw new IllegalArgumentException(start + " and " + end + " cannot be folded");
      current = myTraverser.getParent(current);
    }
    if (current != start) {
      throw new IllegalArgumentException(start + " isn't parent of " + end + " in this chain: ");
    }
    T oldValue = myWaterfall.get(current);
    if (oldValue != null && oldValue != current) {
      throw new IllegalArgumentException(current + " isn't equal to removed value " + oldValue);
    }
    myWaterfall.keySet().removeAll(nodes);
    if (myWaterfall.put(current, end) != oldValue) {
      throw new IllegalStateException("Data changed while processing fold");
    }

    nodes.add(0, oldValue);
    return nodes;
  }

  /**
   * Applies only when start lies inside a stored fold beginning at left. Nodes from end up to
   * start map to themselves, end takes over the old fold end and left now ends at start. The nodes
   * start through end come back top first; otherwise an empty list is returned.
   */
  public List<T> unfold(T start, T end) {
    Set<T> parents = new HashSet<>();
    T left = backward(start, v -> !myWaterfall.containsKey(v), parents::add);
    if (contains(left) && !parents.contains(myWaterfall.get(left))) {
      T right = waterfall(left);

      List<T> folded = new ArrayList<>(10);
      T startParent = myTraverser.getParent(start);
      for (T current = end; current != startParent; current = myTraverser.getParent(current)) {
        myWaterfall.put(current, current);
        folded.add(0, current);
      }
      myWaterfall.put(end, right);
      myWaterfall.put(left, start);
      return folded;
    }
    else {
      return Collections.emptyList();
    }
  }

  public boolean contains(T element) {
    return myWaterfall.containsKey(element);
  }
  public void clear() {
    myWaterfall.clear();
  }

  /**
   * Top-level nodes and nodes the filter rejects are never folded. Otherwise the walk follows sole
   * children that pass the filter: if A's only child is B and B has two children, the result is B.
   */
  private T waterfall(T element) {
    if (myFilter.test(element) && myTraverser.getParent(element) != rootsParent) {
      T current = element;
      while (true) {
        List<T> children = myTraverser.getChildren(current);
        if (children.size() == 1 && myFilter.test(children.get(0))) {
          current = children.get(0);
        }
        else {
          return current;
        }
      }
    }
    else {
      return element;
    }
  }

  public interface Traverser<T> {
    T getParent(T node);
    List<T> getChildren(T node);
  }
}
