// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiFile;

/** Guards against loading a file's tree where only its stubs should be read; the stand-in always allows it. */
public final class AstLoadingFilter {
  private AstLoadingFilter() {
  }

  public static <T, E extends Throwable> T forceAllowTreeLoading(PsiFile file, ThrowableComputable<? extends T, E> computable) throws E {
    return computable.compute();
  }
}
