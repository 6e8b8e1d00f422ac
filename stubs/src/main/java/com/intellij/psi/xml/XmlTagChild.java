// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {
}
