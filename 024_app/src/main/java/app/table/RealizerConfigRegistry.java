/*
 * Keeps named NodeRealizerConfig objects, each a bundle of up to seventeen optional parts keyed by
 * interface Class, and assigns them to GenericNodeRealizer instances. createConfig turns a
 * description map keyed by Class objects into a config. register stores such a config under a
 * name, and getConfigFor returns one part of a named config. applyConfig and applyNewConfig
 * install a config on a realizer and then refresh it. Every Class key is loaded by name on first
 * use and cached in static fields of GenericNodeRealizer that all lookups here share.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {
  /**
   * Built with the name DEFAULT and never stored in configs by this class, so getConfigNames does
   * not list it.
   */
  private final NodeRealizerConfig defaultConfig;
  /**
   * Maps each name to its NodeRealizerConfig; registering a name again replaces the earlier entry.
   */
  Map configs;
  Set configNames;
  private static final long serialKey = LookupEntry.of(-6996969889677234833L, 6434106934846667162L, null).value(138755884742935L);

  private RealizerConfigRegistry() {
    long key = serialKey ^ 0x253541982075L;
    this.defaultConfig = new NodeRealizerConfig("DEFAULT");
    this.configs = new HashMap();
    // A live read-only view of the map's keys: it reflects later register and unregister calls,
    // but callers cannot change it through the view.
    this.configNames = Collections.unmodifiableSet(this.configs.keySet());
  }

  /**
   * Returns a new empty map on each call; createConfig reads such a map by its Class keys.
   */
  public Map createConfigMap() {
    return new HashMap();
  }

  /**
   * The config is built from desc at once, so later puts into desc do not change the stored entry.
   */
  public void register(String name, Map desc) {
    NodeRealizerConfig config = createConfig(name, desc);
    this.configs.put(name, config);
  }

  /**
   * Returns the part of the named config whose interface is exactly interfaceClass, comparing
   * Class objects by identity. An unknown name, a class outside the seventeen, or a part missing
   * from the description each give null. Example: a subinterface of one of those classes matches
   * none of the comparisons and returns null at the end.
   */
  public Object getConfigFor(String name, Class interfaceClass) {
    long key = serialKey ^ 0x7cbb65f95385L;
    NodeRealizerConfig config = (NodeRealizerConfig) this.configs.get(name);
    try {
      if (config == null) return null;
      // Class objects are resolved by name once and cached on GenericNodeRealizer.
      Class cls1;
      // The checks run in a fixed order and the first identity match returns; each branch loads
      // its class only if the cache field is still null.
      if (GenericNodeRealizer.viewConfigClass == null)
        cls1 = GenericNodeRealizer.viewConfigClass = GenericNodeRealizer.loadClass("b.d.eI");
      else cls1 = GenericNodeRealizer.viewConfigClass;
      if (interfaceClass == cls1) return config.viewConfig;

      Class cls2;
      if (GenericNodeRealizer.proxyEdgeConfigClass == null)
        cls2 = GenericNodeRealizer.proxyEdgeConfigClass = GenericNodeRealizer.loadClass("b.d.jB");
      else cls2 = GenericNodeRealizer.proxyEdgeConfigClass;
      if (interfaceClass == cls2) return config.proxyEdgeConfig;

      Class cls3;
      if (GenericNodeRealizer.hitTestableClass == null)
        cls3 = GenericNodeRealizer.hitTestableClass = GenericNodeRealizer.loadClass("b.d.cD");
      else cls3 = GenericNodeRealizer.hitTestableClass;
      if (interfaceClass == cls3) return config.hitTestable;

      Class cls4;
      if (GenericNodeRealizer.drawableClass == null)
        cls4 = GenericNodeRealizer.drawableClass = GenericNodeRealizer.loadClass("b.d.ef");
      else cls4 = GenericNodeRealizer.drawableClass;
      if (interfaceClass == cls4) return config.drawable;

      Class cls5;
      if (GenericNodeRealizer.hitTester2Class == null)
        cls5 = GenericNodeRealizer.hitTester2Class = GenericNodeRealizer.loadClass("b.d.kM");
      else cls5 = GenericNodeRealizer.hitTester2Class;
      if (interfaceClass == cls5) return config.hitTester;

      Class cls6;
      if (GenericNodeRealizer.groupConfigClass == null)
        cls6 = GenericNodeRealizer.groupConfigClass = GenericNodeRealizer.loadClass("b.d.fW");
      else cls6 = GenericNodeRealizer.groupConfigClass;
      if (interfaceClass == cls6) return config.groupConfig;

      Class cls7;
      if (GenericNodeRealizer.bendConfigClass == null)
        cls7 = GenericNodeRealizer.bendConfigClass = GenericNodeRealizer.loadClass("b.d.U");
      else cls7 = GenericNodeRealizer.bendConfigClass;
      if (interfaceClass == cls7) return config.bendConfig;

      Class cls8;
      if (GenericNodeRealizer.arrowConfigClass == null)
        cls8 = GenericNodeRealizer.arrowConfigClass = GenericNodeRealizer.loadClass("b.d.gD");
      else cls8 = GenericNodeRealizer.arrowConfigClass;
      if (interfaceClass == cls8) return config.arrowConfig;

      Class cls9;
      if (GenericNodeRealizer.labelConfigClass == null)
        cls9 = GenericNodeRealizer.labelConfigClass = GenericNodeRealizer.loadClass("b.d.eF");
      else cls9 = GenericNodeRealizer.labelConfigClass;
      if (interfaceClass == cls9) return config.labelConfig;

      Class cls10;
      if (GenericNodeRealizer.routeListenerClass == null)
        cls10 = GenericNodeRealizer.routeListenerClass = GenericNodeRealizer.loadClass("b.d.iL");
      else cls10 = GenericNodeRealizer.routeListenerClass;
      if (interfaceClass == cls10) return config.routeListener;

      Class cls11;
      if (GenericNodeRealizer.edgeLabelConfigClass == null)
        cls11 = GenericNodeRealizer.edgeLabelConfigClass = GenericNodeRealizer.loadClass("b.d.eC");
      else cls11 = GenericNodeRealizer.edgeLabelConfigClass;
      if (interfaceClass == cls11) return config.edgeLabelConfig;

      Class cls12;
      if (GenericNodeRealizer.lClass == null)
        cls12 = GenericNodeRealizer.lClass = GenericNodeRealizer.loadClass("b.d.b.L");
      else cls12 = GenericNodeRealizer.lClass;
      if (interfaceClass == cls12) return config.lConfig;

      Class cls13;
      if (GenericNodeRealizer.fillConfigClass == null)
        cls13 = GenericNodeRealizer.fillConfigClass = GenericNodeRealizer.loadClass("b.d.fQ");
      else cls13 = GenericNodeRealizer.fillConfigClass;
      if (interfaceClass == cls13) return config.fillConfig;

      Class cls14;
      if (GenericNodeRealizer.shapeConfigClass == null)
        cls14 = GenericNodeRealizer.shapeConfigClass = GenericNodeRealizer.loadClass("b.d.hp");
      else cls14 = GenericNodeRealizer.shapeConfigClass;
      if (interfaceClass == cls14) return config.shapeConfig;

      Class cls15;
      if (GenericNodeRealizer.styleConfigClass == null)
        cls15 = GenericNodeRealizer.styleConfigClass = GenericNodeRealizer.loadClass("b.d.i2");
      else cls15 = GenericNodeRealizer.styleConfigClass;
      if (interfaceClass == cls15) return config.styleConfig;

      Class cls16;
      if (GenericNodeRealizer.modeProviderClass == null)
        cls16 = GenericNodeRealizer.modeProviderClass = GenericNodeRealizer.loadClass("b.d.fx");
      else cls16 = GenericNodeRealizer.modeProviderClass;
      if (interfaceClass == cls16) return config.modeProvider;

      Class cls17;
      if (GenericNodeRealizer.textConfigClass == null)
        cls17 = GenericNodeRealizer.textConfigClass = GenericNodeRealizer.loadClass("b.d.iw");
      else cls17 = GenericNodeRealizer.textConfigClass;
      if (interfaceClass == cls17) return config.textConfig;

      // Reached when interfaceClass matches none of the cached classes.
      return null;
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * The registry's own default config, which no name lookup can reach.
   */
  NodeRealizerConfig getDefaultConfig() {
    return this.defaultConfig;
  }

  /**
   * Unlike getConfigFor, an unknown name is an error here: it throws IllegalArgumentException
   * quoting the name, so callers never receive null.
   */
  NodeRealizerConfig getConfig(String name) {
    long key = serialKey ^ 0x1ea3ad215ec8L;
    NodeRealizerConfig config = (NodeRealizerConfig) this.configs.get(name);
    try {
      if (config == null)
        throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
      return config;
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * The name is resolved first, so an unknown name throws before the realizer is touched. Refresh
   * happens only when the config object differs by identity. Example: applying the same registered
   * name twice refreshes only on the first call.
   */
  public void applyConfig(GenericNodeRealizer realizer, String name) {
    NodeRealizerConfig config = getConfig(name);
    try {
      if (realizer.config != config) {
        realizer.config = config;
        refreshRealizer(realizer);
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * Returns the same read-only view on every call.
   */
  public Set getConfigNames() {
    return this.configNames;
  }

  /**
   * Realizers that already hold the removed config keep it; only later lookups by the name are
   * affected, with getConfig throwing and getConfigFor returning null.
   */
  public void unregister(String name) {
    this.configs.remove(name);
  }

  /**
   * realizer.config must not be null, because its shape part is read first. If that part exists it
   * configures the realizer; layout is invalidated and the realizer repainted in every case.
   */
  static void refreshRealizer(GenericNodeRealizer realizer) {
    hp shapeConfig = realizer.config.shapeConfig;
    try {
      if (shapeConfig != null) shapeConfig.configure(realizer);
    } catch (IllegalArgumentException e1) {
      throw e1;
    }
    realizer.invalidateLayout();
    realizer.repaint();
  }

  /**
   * The realizer gets its own config built from desc, which is not stored in the registry, and it
   * is refreshed even when nothing changed.
   */
  static void applyNewConfig(GenericNodeRealizer realizer, String name, Map desc) {
    realizer.config = createConfig(name, desc);
    refreshRealizer(realizer);
  }

  /**
   * Fills a new config of the given name by looking up each of the seventeen interface classes in
   * desc. A missing key leaves that part null, a value of the wrong type fails with
   * ClassCastException at its cast, and entries under other keys are ignored. desc must not be
   * null.
   */
  private static NodeRealizerConfig createConfig(String name, Map desc) {
    long key = serialKey ^ 0x7e26b6d6037eL;
    NodeRealizerConfig config = new NodeRealizerConfig(name);
    Class cls1;
    if (GenericNodeRealizer.viewConfigClass == null)
      cls1 = GenericNodeRealizer.viewConfigClass = GenericNodeRealizer.loadClass("b.d.eI");
    else cls1 = GenericNodeRealizer.viewConfigClass;
    config.viewConfig = (eI) desc.get(cls1);

    Class cls2;
    if (GenericNodeRealizer.proxyEdgeConfigClass == null)
      cls2 = GenericNodeRealizer.proxyEdgeConfigClass = GenericNodeRealizer.loadClass("b.d.jB");
    else cls2 = GenericNodeRealizer.proxyEdgeConfigClass;
    config.proxyEdgeConfig = (jB) desc.get(cls2);

    Class cls3;
    if (GenericNodeRealizer.hitTestableClass == null)
      cls3 = GenericNodeRealizer.hitTestableClass = GenericNodeRealizer.loadClass("b.d.cD");
    else cls3 = GenericNodeRealizer.hitTestableClass;
    config.hitTestable = (cD) desc.get(cls3);

    Class cls4;
    if (GenericNodeRealizer.drawableClass == null)
      cls4 = GenericNodeRealizer.drawableClass = GenericNodeRealizer.loadClass("b.d.ef");
    else cls4 = GenericNodeRealizer.drawableClass;
    config.drawable = (ef) desc.get(cls4);

    Class cls5;
    if (GenericNodeRealizer.hitTester2Class == null)
      cls5 = GenericNodeRealizer.hitTester2Class = GenericNodeRealizer.loadClass("b.d.kM");
    else cls5 = GenericNodeRealizer.hitTester2Class;
    config.hitTester = (kM) desc.get(cls5);

    Class cls6;
    if (GenericNodeRealizer.groupConfigClass == null)
      cls6 = GenericNodeRealizer.groupConfigClass = GenericNodeRealizer.loadClass("b.d.fW");
    else cls6 = GenericNodeRealizer.groupConfigClass;
    config.groupConfig = (fW) desc.get(cls6);

    Class cls7;
    if (GenericNodeRealizer.bendConfigClass == null)
      cls7 = GenericNodeRealizer.bendConfigClass = GenericNodeRealizer.loadClass("b.d.U");
    else cls7 = GenericNodeRealizer.bendConfigClass;
    config.bendConfig = (U) desc.get(cls7);

    Class cls8;
    if (GenericNodeRealizer.arrowConfigClass == null)
      cls8 = GenericNodeRealizer.arrowConfigClass = GenericNodeRealizer.loadClass("b.d.gD");
    else cls8 = GenericNodeRealizer.arrowConfigClass;
    config.arrowConfig = (gD) desc.get(cls8);

    Class cls9;
    if (GenericNodeRealizer.labelConfigClass == null)
      cls9 = GenericNodeRealizer.labelConfigClass = GenericNodeRealizer.loadClass("b.d.eF");
    else cls9 = GenericNodeRealizer.labelConfigClass;
    config.labelConfig = (eF) desc.get(cls9);

    Class cls10;
    if (GenericNodeRealizer.routeListenerClass == null)
      cls10 = GenericNodeRealizer.routeListenerClass = GenericNodeRealizer.loadClass("b.d.iL");
    else cls10 = GenericNodeRealizer.routeListenerClass;
    config.routeListener = (iL) desc.get(cls10);

    Class cls11;
    if (GenericNodeRealizer.edgeLabelConfigClass == null)
      cls11 = GenericNodeRealizer.edgeLabelConfigClass = GenericNodeRealizer.loadClass("b.d.eC");
    else cls11 = GenericNodeRealizer.edgeLabelConfigClass;
    config.edgeLabelConfig = (eC) desc.get(cls11);

    Class cls12;
    if (GenericNodeRealizer.lClass == null)
      cls12 = GenericNodeRealizer.lClass = GenericNodeRealizer.loadClass("b.d.b.L");
    else cls12 = GenericNodeRealizer.lClass;
    config.lConfig = (b.d.b.L) desc.get(cls12);

    Class cls13;
    if (GenericNodeRealizer.fillConfigClass == null)
      cls13 = GenericNodeRealizer.fillConfigClass = GenericNodeRealizer.loadClass("b.d.fQ");
    else cls13 = GenericNodeRealizer.fillConfigClass;
    config.fillConfig = (fQ) desc.get(cls13);

    Class cls14;
    if (GenericNodeRealizer.shapeConfigClass == null)
      cls14 = GenericNodeRealizer.shapeConfigClass = GenericNodeRealizer.loadClass("b.d.hp");
    else cls14 = GenericNodeRealizer.shapeConfigClass;
    // The shape part is the only one that refreshRealizer applies to a realizer directly.
    config.shapeConfig = (hp) desc.get(cls14);

    Class cls15;
    if (GenericNodeRealizer.styleConfigClass == null)
      cls15 = GenericNodeRealizer.styleConfigClass = GenericNodeRealizer.loadClass("b.d.i2");
    else cls15 = GenericNodeRealizer.styleConfigClass;
    config.styleConfig = (i2) desc.get(cls15);

    Class cls16;
    if (GenericNodeRealizer.modeProviderClass == null)
      cls16 = GenericNodeRealizer.modeProviderClass = GenericNodeRealizer.loadClass("b.d.fx");
    else cls16 = GenericNodeRealizer.modeProviderClass;
    config.modeProvider = (fx) desc.get(cls16);

    Class cls17;
    if (GenericNodeRealizer.textConfigClass == null)
      cls17 = GenericNodeRealizer.textConfigClass = GenericNodeRealizer.loadClass("b.d.iw");
    else cls17 = GenericNodeRealizer.textConfigClass;
    config.textConfig = (iw) desc.get(cls17);

    return config;
  }
}
