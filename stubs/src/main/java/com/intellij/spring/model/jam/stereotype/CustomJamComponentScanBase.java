// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.aliasFor.SpringAliasFor;

/**
 * Returns the annotation name and anchor class given to its constructor; alias lookups always give
 * null.
 */
public class CustomJamComponentScanBase extends SpringComponentScan {
  public static final SemKey<JamAnnotationMeta> COMPONENT_SCAN_META_KEY = SemKey.createKey("CustomComponentScan");

  private final String myAnno;
  private final PsiClass myPsiClassAnchor;

  public CustomJamComponentScanBase(String anno, PsiClass psiClassAnchor) {
    myAnno = anno;
    myPsiClassAnchor = psiClassAnchor;
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiClassAnchor;
  }

  public String getAnnotationQualifiedName() {
    return myAnno;
  }

  protected JamAnnotationMeta getAnnotationMeta() {
    return new JamAnnotationMeta(myAnno);
  }

  protected SpringAliasFor getAliasAttribute(String attrName) {
    return null;
  }
}
