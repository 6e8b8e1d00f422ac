// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** An element that declares environment references: a bean or an interceptor (its lists are read by tag name). */
public interface JndiEnvironmentRefsGroup extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  default java.util.List<EnvEntry> getEnvEntries() {
    return new java.util.ArrayList<>();
  }

  default java.util.List<EjbRef> getEjbRefs() {
    return new java.util.ArrayList<>();
  }

  default java.util.List<EjbLocalRef> getEjbLocalRefs() {
    return new java.util.ArrayList<>();
  }

  /** Its service-refs (named so, as the common model's getServiceRefs gives other elements). */
  @com.intellij.util.xml.SubTagList("service-ref")
  default java.util.List<ServiceRef> getServiceReferences() {
    return new java.util.ArrayList<>();
  }

  default java.util.List<ResourceRef> getResourceRefs() {
    return new java.util.ArrayList<>();
  }

  default java.util.List<ResourceEnvRef> getResourceEnvRefs() {
    return new java.util.ArrayList<>();
  }

  default java.util.List<MessageDestinationRef> getMessageDestinationRefs() {
    return new java.util.ArrayList<>();
  }
}
