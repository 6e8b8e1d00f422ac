package com.intellij.dupLocator.treeHash;

import com.intellij.dupLocator.util.PsiFragment;

/**
 * Takes the hashed fragments of a search: fragments of one structure have one hash, and the cost tells how much code a
 * fragment spans (its tokens).
 */
public interface FragmentsCollector {
  void add(int hash, int cost, PsiFragment frag);
}
