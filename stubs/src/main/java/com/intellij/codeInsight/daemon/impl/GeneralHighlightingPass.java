// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/** The editor's highlighting of a file: each registered highlight visitor that suits it, over every element. */
public class GeneralHighlightingPass {
  /**
   * A static method that returns the infos here, where the platform's pass collects through an
   * instance method returning nothing and keeps its results.
   */
  public static List<HighlightInfo> collectInformation(PsiFile file) {
    HighlightInfoHolder holder = new HighlightInfoHolder(file);
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    for (Object registered : host.Registry.extensions(HighlightVisitor.class.getName())) {
      if (!(registered instanceof HighlightVisitor) || !((HighlightVisitor)registered).suitableForFile(file)) continue;
      HighlightVisitor visitor = ((HighlightVisitor)registered).clone();
      visitor.analyze(file, true, holder, () -> {
        for (PsiElement element : elements) visitor.visit(element);
      });
    }
    List<HighlightInfo> infos = new ArrayList<>();
    for (int i = 0; i < holder.size(); i++) infos.add(holder.get(i));
    return infos;
  }

  private static void collect(PsiElement element, List<PsiElement> elements) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      elements.add(child);
      collect(child, elements);
    }
  }
}
