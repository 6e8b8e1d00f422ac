/*
 * Keeps named port configurations, each built from a map of components keyed by their Class
 * objects. Callers get an empty map from createMap, fill it, and pass it with a name to configure;
 * applyPort then attaches the named configuration to a port, and getPortValue returns one of its
 * components by type.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PortRegistry {
   /**
    * Keyed by configuration name; configure overwrites any entry with the same name.
    */
   final Map portConfigs = new HashMap();
   /**
    * Unmodifiable view of the map's keys, so it reflects later configure and remove calls.
    */
   final Set configNames;
   /**
    * The constructor does not put this into portConfigs, so unless configure is called with its
    * name it is absent from configNames and applyPort cannot select it.
    */
   final PortConfig defaultConfig;

   public Map createMap() {
      return new HashMap();
   }

   // Each component is looked up in the map by its class; the Class objects are loaded lazily and cached in ClassCache.
   public void configure(String name, Map components) {
      // A component missing from the map leaves its field null, and a value of the wrong type
      // makes the cast throw ClassCastException.
      PortConfig config = new PortConfig(name);
      config.portValue = (c0)components.get(ClassCache.portValueClass == null ? (ClassCache.portValueClass = ClassCache.loadClass("b.a.c0")) : ClassCache.portValueClass);
      config.portLabel = (dL)components.get(ClassCache.portLabelClass == null ? (ClassCache.portLabelClass = ClassCache.loadClass("b.a.dL")) : ClassCache.portLabelClass);
      config.portShape = (ai)components.get(ClassCache.portShapeClass == null ? (ClassCache.portShapeClass = ClassCache.loadClass("b.a.ai")) : ClassCache.portShapeClass);
      config.itemBoundsProvider = (cc)components.get(ClassCache.itemBoundsProviderClass == null ? (ClassCache.itemBoundsProviderClass = ClassCache.loadClass("b.a.cc")) : ClassCache.itemBoundsProviderClass);
      config.portBounds = (fV)components.get(ClassCache.portBoundsClass == null ? (ClassCache.portBoundsClass = ClassCache.loadClass("b.a.fV")) : ClassCache.portBoundsClass);
      config.portLayout = (hy)components.get(ClassCache.portLayoutClass == null ? (ClassCache.portLayoutClass = ClassCache.loadClass("b.a.hy")) : ClassCache.portLayoutClass);
      config.portOwner = (bc)components.get(ClassCache.portOwnerClass == null ? (ClassCache.portOwnerClass = ClassCache.loadClass("b.a.bc")) : ClassCache.portOwnerClass);
      this.portConfigs.put(name, config);
   }

   public void remove(String name) {
      this.portConfigs.remove(name);
   }

   public Set getConfigNames() {
      return this.configNames;
   }

   /**
    * An unknown name throws IllegalArgumentException before the port is touched; the port field is
    * written only when it differs from the configuration found.
    */
   public void applyPort(ClassCache port, String name) {
      PortConfig config = (PortConfig)this.portConfigs.get(name);
      if (config == null) {
         throw new IllegalArgumentException("NodePort configuration does not exist: \"" + name + "\"");
      } else {
         if (port.portConfig != config) {
            port.portConfig = config;
         }

      }
   }

   /**
    * Compares the requested type by identity against each cached component class in turn; an
    * unknown name, a type matching none of the seven, or a component that was missing at configure
    * time yields null.
    */
   public Object getPortValue(String name, Class type) {
      PortConfig config = (PortConfig)this.portConfigs.get(name);
      if (config == null) {
         return null;
      } else if (type == (ClassCache.portValueClass == null ? (ClassCache.portValueClass = ClassCache.loadClass("b.a.c0")) : ClassCache.portValueClass)) {
         return config.portValue;
      } else if (type == (ClassCache.portLabelClass == null ? (ClassCache.portLabelClass = ClassCache.loadClass("b.a.dL")) : ClassCache.portLabelClass)) {
         return config.portLabel;
      } else if (type == (ClassCache.portShapeClass == null ? (ClassCache.portShapeClass = ClassCache.loadClass("b.a.ai")) : ClassCache.portShapeClass)) {
         return config.portShape;
      } else if (type == (ClassCache.itemBoundsProviderClass == null ? (ClassCache.itemBoundsProviderClass = ClassCache.loadClass("b.a.cc")) : ClassCache.itemBoundsProviderClass)) {
         return config.itemBoundsProvider;
      } else if (type == (ClassCache.portBoundsClass == null ? (ClassCache.portBoundsClass = ClassCache.loadClass("b.a.fV")) : ClassCache.portBoundsClass)) {
         return config.portBounds;
      } else if (type == (ClassCache.portLayoutClass == null ? (ClassCache.portLayoutClass = ClassCache.loadClass("b.a.hy")) : ClassCache.portLayoutClass)) {
         return config.portLayout;
      } else {
         return type == (ClassCache.portOwnerClass == null ? (ClassCache.portOwnerClass = ClassCache.loadClass("b.a.bc")) : ClassCache.portOwnerClass) ? config.portOwner : null;
      }
   }

   PortConfig getDefaultConfig() {
      return this.defaultConfig;
   }

   private PortRegistry() {
      // Runs after the portConfigs field initializer, so the view wraps that map's key set.
      this.configNames = Collections.unmodifiableSet(this.portConfigs.keySet());
      this.defaultConfig = new PortConfig("DEFAULT");
   }

   PortRegistry(UnusedStub stub) {
      this();
   }
}
