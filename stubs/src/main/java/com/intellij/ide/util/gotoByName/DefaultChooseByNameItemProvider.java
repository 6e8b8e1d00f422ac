// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

public class DefaultChooseByNameItemProvider {
  /** Hands the processor each element of the model whose name matches the pattern; the stand-in's models have none. */
  public static boolean filterElements(ChooseByNameViewModel base, String pattern, boolean everywhere, com.intellij.openapi.progress.ProgressIndicator indicator,
                                       com.intellij.psi.PsiElement context, com.intellij.util.Processor<Object> consumer) {
    return true;
  }
}
