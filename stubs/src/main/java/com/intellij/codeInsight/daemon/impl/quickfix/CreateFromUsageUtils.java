// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.psi.PsiFile;

import java.util.Set;

/** Helpers of create-from-usage fixes. */
public class CreateFromUsageUtils {
  /** Adds the names of the classes that have a member of that name; the stand-in knows no Java classes, so none. */
  public static void addClassesWithMember(String memberName, PsiFile file, Set<String> possibleClassNames, boolean method, boolean staticAccess) {
  }
}
