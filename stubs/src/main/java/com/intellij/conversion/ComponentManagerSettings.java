// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** A settings file of components (the project file, the compiler settings), as a conversion reads and changes it. */
public interface ComponentManagerSettings {
  java.io.File getFile();

  org.jdom.Element getRootElement();

  /** The component of that name in the file, or null. */
  default org.jdom.Element getComponentElement(String componentName) {
    return org.jetbrains.jps.model.serialization.JDomSerializationUtil.findComponent(getRootElement(), componentName);
  }
}
