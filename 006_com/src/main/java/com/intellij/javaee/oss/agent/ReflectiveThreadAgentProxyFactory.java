package com.intellij.javaee.oss.agent;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads the agent in the IDE's own process, in a class loader over the agent's libraries, and runs every call to it on one
 * thread of its own (with that loader as the thread's context loader), the caller waiting for the result. The agent's methods
 * are found by name and parameter types, so the agent class need not be loaded by the IDE's loader.
 */
public class ReflectiveThreadAgentProxyFactory implements AgentProxyFactory {
  @Override
  public <T> T createProxy(List<File> libraries, Class<T> agentInterface, String agentClassName) throws Exception {
    URL[] urls = new URL[libraries.size()];
    for (int i = 0; i < urls.length; i++) {
      urls[i] = libraries.get(i).toURI().toURL();
    }
    ClassLoader loader = new URLClassLoader(urls, agentInterface.getClassLoader());
    Thread[] agentThread = new Thread[1];
    ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, "Agent " + agentClassName);
      thread.setDaemon(true);
      thread.setContextClassLoader(loader);
      agentThread[0] = thread;
      return thread;
    });
    Object agent = executor.submit(() -> Class.forName(agentClassName, true, loader).getDeclaredConstructor().newInstance()).get();

    InvocationHandler handler = (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals": return proxy == args[0];
          case "hashCode": return System.identityHashCode(proxy);
          default: return "Agent proxy of " + agentClassName;
        }
      }
      Method target = agent.getClass().getMethod(method.getName(), method.getParameterTypes());
      target.setAccessible(true);
      if (Thread.currentThread() == agentThread[0]) {
        // a call made back from the agent's own thread (from a callback) runs at once
        return invoke(target, agent, args);
      }
      Future<Object> result = executor.submit(() -> invoke(target, agent, args));
      try {
        return result.get();
      }
      catch (ExecutionException e) {
        throw e.getCause();
      }
    };
    return agentInterface.cast(Proxy.newProxyInstance(agentInterface.getClassLoader(), new Class<?>[]{agentInterface}, handler));
  }

  private static Object invoke(Method method, Object agent, Object[] args) throws Exception {
    try {
      return method.invoke(agent, args);
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof Exception) throw (Exception)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw e;
    }
  }
}
