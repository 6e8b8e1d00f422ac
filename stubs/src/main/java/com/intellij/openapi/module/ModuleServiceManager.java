// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import java.util.HashMap;
import java.util.Map;

/** A module's services: one instance of each class per module, made with the module when its class takes one. */
public class ModuleServiceManager {
  private static final Map<Module, Map<Class<?>, Object>> ourServices = new HashMap<>();

  public static synchronized <T> T getService(Module module, Class<T> serviceClass) {
    return serviceClass.cast(ourServices.computeIfAbsent(module, m -> new HashMap<>()).computeIfAbsent(serviceClass, c -> {
      try {
        for (java.lang.reflect.Constructor<?> constructor : c.getDeclaredConstructors()) {
          if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == Module.class) {
            constructor.setAccessible(true);
            return constructor.newInstance(module);
          }
        }
        return host.Registry.service(c);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + c.getName(), e);
      }
    }));
  }
}
