// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiManager;
import com.intellij.util.CharTable;

public class DummyHolderFactory {
  public static DummyHolder createHolder(PsiManager manager, Object context, CharTable table) {
    return new DummyHolder();
  }
}
