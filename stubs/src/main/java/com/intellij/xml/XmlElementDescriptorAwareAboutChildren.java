// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

/** An element descriptor that tells which namespaces its children may come from. */
public interface XmlElementDescriptorAwareAboutChildren {
  boolean allowElementsFromNamespace(String namespace, XmlTag context);
}
