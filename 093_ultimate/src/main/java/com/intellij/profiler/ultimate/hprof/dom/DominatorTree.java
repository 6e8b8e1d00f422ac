/*
 * Computes immediate dominators from the graph root with the Lengauer–Tarjan algorithm, using
 * simple linking and iterative path compression. Its int arrays are indexed by remapped id plus
 * one, so 0 can mean unvisited or no ancestor. compute numbers the nodes depth-first, derives
 * semidominators in reverse preorder, then fixes the final dominators in forward preorder.
 * getParent, forEach and forEachRaw read the dom array, so they work only after compute. The
 * working arrays are dropped afterwards. sdom and vertex are kept only when isShouldCleanSdom is
 * false, which printResult needs.
 */
package com.intellij.profiler.ultimate.hprof.dom;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.profiler.ultimate.hprof.utils.IntList;

import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.IntUnaryOperator;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.VisibleForTesting;

@SuppressWarnings("ReassignedVariable")
@ApiStatus.Internal
public class DominatorTree<T> {
  private final Graph<T> myGraph;
  private final Remap<T> myRemap;
  @VisibleForTesting public boolean isShouldCleanSdom = true;

  private IntList mySdom;
  private IntList myVertex;
  private IntList myParent;
  private IntList myAncestors;
  private IntList myLabel;
  private IntList myBucket;
  private IntList myDom;
  private IntList myStack;
  private int vertexCount;

  public DominatorTree(Graph<T> graph, Remap<T> remap) {
    myGraph = graph;
    myRemap = remap;
  }

  public final void compute() {
    compute(null);
  }

  public final void compute(@Nullable ProgressIndicator indicator) {
    int n = myGraph.size();
    // Every array has n + 1 slots because ids are shifted by one; the stack starts with 2n
    // entries and grows when full, as a node can be pushed once per incoming edge before it is visited.
    mySdom = alloc("sdom", n + 1, null);
    myVertex = alloc("vertex", n + 1, null);
    myParent = alloc("parent", n + 1, null);
    myAncestors = alloc("ancestors", n + 1, null);
    // Each node starts as its own label, so eval returns the node itself until compression finds a
    // smaller semidominator.
    myLabel = alloc("label", n + 1, i -> i);
    // -1 ends a bucket chain. Buckets are singly linked lists threaded through this array, with
    // each head stored at its semidominator's slot.
    myBucket = alloc("bucket", n + 1, i -> -1);
    // Nodes never reached keep themselves as dominator, so forEach reports them as their own
    // parent.
    myDom = alloc("dom", n + 1, i -> i);
    myStack = alloc("stack", 2 * n, null);

    computeDfs(indicator);
    computeDominators(indicator);

    // These arrays are needed only while computing. Releasing them frees memory for large graphs.
    myBucket = null;
    myLabel = null;
    myAncestors = null;
    myParent = null;

    if (isShouldCleanSdom) {
      mySdom = null;
      myVertex = null;
    }
  }

  @TestOnly
  public String printResult() {
    StringBuilder builder = new StringBuilder();
    // Each row shows a node, its preorder number with its semidominator, and its immediate
    // dominator. Slot 0 of vertex is never filled.
    for (int i = 1; i < vertexCount; i++) {
      int v = myVertex.get(i);
      int w = myVertex.get(mySdom.get(v));
      T object = myRemap.toObject(v - 1);
      builder.append(object)
        .append(" -> ")
        .append("(").append(i).append(", ").append(myRemap.toObject(w - 1)).append(")")
        .append(", ")
        .append(getParent(object));
      if (i < myVertex.limit() - 1) {
        builder.append('\n');
      }
    }
    return builder.toString();
  }

  public T getParent(T node) {
    // Shifts the node's id up by one to index dom, then shifts the dominator back down before
    // resolving it.
    return myRemap.toObject(myDom.get(myRemap.toInt(node) + 1) - 1);
  }

  public void forEach(BiConsumer<? super Integer, ? super T> consumer) {
    // Starts at 1 because slot 0 exists only for the shift, and reports original ids starting from
    // 0.
    for (int i = 1; i < myDom.limit(); i++) {
      @Nullable T parent = myRemap.toObject(myDom.get(i) - 1);
      consumer.accept(i - 1, parent);
    }
  }

  public void forEachRaw(RawConsumer consumer) {
    // Same walk as forEach, but hands over the raw dominator id instead of resolving it through
    // the remap.
    for (int i = 1; i < myDom.limit(); i++) {
      consumer.accept(i - 1, myDom.get(i) - 1);
    }
  }

  public interface RawConsumer {
    void accept(int i, int j);
  }

  @NotNull
  protected IntList alloc(@NotNull String name, int size, @Nullable IntUnaryOperator generator) {
    IntList buffer = new IntList.InMemory(size);
    if (generator != null) {
      for (int i = 0; i < buffer.limit(); i++) {
        buffer.put(i, generator.applyAsInt(i));
      }
    }
    return buffer;
  }

  /**
   * Iterative depth-first search. A popped node with sdom 0 gets the next preorder number in sdom
   * and is recorded in vertex under that number. Its unvisited children are pushed with it as
   * tentative parent. A later push of the same child overwrites the parent, and that later push is
   * also popped first.
   */
  private void computeDfs(@Nullable ProgressIndicator indicator) {
    int stackSize = 0;
    myStack.put(stackSize++, myRemap.toInt(myGraph.root()));
    // Preorder numbers start at 1, leaving 0 to mean unvisited.
    vertexCount = 1;

    while (stackSize != 0) {
      int v = myStack.get(--stackSize) + 1;
      if (mySdom.get(v) == 0) {
        mySdom.put(v, vertexCount);
        myVertex.put(vertexCount, v);
        vertexCount++;
        T node = myRemap.toObject(v - 1);
        @SuppressWarnings("ConstantConditions") Iterator<T> children = node == null ? null : myGraph.successors(node);
        if (children != null) {
          while (children.hasNext()) {
            T child = children.next();
            int w = myRemap.toInt(child) + 1;
            if (mySdom.get(w) == 0) {
              myParent.put(w, v);
              growStackIfFull(stackSize);
              myStack.put(stackSize++, myRemap.toInt(child));
            }
          }
        }

        // Depth-first search covers the first third of the progress bar.
        updateProgressIndicator(indicator, vertexCount, mySdom.limit());
      }
    }
  }

  private void growStackIfFull(int stackSize) {
    if (stackSize >= myStack.limit()) {
      // Growing to twice plus one keeps growth geometric, for example a full stack of 8 becomes
      // 17.
      IntList bigger = alloc("stack", 2 * stackSize + 1, null);
      for (int i = 0; i < stackSize; i++) {
        bigger.put(i, myStack.get(i));
      }
      myStack = bigger;
    }
  }

  private void computeDominators(@Nullable ProgressIndicator indicator) {
    // Visits nodes in decreasing preorder number, so every node that eval can reach through
    // ancestors has already been linked.
    for (int i = vertexCount - 1; i >= 1; i--) {
      int w = myVertex.get(i);
      T node = myRemap.toObject(w - 1);
      @SuppressWarnings("ConstantConditions") Iterator<T> predecessors = node == null ? null : myGraph.predecessors(node);
      if (predecessors != null) {
        while (predecessors.hasNext()) {
          T ancestor = predecessors.next();
          // For each predecessor, eval yields the node with the smallest semidominator on its
          // linked path, and that node can lower w's semidominator number.
          int u = eval(myRemap.toInt(ancestor) + 1);
          if (mySdom.get(u) < mySdom.get(w)) {
            mySdom.put(w, mySdom.get(u));
          }
        }
      }

      // Pushes w onto the bucket of its semidominator vertex, linking through w's own slot.
      myBucket.put(w, myBucket.get(myVertex.get(mySdom.get(w))));
      myBucket.put(myVertex.get(mySdom.get(w)), w);
      int parent = myParent.get(w);
      // Linking w under its depth-first parent makes it reachable by later eval calls.
      link(parent, w);

      // Each node waiting in the parent's bucket gets either the parent as final dominator or a
      // provisional node u, which the forward pass resolves.
      for (int v = myBucket.get(parent); v != -1; v = myBucket.get(v)) {
        int u = eval(v);
        if (mySdom.get(u) < mySdom.get(v)) {
          myDom.put(v, u);
        }
        else {
          myDom.put(v, parent);
        }
      }
      // Empties the bucket so its nodes are not processed twice.
      myBucket.put(parent, -1);
      // Maps i from vertexCount-1 down to 1 onto fractions from about 1/3 to 2/3.
      updateProgressIndicator(indicator, vertexCount - i + vertexCount, vertexCount);
    }

    // In preorder, a provisional dominator's own dominator is already final because it has a
    // smaller number. A node whose dominator is not its semidominator therefore takes that
    // dominator.
    for (int i = 1; i < vertexCount; i++) {
      int w = myVertex.get(i);
      if (myDom.get(w) != myVertex.get(mySdom.get(w))) {
        myDom.put(w, myDom.get(myDom.get(w)));
      }

      // Final third of the progress bar.
      updateProgressIndicator(indicator, i + vertexCount + vertexCount, vertexCount);
    }
  }

  /**
   * A forest root (ancestor 0) evaluates to itself. Any other node evaluates to its compressed
   * label.
   */
  private int eval(int v) {
    if (myAncestors.get(v) == 0) {
      return v;
    }
    compress(v);
    return myLabel.get(v);
  }

  /**
   * Reuses myStack, which is free after the depth-first search. It stacks the path up to the node
   * just below the forest root, then unwinds from the top. Each node's label takes the better of
   * its own and its ancestor's label, and its ancestor jumps to the grandparent.
   */
  private void compress(int v) {
    int stackSize = 0;
    while (myAncestors.get(myAncestors.get(v)) != 0) {
      myStack.put(stackSize++, v);
      v = myAncestors.get(v);
    }
    while (stackSize > 0) {
      v = myStack.get(--stackSize);

      if (mySdom.get(myLabel.get(myAncestors.get(v))) < mySdom.get(myLabel.get(v))) {
        myLabel.put(v, myLabel.get(myAncestors.get(v)));
      }
      myAncestors.put(v, myAncestors.get(myAncestors.get(v)));
    }
  }

  private void link(int v, int w) {
    myAncestors.put(w, v);
  }

  /**
   * Each of the three phases passes an offset of vertexCount per finished phase, so the fraction
   * stays within that phase's third.
   */
  private static void updateProgressIndicator(@Nullable ProgressIndicator indicator, int currentValue, int totalInstances) {
    if (indicator != null) {
      indicator.setFraction((double)currentValue / totalInstances / 3);
    }
  }
}
