/*
 * Carries one fixed template string together with a mutable set of ignored strings and a mutable
 * map of predefined string pairs.
 */
package com.intellij.jpa.engine;

import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Set;

public class JpaTemplateDescriptor {
  private final String myTemplate;
  Set<String> ignored = ContainerUtil.newHashSet();
  Map<String,String> predefined = ContainerUtil.newHashMap();

  public JpaTemplateDescriptor(String template) {
    myTemplate = template;
  }

  public String getTemplate() {
    return myTemplate;
  }

  /**
   * Returns the live set itself rather than a copy, so callers change this descriptor directly;
   * getPredefined works the same way.
   */
  public Set<String> getIgnored() {
    return ignored;
  }

  public Map<String, String> getPredefined() {
    return predefined;
  }
}
