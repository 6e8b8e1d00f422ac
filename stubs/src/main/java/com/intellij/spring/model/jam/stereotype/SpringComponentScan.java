// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.JamElement;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.CommonSpringBean;

import java.util.Set;

public class SpringComponentScan implements JamElement {
  public static final SemKey<SpringComponentScan> COMPONENT_SCAN_JAM_KEY = SemKey.createKey("SpringComponentScan");

  public PsiClass getPsiElement() {
    return null;
  }

  /**
   * Always empty in this stub, unlike the plugin's class, which returns the beans the scan finds.
   */
  protected Set<CommonSpringBean> getScannedBeans(Module module) {
    return Set.of();
  }
}
