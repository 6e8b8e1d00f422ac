// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.custom;

import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.model.CommonSpringBean;

import java.util.Collection;
import java.util.List;

public class CustomLocalComponentsDiscoverer {
  public Collection<CommonSpringBean> getCustomComponents(LocalModel model) {
    return List.of();
  }
}
