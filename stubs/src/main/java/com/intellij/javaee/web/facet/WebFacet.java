// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web.facet;

import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class WebFacet {
  public static Collection<WebFacet> getInstances(Module module) {
    return List.of();
  }

  public WebModel getWebModel() {
    return new WebModel() {};
  }

  public List<WebRoot> getWebRoots() {
    return List.of();
  }
}
