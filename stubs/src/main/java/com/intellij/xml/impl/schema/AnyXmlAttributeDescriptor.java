// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.impl.schema;

import com.intellij.xml.impl.BasicXmlAttributeDescriptor;

/** The descriptor of an attribute that a schema lets stand under any name. */
public class AnyXmlAttributeDescriptor extends BasicXmlAttributeDescriptor {
  private final String myAttributeName;

  public AnyXmlAttributeDescriptor(String attributeName) {
    myAttributeName = attributeName;
  }

  @Override
  public String getName() {
    return myAttributeName;
  }
}
