package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.glassfish.admin.Glassfish3AdminServerImpl;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.Version;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A GlassFish run configuration's server: the deploy settings its admin passes on, its line of versions. */
public abstract class GlassfishServerModel extends JavaeeServerModel {
  public boolean PRESERVE = false;
  public boolean COMPATIBILITY = false;
  public String VIRTUAL_SERVER = null;

  public String getVirtualServer() {
    return VIRTUAL_SERVER;
  }

  public boolean isGlassfish3Plus() {
    String version = getVersion();
    return version != null && !version.isEmpty() && new Version(version).getMajor() >= 3;
  }

  @Override
  protected String getDefaultUsername() {
    return "admin";
  }

  @Override
  protected String getDefaultPassword() {
    return "";
  }

  @Override
  protected boolean isEmptyPasswordAllowed() {
    return true;
  }

  /**
   * The admin: from version 3 on, the one whose agent reaches the domain admin server's REST interface on its admin port;
   * version 2's agent admin (062_glassfish, made by name, as that part builds on this one).
   */
  @Override
  protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    if (isGlassfish3Plus()) return new Glassfish3AdminServerImpl(new ProcessAgentProxyFactory(serverInstance), List.of(), this);
    Class<?> admin = Class.forName("com.intellij.javaee.oss.glassfish.admin.Glassfish2AdminServerImpl");
    return (JavaeeAdmin)admin.getConstructor(com.intellij.javaee.oss.agent.AgentProxyFactory.class, List.class)
      .newInstance(new ProcessAgentProxyFactory(serverInstance), getLibraries());
  }

  /** The server's client libraries: the jars of the home's lib folder. */
  protected List<File> getLibraries() {
    File[] jars = new File(getHome(), "lib").listFiles((dir, name) -> name.endsWith(".jar"));
    if (jars == null) return List.of();
    Arrays.sort(jars);
    return Arrays.asList(jars);
  }
}
