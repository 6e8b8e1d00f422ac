// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.IProperty;

/** A property of a properties file. */
public class PropertyImpl implements IProperty {
  /** The node of the key; null where the property has none. */
  public ASTNode getKeyNode() {
    return null;
  }

  /** The node of the value; null where the property has none. */
  public ASTNode getValueNode() {
    return null;
  }
}
