// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.CharTable;

public final class RecordUtil {
  public static boolean isDeprecatedByDocComment(LighterAST tree, LighterASTNode comment) {
    return false;
  }

  public static boolean isDeprecatedByAnnotation(LighterAST tree, LighterASTNode modifierList) {
    return false;
  }

  /** The text of a token node; null for another node. */
  public static String intern(CharTable table, LighterASTNode node) {
    return node instanceof com.intellij.lang.LighterASTTokenNode ? ((com.intellij.lang.LighterASTTokenNode)node).getText().toString() : null;
  }

  public static boolean isStaticNonPrivateMember(StubElement<?> stub) {
    return false;
  }
}
