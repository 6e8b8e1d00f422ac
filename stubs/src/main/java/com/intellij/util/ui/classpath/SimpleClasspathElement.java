// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.classpath;

import java.io.IOException;
import java.util.List;
import org.jdom.Element;

public interface SimpleClasspathElement {
  String getPresentableName();

  List<String> getClassesRootUrls();

  /** Writes the element into the given library element, so that the factory reads it back. */
  default void serialize(Element element) throws IOException {
  }
}
