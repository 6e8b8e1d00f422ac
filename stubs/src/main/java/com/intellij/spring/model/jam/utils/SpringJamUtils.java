// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.utils;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import com.intellij.spring.model.jam.stereotype.SpringComponentScan;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;
import host.Registry;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SpringJamUtils {
  public static SpringJamUtils getInstance() {
    return Registry.service(SpringJamUtils.class);
  }

  public Set<CommonSpringBean> filterComponentScannedStereotypes(Module module,
                                                                 SpringComponentScan componentScan,
                                                                 List<? extends SpringStereotypeElement> stereotypes) {
    return new LinkedHashSet<>();
  }

  /** The configuration beans (such as an {@code @Enable...} element or an XML element) that make the stereotype beans (none in the stand-in). */
  public Set<com.intellij.jam.model.common.CommonModelElement> findStereotypeConfigurationBeans(com.intellij.spring.CommonSpringModel model,
                                                                                                List<? extends JamSpringBeanPointer> beans,
                                                                                                Module module) {
    return new LinkedHashSet<>();
  }
}
