// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.text;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;

public abstract class BlockSupport {
  /** Put on a chameleon that replaces an old tree in a reparse: the old tree and its text. */
  public static final Key<Pair<ASTNode, CharSequence>> TREE_TO_BE_REPARSED = Key.create("TREE_TO_BE_REPARSED");
}
