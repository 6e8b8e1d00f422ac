// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml.behavior;

import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.util.CharTable;

public class CDATAOnAnyEncodedPolicy {
  public static FileElement createCDATAElement(PsiManager manager, CharTable charTable, String text) {
    return null;
  }
}
