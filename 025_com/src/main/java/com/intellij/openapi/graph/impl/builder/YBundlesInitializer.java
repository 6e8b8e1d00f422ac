/*
 * Fills static ResourceBundle fields of the listed classes by reflection, once per run. Each class
 * maps to a bundle simple name, which is joined to the class's package name to load the bundle.
 */
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import z.K.fP;
import z.c.AE;

public final class YBundlesInitializer {
  public static final AtomicBoolean OUR_IS_INITIALIZED = new AtomicBoolean(false);
  public static final Map<Class<?>, String> myClassesMap = new HashMap<>();
  static {
    myClassesMap.put(fP.class, "OptionHandler");
    myClassesMap.put(AE.class, "PrintPreviewPanel");
  }
  private static final Logger LOG = Logger.getInstance(YBundlesInitializer.class.getName());

  private YBundlesInitializer() {
  }

  public static void init() {
    // After the flag is set, later calls do nothing.
    if (!OUR_IS_INITIALIZED.get()) {
      try {
        for (Class<?> aClass : myClassesMap.keySet()) {
          // For a class in package a.b mapped to "OptionHandler", the bundle name becomes
          // "a.b.OptionHandler".
          String bundleName = aClass.getPackage().getName() + "." + myClassesMap.get(aClass);
          for (Field f : aClass.getDeclaredFields()) {
            Type type = f.getGenericType();
            // Only fields declared exactly as ResourceBundle are set, and setting them with a null
            // target means they must be static.
            if (type.equals(ResourceBundle.class)) {
              f.setAccessible(true);
              f.set(null, ResourceBundle.getBundle(bundleName));
            }
          }
        }
      } catch (Exception e) {
        // Any failure is logged and ends the loop, so the remaining classes are skipped; the flag
        // is still set below, so no retry happens.
        LOG.error(e);
      }
      OUR_IS_INITIALIZED.set(true);
    }
  }

}
