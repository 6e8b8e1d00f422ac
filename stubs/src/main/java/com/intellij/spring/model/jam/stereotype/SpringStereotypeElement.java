// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;

public class SpringStereotypeElement extends JamPsiMemberSpringBean<PsiClass> {
  protected SpringStereotypeElement(String annotation) {
  }

  protected static void addPomTargetProducer(JamClassMeta<? extends SpringStereotypeElement> meta) {
  }
}
