// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

public class PsiEquivalenceUtil {
  /** Whether two trees are alike: the same kinds of elements, the same leaf texts, white space and comments aside. */
  public static boolean areElementsEquivalent(PsiElement a, PsiElement b) {
    if (a == b) return true;
    if (a == null || b == null || a.getClass() != b.getClass()) return false;
    List<PsiElement> left = children(a);
    List<PsiElement> right = children(b);
    if (left.isEmpty() && right.isEmpty()) return a.getText().equals(b.getText());
    if (left.size() != right.size()) return false;
    for (int i = 0; i < left.size(); i++) {
      if (!areElementsEquivalent(left.get(i), right.get(i))) return false;
    }
    return true;
  }

  private static List<PsiElement> children(PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) result.add(child);
    }
    return result;
  }
}
