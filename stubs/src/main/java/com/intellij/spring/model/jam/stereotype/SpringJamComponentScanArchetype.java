// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

/**
 * Returns the class given to its constructor; its annotation meta here is always null.
 */
public class SpringJamComponentScanArchetype extends SpringComponentScan {
  public static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype();
  public static final SemKey<JamAnnotationMeta> META_KEY = SemKey.createKey("SpringJamComponentScanArchetype");

  private final PsiClass myPsiElement;

  protected SpringJamComponentScanArchetype(PsiClass psiElement) {
    myPsiElement = psiElement;
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiElement;
  }

  protected JamAnnotationMeta getAnnotationMeta() {
    return null;
  }
}
