// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The server-specific deployment descriptors an integration declares: descriptor kind, DOM root type and file name. */
public class JavaeeDescriptorsManager {
  private final List<Object[]> myItems = new ArrayList<>();

  public void addItem(Class<?> descriptorClass, Class<?> rootClass, String name) {
    myItems.add(new Object[]{descriptorClass, rootClass, name});
  }

  /** The items added, each {descriptor class, root class, name}. */
  public List<Object[]> getItems() {
    return Collections.unmodifiableList(myItems);
  }
}
