// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A DOM listener whose events come to elementChanged. */
public class DomChangeAdapter implements DomEventListener {
  protected void elementChanged(DomElement element) {
  }
}
