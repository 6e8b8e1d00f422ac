// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.targets;

/** Renames the element an aliasing target stands for (the stand-in renames nothing). */
public class AliasingPsiTargetUtil {
  public static void renameTargets(AliasingPsiTarget target, String newDelegateName) {
  }
}
