// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each registered location with the resource file that stands for it, beside the registering class. */
public class ResourceRegistrarImpl implements ResourceRegistrar {
  private final Map<String, String> myResources = new LinkedHashMap<>();

  public void addInternalResource(String resource, String fileName, Class<?> clazz) {
    String folder = clazz.getPackage() == null ? "" : clazz.getPackage().getName().replace('.', '/') + "/";
    myResources.put(resource, "/" + folder + fileName);
  }

  /** The location's resource path, or null where none is registered. */
  public String getResourceLocation(String url) {
    return myResources.get(url);
  }

  /** Registers the resource file for the namespace of the version (no version: the namespace alone). */
  public void addInternalResource(String resource, String version, String fileName, Class<?> clazz) {
    addInternalResource(version == null ? resource : resource + "#" + version, fileName, clazz);
  }
}
