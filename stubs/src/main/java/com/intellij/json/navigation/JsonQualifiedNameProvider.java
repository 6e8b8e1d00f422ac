// Stand-in for the host platform: only what the parts call.
package com.intellij.json.navigation;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonProperty;
import com.intellij.psi.PsiElement;

public class JsonQualifiedNameProvider {
  /** The dotted property names from the root down to the element, an array item's index as "[i]". */
  public static String generateQualifiedName(PsiElement element, JsonQualifiedNameKind kind) {
    StringBuilder name = new StringBuilder();
    PsiElement child = null;
    for (PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); child = e, e = e.getParent()) {
      if (e instanceof JsonProperty) {
        String key = ((JsonProperty)e).getName();
        name.insert(0, name.length() == 0 || name.charAt(0) == '[' ? key : key + ".");
      }
      else if (e instanceof JsonArray && child != null) {
        name.insert(0, "[" + ((JsonArray)e).getValueList().indexOf(child) + "]");
      }
    }
    return name.toString();
  }
}
