// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

/** The kind of the element types of tags. */
public interface IXmlTagElementType {
}
