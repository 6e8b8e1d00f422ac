// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.utils;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.CommonSpringBean;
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
}
