/*
 * Keeps a registry of named RealizerConfig objects. Each one is built from a map whose keys are
 * Class objects and whose values are instances of those classes. getConfiguration looks up a
 * config by name and then returns the field matching the requested class. applyConfig and
 * assignConfig attach a config to a ConfigurableRealizer. Then, through applyRealizer, they run
 * its gU initializer, onConfigChanged and repaint, in that order.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigs {

    /**
     * Named "DEFAULT", but the constructor does not put it into configs. findConfig and
     * getConfiguration reach it only if a config is also registered under that name.
     */
    private final RealizerConfig defaultConfig;

    /**
     * Maps a name to its RealizerConfig. A put under an existing name replaces the earlier entry.
     */
    Map configs;
    /**
     * A read-only live view of the names in configs. It reflects later register and remove calls,
     * but callers cannot change the map through it.
     */
    Set configNames;
    private static final long seed = ConstantTable.combine(-5522482077260613658L, -8327865929367813561L, null).advance(96861919406764L);

    private RealizerConfigs() {
        long mask = seed ^ 0x115ff4d180a9L;
        defaultConfig = new RealizerConfig("DEFAULT");
        configs = new HashMap();
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * Returns a fresh empty map for callers to fill with Class-to-instance entries before passing
     * it to register. createConfig reads entries by exact Class key.
     */
    public Map createConfigMap() {
        return new HashMap();
    }

    /**
     * A duplicate name replaces the stored config. Realizers already holding the old object keep
     * it until applyConfig is called again with that name. That call then sees a different object
     * and reapplies.
     */
    public void register(String name, Map configMap) {
        RealizerConfig newConfig = createConfig(name, configMap);
        configs.put(name, newConfig);
    }

    /**
     * Returns null both for an unknown name and for a class not tested below. A matched class can
     * still yield null if its key was absent from the registering map. Classes are compared with
     * ==, so a subclass of a listed type never matches. Example: after register("box", m) with m
     * holding gU.class, getConfiguration("box", gU.class) returns that gU instance.
     */
    public Object getConfiguration(String propertyName, Class valueType) {
        RealizerConfig realizerConfig;
        long key = seed ^ 0x47e3ef167bf8L;
        try {
            realizerConfig = (RealizerConfig) configs.get(propertyName);
        } catch (IllegalArgumentException error) {
            throw error;
        }
        if (realizerConfig == null) {
            return null;
        }
        try {
            if (valueType == k5.class) {
                return realizerConfig.k5Config;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == kZ.class) {
                return realizerConfig.kZConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == eb.class) {
                return realizerConfig.ebConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == g1.class) {
                return realizerConfig.g1Config;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == iy.class) {
                return realizerConfig.iyConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == fB.class) {
                return realizerConfig.fBConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == g.class) {
                return realizerConfig.gConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == fN.class) {
                return realizerConfig.fNConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == hZ.class) {
                return realizerConfig.hZConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == eO.class) {
                return realizerConfig.eOConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == gf.class) {
                return realizerConfig.gfConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == app.graph.tree.J.class) {
                return realizerConfig.jConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == i.class) {
                return realizerConfig.iConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == gU.class) {
                return realizerConfig.gUConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == bh.class) {
                return realizerConfig.bhConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == bq.class) {
                return realizerConfig.bqConfig;
            }
        } catch (IllegalArgumentException error) {
            throw error;
        }
        try {
            if (valueType == aB.class) {
                return realizerConfig.aBConfig;
            }
            return null;
        } catch (IllegalArgumentException error) {
            throw error;
        }
    }

    /**
     * Package-private access to the config created in the constructor. It exists whether or not
     * anything was registered.
     */
    RealizerConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Unlike getConfiguration, an unknown name is an error here. It throws
     * IllegalArgumentException with the name in quotes.
     */
    RealizerConfig findConfig(String name) {
        long mask = seed ^ 0x23fc57d98b43L;
        RealizerConfig config;
        try {
            config = (RealizerConfig) configs.get(name);
            if (config == null) {
                throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
            }
            return config;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * An unknown name throws before the realizer is touched. The reference check skips
     * reinitialisation and repaint when the same object is already attached. A config
     * re-registered under the same name is a new object, so applying it runs again.
     */
    public void applyConfig(ConfigurableRealizer realizer, String configName) {
        RealizerConfig realizerConfig = findConfig(configName);
        try {
            if (realizer.config != realizerConfig) {
                realizer.config = realizerConfig;
                applyRealizer(realizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public Set getConfigNames() {
        return configNames;
    }

    /**
     * Realizers already holding the removed config keep it. Only the name lookup and
     * getConfigNames change.
     */
    public void remove(String name) {
        configs.remove(name);
    }

    /**
     * Expects realizer.config to be set already, since it reads gUConfig from it. A null gU skips
     * initialisation. onConfigChanged and repaint still run, so the realizer refreshes after the
     * initializer has had its turn.
     */
    static void applyRealizer(ConfigurableRealizer realizer) {
        gU listener = realizer.config.gUConfig;
        try {
            if (listener != null) {
                listener.initialize(realizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        realizer.onConfigChanged();
        realizer.repaint();
    }

    /**
     * The config built here is not put into configs. It is therefore absent from getConfigNames
     * and cannot be found by findConfig. It is applied every time, with no identity check.
     */
    static void assignConfig(ConfigurableRealizer realizer, String configName, Map configMap) {
        realizer.config = createConfig(configName, configMap);
        applyRealizer(realizer);
    }

    /**
     * Each field is read by its exact Class key. A missing key leaves that field null, and keys
     * not listed here are ignored. A value of the wrong type makes its cast throw
     * ClassCastException.
     */
    private static RealizerConfig createConfig(String name, Map configMap) {
        long key = seed ^ 0x4e2a97795845L;
        RealizerConfig newConfig = new RealizerConfig(name);
        try {
            newConfig.k5Config = (k5) configMap.get(k5.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.kZConfig = (kZ) configMap.get(kZ.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.ebConfig = (eb) configMap.get(eb.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.g1Config = (g1) configMap.get(g1.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.iyConfig = (iy) configMap.get(iy.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.fBConfig = (fB) configMap.get(fB.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.gConfig = (g) configMap.get(g.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.fNConfig = (fN) configMap.get(fN.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.hZConfig = (hZ) configMap.get(hZ.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.eOConfig = (eO) configMap.get(eO.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.gfConfig = (gf) configMap.get(gf.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.jConfig = (app.graph.tree.J) configMap.get(app.graph.tree.J.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.iConfig = (i) configMap.get(i.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.gUConfig = (gU) configMap.get(gU.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.bhConfig = (bh) configMap.get(bh.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            newConfig.bqConfig = (bq) configMap.get(bq.class);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // aB is the last type read, matching the last test in getConfiguration.
        newConfig.aBConfig = (aB) configMap.get(aB.class);
        return newConfig;
    }

    /* synthetic */ RealizerConfigs(PendingEvent x0) {
        // The PendingEvent argument is ignored. The result is the same as with the private
        // no-argument constructor.
        this();
    }
}
