// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of an ejb-jar.xml file. */
public interface EjbJar extends JavaeeDomModelElement, EjbRootElement {
  @Override
  EnterpriseBeans getEnterpriseBeans();

  @Override
  default Interceptors getInterceptors() {
    return null;
  }

  AssemblyDescriptor getAssemblyDescriptor();

  /** Whether the descriptor alone makes the model (annotations are not read). */
  com.intellij.util.xml.GenericAttributeValue<Boolean> getMetadataComplete();

  Relationships getRelationships();
}
