// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

/** A group of child elements as a schema declares them (a sequence, a choice). */
public interface XmlElementsGroup {
}
