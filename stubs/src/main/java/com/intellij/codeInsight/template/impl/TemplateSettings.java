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

  /** A kept template whose id is the id, the registered template sets read first; null where there is none. */
  public TemplateImpl getTemplateById(String id) {
    loadDefaultTemplates();
    return myTemplates.values().stream().filter(t -> id.equals(t.getId())).findFirst().orElse(null);
  }

  private final java.util.Set<Object> myLoadedSets = ConcurrentHashMap.newKeySet();

  /**
   * Reads each template set registered under {@code com.intellij.defaultLiveTemplates} once: a {@code templateSet}
   * of {@code template} entries, whose {@code value} is the text and whose {@code $NAME$} variables take their
   * default value (the stand-in has no live template editing).
   */
  private void loadDefaultTemplates() {
    for (Object set : host.Registry.extensions("com.intellij.defaultLiveTemplates")) {
      if (!(set instanceof DefaultLiveTemplateEP) || !myLoadedSets.add(set)) continue;
      String path = ((DefaultLiveTemplateEP)set).file.replaceFirst("^/", "");
      if (!path.endsWith(".xml")) path += ".xml";
      try (java.io.InputStream in = TemplateSettings.class.getClassLoader().getResourceAsStream(path)) {
        if (in == null) continue;
        org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        org.w3c.dom.NodeList templates = root.getElementsByTagName("template");
        for (int i = 0; i < templates.getLength(); i++) {
          org.w3c.dom.Element t = (org.w3c.dom.Element)templates.item(i);
          String text = t.getAttribute("value").replace("$END$", "");
          org.w3c.dom.NodeList variables = t.getElementsByTagName("variable");
          for (int j = 0; j < variables.getLength(); j++) {
            org.w3c.dom.Element v = (org.w3c.dom.Element)variables.item(j);
            String value = v.getAttribute("defaultValue").replaceAll("^\"(.*)\"$", "$1");
            text = text.replace("$" + v.getAttribute("name") + "$", value);
          }
          TemplateImpl template = getTemplate(t.getAttribute("name"), root.getAttribute("group"));
          if (!t.getAttribute("id").isEmpty()) template.setId(t.getAttribute("id"));
          template.addTextSegment(text);
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot read live templates " + path, e);
      }
    }
  }

  public TemplateImpl getTemplate(String key, String group) {
    return myTemplates.computeIfAbsent(group + "/" + key, k -> new TemplateImpl(key, group));
  }
}
