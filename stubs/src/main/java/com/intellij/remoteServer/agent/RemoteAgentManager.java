// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent;

import com.intellij.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Builds agents: collects the libraries an agent runs on and hands them with its class name to a proxy factory. */
public class RemoteAgentManager {
  private static final RemoteAgentManager INSTANCE = new RemoteAgentManager();

  public static RemoteAgentManager getInstance() {
    return INSTANCE;
  }

  public <T> Builder<T> createAgentBuilder(RemoteAgentProxyFactory agentProxyFactory, Class<T> agentInterface, Class<?> pluginClass) {
    return new Builder<>(agentProxyFactory, agentInterface, pluginClass);
  }

  public static class Builder<T> {
    private final RemoteAgentProxyFactory myFactory;
    private final Class<T> myAgentInterface;
    private final Class<?> myPluginClass;
    private final List<File> myLibraries = new ArrayList<>();

    protected Builder(RemoteAgentProxyFactory factory, Class<T> agentInterface, Class<?> pluginClass) {
      myFactory = factory;
      myAgentInterface = agentInterface;
      myPluginClass = pluginClass;
    }

    public Builder<T> withRtDependencies(List<Class<?>> classes) {
      for (Class<?> aClass : classes) {
        withRtDependency(aClass);
      }
      return this;
    }

    public Builder<T> withRtDependency(Class<?> aClass) {
      String path = PathUtil.getJarPathForClass(aClass);
      if (path == null) return this; // a class of the JDK itself
      File file = new File(path);
      if (!myLibraries.contains(file)) myLibraries.add(file);
      return this;
    }

    public Builder<T> withInstanceLibraries(List<File> libraries) {
      myLibraries.addAll(libraries);
      return this;
    }

    /** The module's jar, by its path beside the plug-in's own jar (or class folder); left out where it is not there. */
    public Builder<T> withModuleDependency(String runtimeModuleName, String buildPathToJar) {
      String pluginPath = PathUtil.getJarPathForClass(myPluginClass);
      if (pluginPath == null) return this;
      File jar = new File(new File(pluginPath).getParentFile(), buildPathToJar);
      if (jar.exists()) myLibraries.add(jar);
      return this;
    }

    public T buildAgent(String agentClassName) throws Exception {
      return myFactory.createProxy(new ArrayList<>(myLibraries), myAgentInterface, agentClassName);
    }
  }
}
