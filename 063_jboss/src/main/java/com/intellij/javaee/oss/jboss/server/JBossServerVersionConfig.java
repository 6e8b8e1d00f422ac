/*
 * Resolves the version descriptor for a JBoss home. get hands the private factory and the
 * persisted data to the base class helper, while getVersionDescriptor finds the version handler
 * for the home, validates it and returns its descriptor. It throws when the home matches no
 * supported version.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.version.JBossVersionHandler;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerVersionConfig;
import com.intellij.javaee.oss.server.JavaeeServerVersionDescriptor;

import org.jetbrains.annotations.NotNull;

public class JBossServerVersionConfig extends JavaeeServerVersionConfig {

  private static final Factory<JavaeePersistentData> ourFactory = new Factory<JavaeePersistentData>() {
    @Override
    @NotNull
    public JBossServerVersionConfig createConfig(JavaeePersistentData data) {
      return new JBossServerVersionConfig();
    }
  };

  private JBossServerVersionConfig() {
  }

  @Override
  protected JavaeeServerVersionDescriptor getVersionDescriptor(String home) throws Exception {
    final JBossVersionHandler versionHandler = JBossIntegration.getVersionHandler(home);
    if (versionHandler == null) {
      throw new Exception("The folder isn't the home of any of supported versions");
    }

    versionHandler.validate();

    return versionHandler.getVersionDescriptor();
  }

  public static String get(JavaeePersistentData data) throws Exception {
    return get(ourFactory, data);
  }
}
