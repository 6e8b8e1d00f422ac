/*
 * Reads the Jetty version from the Implementation-Version attribute in the main manifest of
 * start.jar under the home directory. It builds a descriptor from that value and the jar file, and
 * is reached through the inherited factory-based get.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerVersionConfig;
import com.intellij.javaee.oss.server.JavaeeServerVersionDescriptor;

import java.io.File;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.jetbrains.annotations.NotNull;

public class JettyServerVersionConfig extends JavaeeServerVersionConfig {
  private static final Factory<JavaeePersistentData> ourFactory = new Factory<JavaeePersistentData>() {
    @Override
    @NotNull
    public JettyServerVersionConfig createConfig(JavaeePersistentData data) {
      return new JettyServerVersionConfig();
    }
  };

  /**
   * Instances come only from the private factory.
   */
  private JettyServerVersionConfig() {}

  protected JavaeeServerVersionDescriptor getVersionDescriptor(String home) throws Exception {
    File startJarFile = new File(home, "start.jar");
    // The finally block closes the jar even when reading the manifest fails.
    JarFile jarFile = new JarFile(startJarFile);
    try {
      Attributes attributes = jarFile.getManifest().getMainAttributes();
      String version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
      return new JavaeeServerVersionDescriptor(version, startJarFile);
    } finally {
      jarFile.close();
    }

  }

  /**
   * Delegates to the base get with this class's factory; any exception from reading the jar
   * propagates to the caller.
   */
  public static String get(JavaeePersistentData data) throws Exception {
    return get(ourFactory, data);
  }
}
