// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.PsiFile;

public class XmlUtil {

  public static PsiFile findRelativeFile(java.lang.String p0, com.intellij.psi.PsiFile p1) {
    return null;
  }
}
