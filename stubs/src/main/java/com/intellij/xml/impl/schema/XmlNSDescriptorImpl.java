// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.impl.schema;

import com.intellij.xml.XmlNSDescriptor;

public class XmlNSDescriptorImpl implements XmlNSDescriptor {
}
