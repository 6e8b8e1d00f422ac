// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.HighlightVisitor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * A highlight visitor that gives each name of a scope its own colour, the same at every use: the info's description
 * is the colour's name, made of the scope's place and the name (the host picks a colour of its palette by it).
 */
public abstract class RainbowVisitor implements HighlightVisitor {
  private HighlightInfoHolder myHolder;

  @Override
  public boolean analyze(PsiFile file, boolean updateWholeFile, HighlightInfoHolder holder, Runnable action) {
    myHolder = holder;
    try {
      action.run();
    }
    finally {
      myHolder = null;
    }
    return true;
  }

  @Override
  public abstract HighlightVisitor clone();

  protected HighlightInfo getInfo(PsiElement context, PsiElement rainbowElement, String name, TextAttributesKey colorKey) {
    return HighlightInfo.newHighlightInfo(HighlightInfoType.INFORMATION).range(rainbowElement)
      .description("rainbow " + context.getTextRange().getStartOffset() + ":" + name).textAttributes(colorKey).create();
  }

  protected void addInfo(HighlightInfo info) {
    if (myHolder != null && info != null) myHolder.add(info);
  }
}
