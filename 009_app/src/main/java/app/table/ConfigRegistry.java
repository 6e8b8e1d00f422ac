/*
 * Keeps named configuration entries and applies them to items. Each entry is built from
 * caller-supplied defaults plus one shared defaults map. register stores a ConfigEntry under its
 * description, and apply looks an entry up by name, assigns it to an item, then reconfigures and
 * repaints the item. lookup returns one component of an entry, chosen by the requested Class.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {
    /**
     * Shared defaults handed to every new ConfigEntry; this class holds the caller's map by
     * reference.
     */
    private final Map sharedDefaults;
    Map registry = new HashMap();
    /**
     * Read-only view over the registry's own key set, so it reflects later register and unregister
     * calls without being rebuilt.
     */
    Set registeredNames = Collections.unmodifiableSet(registry.keySet());
    private static final long seed = CodeTable.create(6291050944719951513L, -974756465142392230L, null).derive(120404967430276L);

    ConfigRegistry(Map sharedDefaults) {
        this.sharedDefaults = sharedDefaults;
    }

    /**
     * Returns a new HashMap, so callers can edit the result without touching the shared defaults;
     * the values themselves are the same objects.
     */
    public Map copyDefaults() {
        HashMap hashMap = new HashMap();
        hashMap.putAll(this.sharedDefaults);
        return hashMap;
    }

    /**
     * A null description is rejected with NullPointerException before any entry is built. A
     * repeated description replaces the earlier entry, because HashMap.put overwrites.
     */
    public void register(String description, Map defaults) {
        long key = seed ^ 0x7a02dd82f733L;
        try {
            if (description == null) {
                throw new NullPointerException("description");
            }
        } catch (NullPointerException e) {
            throw e;
        }

        ConfigEntry newDefaults = new ConfigEntry(defaults, this.sharedDefaults, description);
        this.registry.put(description, newDefaults);
    }

    /**
     * Every path that does not throw leaves the labeled block and reaches reconfigure and repaint,
     * including the null-name reset and the case where the entry is already set. An unknown name
     * throws IllegalArgumentException and leaves the item's configuration unchanged.
     */
    public void apply(ConfigurableItem item, String name) {
        long key = seed ^ 0x2463b2d5ed19L;
        boolean legacy = Parent.legacy;
        done:
        {
            try {
                // A null name restores the item's default configuration.
                if (name == null) {
                    item.configuration = item.getDefaultConfiguration();
                    if (!legacy) {
                        break done;
                    }
                }
            } catch (NullPointerException e) {
                throw e;
            }

            ConfigEntry entry = (ConfigEntry) this.registry.get(name);

            try {
                if (entry == null) {
                    throw new IllegalArgumentException("Unregistered configuration: " + name);
                }

                // Identity check: the same entry is not reassigned, but the item is still
                // reconfigured and repainted below.
                if (item.configuration == entry) {
                    break done;
                }

                item.configuration = entry;
                if (legacy) {
                    throw new IllegalArgumentException("Unregistered configuration: " + name);
                }
            } catch (NullPointerException e) {
                throw e;
            }
        }

        item.reconfigure();
        item.repaint();
    }

    public Set getRegisteredNames() {
        return this.registeredNames;
    }

    public void unregister(String name) {
        this.registry.remove(name);
    }

    /**
     * Returns null for an unknown description or for a type matching none of the five cached
     * classes. Each class is loaded on first use and kept in a static field of ConfigurableItem.
     * The match is by identity, so a subclass or interface of a listed type does not match.
     */
    public Object lookup(String description, Class type) {
        long key = seed ^ 0x47c2eb7db21fL;
        ConfigEntry entry = (ConfigEntry) this.registry.get(description);

        try {
            if (entry == null) {
                return null;
            }

            if (type == (ConfigurableItem.painterType == null ? (ConfigurableItem.painterType = ConfigurableItem.loadClass("b.a.h9")) : ConfigurableItem.painterType)) {
                return entry.painter;
            }

            if (type == (ConfigurableItem.hitTestType == null ? (ConfigurableItem.hitTestType = ConfigurableItem.loadClass("b.a.gR")) : ConfigurableItem.hitTestType)) {
                return entry.hitTest;
            }

            if (type == (ConfigurableItem.handlerType == null ? (ConfigurableItem.handlerType = ConfigurableItem.loadClass("b.a.bT")) : ConfigurableItem.handlerType)) {
                return entry.handler;
            }

            if (type == (ConfigurableItem.calculatorType == null ? (ConfigurableItem.calculatorType = ConfigurableItem.loadClass("b.a.B")) : ConfigurableItem.calculatorType)) {
                return entry.calculator;
            }

            if (type == (ConfigurableItem.extensionType == null ? (ConfigurableItem.extensionType = ConfigurableItem.loadClass("b.a.b9")) : ConfigurableItem.extensionType)) {
                return entry.extension;
            }
        } catch (NullPointerException e) {
            throw e;
        }

        return null;
    }

}
