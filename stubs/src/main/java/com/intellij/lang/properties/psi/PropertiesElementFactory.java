// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi;

import com.intellij.openapi.project.Project;

public class PropertiesElementFactory {
  /** The JVM's system properties as a properties file (the stand-in's holds none). */
  public static PropertiesFile getSystemProperties(Project project) {
    return new PropertiesFile() {
    };
  }
}
