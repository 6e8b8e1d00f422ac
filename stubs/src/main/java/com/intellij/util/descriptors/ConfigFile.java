// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import com.intellij.psi.xml.XmlFile;

public interface ConfigFile {
  default XmlFile getPsiFile() {
    return null;
  }
}
