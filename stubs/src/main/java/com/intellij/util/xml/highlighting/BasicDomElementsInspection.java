// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.util.xml.DomElement;

public class BasicDomElementsInspection<T extends DomElement> extends LocalInspectionTool {
  private final Class<? extends T> myDomClass;

  public BasicDomElementsInspection(Class<? extends T> domClass) {
    myDomClass = domClass;
  }

  public Class<? extends T> getDomClass() {
    return myDomClass;
  }
}
