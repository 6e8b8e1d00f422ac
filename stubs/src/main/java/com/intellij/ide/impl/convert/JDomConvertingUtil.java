// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl.convert;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JDomConvertingUtil {
  private JDomConvertingUtil() {
  }

  /** Drops each {@code option} child whose name an earlier one has (the first stays), in the element and below. */
  public static void removeDuplicatedOptions(Element element) {
    Set<String> names = new HashSet<>();
    for (Element child : new ArrayList<>((List<Element>)element.getChildren())) {
      if ("option".equals(child.getName()) && child.getAttributeValue("name") != null && !names.add(child.getAttributeValue("name"))) {
        element.removeContent(child);
      }
      else {
        removeDuplicatedOptions(child);
      }
    }
  }
}
