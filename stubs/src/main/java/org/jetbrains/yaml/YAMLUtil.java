// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLPsiElement;

public class YAMLUtil {
  /** The dotted names of the keys from the document's root down to the element. */
  public static String getConfigFullName(YAMLPsiElement element) {
    StringBuilder name = new StringBuilder();
    for (PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      if (e instanceof YAMLKeyValue) {
        String key = ((YAMLKeyValue)e).getName();
        name.insert(0, name.length() == 0 ? key : key + ".");
      }
    }
    return name.toString();
  }
}
