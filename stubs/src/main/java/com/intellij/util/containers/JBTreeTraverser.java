// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;

/** Walks the tree that a children function spans from the roots it is given. */
public class JBTreeTraverser<T> implements Iterable<T> {
  private final Function<? super T, ? extends Iterable<? extends Object>> myChildren;
  private final List<T> myRoots;
  /** The nodes whose children the walk goes into; null for all. */
  private final com.intellij.openapi.util.Condition<? super T> myExpand;
  /** The nodes the walk gives; null for all. */
  private final com.intellij.openapi.util.Condition<? super T> myFilter;

  public JBTreeTraverser(Function<? super T, ? extends Iterable<? extends Object>> children) {
    this(children, Collections.emptyList());
  }

  private JBTreeTraverser(Function<? super T, ? extends Iterable<? extends Object>> children, List<T> roots) {
    this(children, roots, null, null);
  }

  private JBTreeTraverser(Function<? super T, ? extends Iterable<? extends Object>> children, List<T> roots,
                          com.intellij.openapi.util.Condition<? super T> expand, com.intellij.openapi.util.Condition<? super T> filter) {
    myChildren = children;
    myRoots = roots;
    myExpand = expand;
    myFilter = filter;
  }

  /** A walk that gives only the nodes the condition accepts (it still goes into the others). */
  public JBTreeTraverser<T> filter(com.intellij.openapi.util.Condition<? super T> condition) {
    com.intellij.openapi.util.Condition<? super T> before = myFilter;
    return new JBTreeTraverser<>(myChildren, myRoots, myExpand,
                                 before == null ? condition : t -> before.value(t) && condition.value(t));
  }

  /** The nodes of the walk that are of the type. */
  public <C> JBIterable<C> filter(Class<C> type) {
    return traverse().filter(type);
  }

  /** A walk that goes into the children of only the nodes the condition accepts (the others are still given). */
  public JBTreeTraverser<T> expand(com.intellij.openapi.util.Condition<? super T> condition) {
    return new JBTreeTraverser<>(myChildren, myRoots, condition, myFilter);
  }

  /** Goes into and gives only the nodes the condition accepts. */
  public JBTreeTraverser<T> expandAndFilter(com.intellij.openapi.util.Condition<? super T> condition) {
    return new JBTreeTraverser<>(myChildren, myRoots, condition, condition);
  }

  /** Goes into the nodes the condition accepts and gives only the others. */
  public JBTreeTraverser<T> expandAndSkip(com.intellij.openapi.util.Condition<? super T> condition) {
    return new JBTreeTraverser<>(myChildren, myRoots, condition, t -> !condition.value(t));
  }

  /** A walk that gives and goes into each node once, within the walk's own conditions. */
  public JBTreeTraverser<T> unique() {
    java.util.Set<T> seen = new java.util.HashSet<>();
    java.util.Set<T> given = new java.util.HashSet<>();
    com.intellij.openapi.util.Condition<? super T> expand = myExpand;
    com.intellij.openapi.util.Condition<? super T> filter = myFilter;
    return new JBTreeTraverser<>(myChildren, myRoots, t -> (expand == null || expand.value(t)) && seen.add(t),
                                 t -> (filter == null || filter.value(t)) && given.add(t));
  }

  /** A walk over trees whose nodes give their children as an array (null for none; null slots are no children). */
  public static <T> JBTreeTraverser<T> of(Function<? super T, T[]> children) {
    return new JBTreeTraverser<>(t -> {
      T[] array = children.apply(t);
      List<T> list = new ArrayList<>();
      if (array != null) for (T child : array) if (child != null) list.add(child);
      return list;
    });
  }

  /** The first root of the walk, if any. */
  public T getRoot() {
    return myRoots == null || myRoots.isEmpty() ? null : myRoots.get(0);
  }

  public static <T> JBTreeTraverser<T> from(Function<? super T, ? extends Iterable<? extends Object>> children) {
    return new JBTreeTraverser<>(children);
  }

  public JBTreeTraverser<T> withRoots(Iterable<? extends T> roots) {
    List<T> list = new ArrayList<>();
    if (roots != null) for (T root : roots) list.add(root);
    return new JBTreeTraverser<>(myChildren, list);
  }

  public JBTreeTraverser<T> withRoot(T root) {
    return new JBTreeTraverser<>(myChildren, root == null ? Collections.emptyList() : List.of(root), myExpand, myFilter);
  }

  public JBIterable<T> traverse(TreeTraversal traversal) {
    if (traversal == TreeTraversal.LEAVES_DFS || traversal == TreeTraversal.LEAVES_BFS) {
      return walk(traversal == TreeTraversal.LEAVES_BFS).filter(t -> !myChildren.apply(t).iterator().hasNext());
    }
    return traversal == TreeTraversal.BREADTH_FIRST || traversal == TreeTraversal.PLAIN_BFS ? bfsTraversal() : preOrderDfsTraversal();
  }

  public JBIterable<T> traverse() {
    return preOrderDfsTraversal();
  }

  public JBIterable<T> preOrderDfsTraversal() {
    return walk(false);
  }

  public JBIterable<T> bfsTraversal() {
    return walk(true);
  }

  private JBIterable<T> walk(boolean breadthFirst) {
    JBIterable<T> all = JBIterable.from(() -> new Iterator<T>() {
      // children are taken when a node is returned, so a children function sees the nodes in walk order
      final Deque<T> queue = new ArrayDeque<>(myRoots);

      @Override
      public boolean hasNext() {
        return !queue.isEmpty();
      }

      @Override
      public T next() {
        if (queue.isEmpty()) throw new NoSuchElementException();
        T node = queue.pollFirst();
        @SuppressWarnings("unchecked") Iterable<T> children =
          myExpand != null && !myExpand.value(node) ? null : (Iterable<T>)myChildren.apply(node);
        if (children != null) {
          if (breadthFirst) {
            for (T c : children) queue.addLast(c);
          }
          else {
            List<T> list = new ArrayList<>();
            for (T c : children) list.add(c);
            for (int i = list.size() - 1; i >= 0; i--) queue.addFirst(list.get(i));
          }
        }
        return node;
      }
    });
    return myFilter == null ? all : all.filter(myFilter::value);
  }

  /**
   * The walk depth first, each node given twice: going into it and coming back from it (its iterator is a
   * {@link TreeTraversal.TracingIt}: {@code isDescending}, {@code backtrace}).
   */
  public JBIterable<T> biOrderDfsTraversal() {
    return JBIterable.from(() -> new TreeTraversal.TracingIt<T>() {
      // the nodes gone into, each with the rest of its children
      final Deque<Object[]> stack = new ArrayDeque<>();
      final Iterator<T> roots = myRoots.iterator();
      T cur;
      boolean descending;
      Boolean peeked;

      @SuppressWarnings("unchecked")
      @Override
      public boolean advance() {
        if (peeked != null) {
          boolean r = peeked;
          peeked = null;
          return r;
        }
        if (cur != null && descending) {
          Iterable<T> children = myExpand != null && !myExpand.value(cur) ? Collections.emptyList() : (Iterable<T>)myChildren.apply(cur);
          stack.push(new Object[]{cur, children.iterator()});
        }
        Iterator<T> it = stack.isEmpty() ? roots : (Iterator<T>)stack.peek()[1];
        while (it.hasNext()) {
          T c = it.next();
          if (myFilter == null || myFilter.value(c)) {
            cur = c;
            descending = true;
            return true;
          }
        }
        if (stack.isEmpty()) {
          cur = null;
          return false;
        }
        cur = (T)stack.pop()[0];
        descending = false;
        return true;
      }

      @Override
      public T current() {
        return cur;
      }

      @Override
      public boolean isDescending() {
        return descending;
      }

      @SuppressWarnings("unchecked")
      @Override
      public JBIterable<T> backtrace() {
        List<T> list = new ArrayList<>();
        if (cur != null) list.add(cur);
        for (Object[] frame : stack) list.add((T)frame[0]);
        return JBIterable.from(list);
      }

      @SuppressWarnings("unchecked")
      @Override
      public T parent() {
        return stack.isEmpty() ? null : (T)stack.peek()[0];
      }

      @Override
      public boolean hasNext() {
        if (peeked == null) peeked = advance();
        return peeked;
      }

      @Override
      public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        peeked = null;
        return cur;
      }
    });
  }

  /** The walk, depth first. */
  @Override
  public Iterator<T> iterator() {
    return traverse().iterator();
  }

  /** The walk's nodes mapped by the function. */
  public <R> JBIterable<R> map(Function<? super T, ? extends R> function) {
    return traverse().map(function::apply);
  }
}
