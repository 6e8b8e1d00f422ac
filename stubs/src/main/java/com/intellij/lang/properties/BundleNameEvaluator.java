// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.psi.PsiFile;

/** The bundle name of a properties file. */
public interface BundleNameEvaluator {
  /** The file's name without its locale suffix and extension. */
  BundleNameEvaluator DEFAULT = file -> file == null ? null : file.getName().replaceFirst("(_[A-Za-z]{2,3})*\\.properties$", "");

  String evaluateBundleName(PsiFile file);
}
