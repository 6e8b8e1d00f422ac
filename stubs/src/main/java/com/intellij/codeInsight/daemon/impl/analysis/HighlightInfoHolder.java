// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/** The infos a highlighting run of a file gathers, in order. */
public class HighlightInfoHolder {
  private final PsiFile myContextFile;
  private final List<HighlightInfo> myInfos = new ArrayList<>();

  public HighlightInfoHolder(PsiFile contextFile) {
    myContextFile = contextFile;
  }

  public PsiFile getContextFile() {
    return myContextFile;
  }

  public boolean add(HighlightInfo info) {
    return info != null && myInfos.add(info);
  }

  public int size() {
    return myInfos.size();
  }

  public HighlightInfo get(int i) {
    return myInfos.get(i);
  }
}
