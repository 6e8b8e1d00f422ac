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

  /** The node's text from the table (the stand-in's light nodes have none). */
  public static String intern(CharTable table, LighterASTNode node) {
    return null;
  }

  public static boolean isStaticNonPrivateMember(StubElement<?> stub) {
    return false;
  }
}
