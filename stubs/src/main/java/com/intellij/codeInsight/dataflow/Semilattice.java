// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.dataflow;

import java.util.ArrayList;

/** How the states reaching a node are joined, and when two states are the same. */
public interface Semilattice<E> {
  E join(ArrayList<E> ins);

  boolean eq(E e1, E e2);
}
