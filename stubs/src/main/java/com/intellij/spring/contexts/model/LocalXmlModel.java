// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomFileElement;

public interface LocalXmlModel extends LocalModel {
  default DomFileElement<Beans> getRoot() {
    return null;
  }
}
