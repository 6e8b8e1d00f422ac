// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.augment;

import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

/** Adds members to classes that their text does not hold. */
public class PsiAugmentProvider {
  protected <Psi extends PsiElement> List<Psi> getAugments(PsiElement element, Class<Psi> type) {
    return Collections.emptyList();
  }
}
