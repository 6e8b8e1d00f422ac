// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.html;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.xml.XmlFile;

public class ScriptSupportUtil {
  public static void clearCaches(XmlFile file) {
  }

  /**
   * Skips the processor, which the platform feeds script declarations.
   */
  public static boolean processDeclarations(XmlFile file, PsiScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                            PsiElement place) {
    return true;
  }
}
