// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live templates by group and key; one asked for that is not there yet is made (empty). */
public class TemplateSettings {
  private static final TemplateSettings ourInstance = new TemplateSettings();
  private final Map<String, TemplateImpl> myTemplates = new ConcurrentHashMap<>();

  public static TemplateSettings getInstance() {
    return ourInstance;
  }

  /** A kept template whose key is the id; null where there is none. */
  public TemplateImpl getTemplateById(String id) {
    return myTemplates.values().stream().filter(t -> id.equals(t.getKey())).findFirst().orElse(null);
  }

  public TemplateImpl getTemplate(String key, String group) {
    return myTemplates.computeIfAbsent(group + "/" + key, k -> new TemplateImpl(key, group));
  }
}
