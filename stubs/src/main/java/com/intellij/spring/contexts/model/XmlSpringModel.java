// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomFileElement;

import java.util.Set;

public class XmlSpringModel extends SpringModel {
  public Set<DomFileElement<Beans>> getLocalModelsRoots() {
    return Set.of();
  }
}
