// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

import java.util.Collections;
import java.util.List;

public interface YAMLFile extends com.intellij.psi.PsiFile, YAMLPsiElement {
  default List<YAMLDocument> getDocuments() {
    return Collections.emptyList();
  }
}
