/*
 * Keeps named port configurations, each holding seven port objects taken by class key from a
 * caller-supplied map. register builds a PortConfig from such a map and stores it under its name,
 * applyConfig points a context at a stored config, and getPort returns one port of a config by its
 * class. The class keys are loaded once and cached in static fields of ClassRefs, so register and
 * getPort compare against the same Class objects.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodePortRegistry {
    final Map configs;
    /**
     * Read-only live view of the keys of configs, so it reflects later register and unregister
     * calls.
     */
    final Set configNames;
    /**
     * Kept apart from configs, so name lookups do not find it unless a config is registered under
     * that name.
     */
    final PortConfig defaultConfig;

    public Map newPortMap() {
        return new HashMap();
    }

    public void register(String name, Map ports) {
        PortConfig config = new PortConfig(name);
        // Each port is fetched with its Class object as the key; an absent key leaves the field
        // null, and a value of another type throws ClassCastException here.
        config.model = (eH) ports.get(
               ClassRefs.modelPort != null ? ClassRefs.modelPort : (ClassRefs.modelPort = ClassRefs.load("b.d.eH")));
        
        config.content = (aI) ports.get(
                ClassRefs.contentPort != null ? ClassRefs.contentPort : (ClassRefs.contentPort = ClassRefs.load("b.d.aI")));

        config.hitTest = (fA) ports.get( 
                ClassRefs.hitTest != null ? ClassRefs.hitTest : (ClassRefs.hitTest = ClassRefs.load("b.d.fA")));

        config.event = (gw) ports.get(
                ClassRefs.eventPort != null ? ClassRefs.eventPort : (ClassRefs.eventPort = ClassRefs.load("b.d.gw")));
        
        config.action = (hE) ports.get(
                ClassRefs.actionPort != null ? ClassRefs.actionPort : (ClassRefs.actionPort = ClassRefs.load("b.d.hE")));
        
        config.layout = (eP) ports.get(
                ClassRefs.layoutPort != null ? ClassRefs.layoutPort : (ClassRefs.layoutPort = ClassRefs.load("b.d.eP")));
        
        config.property = (gh) ports.get(
                ClassRefs.propertyPort != null ? ClassRefs.propertyPort : (ClassRefs.propertyPort = ClassRefs.load("b.d.gh")));
        
        
        // An earlier config with the same name is replaced.
        configs.put(name, config);
    }
    
    public void unregister(String name) {
        configs.remove(name);
    }
    
    public Set getConfigNames() {
        return configNames;
    }
    
    public void applyConfig(ClassRefs ctx, String name) {
        PortConfig config = (PortConfig)configs.get(name);

        // Names that were never registered, or were unregistered, are rejected rather than leaving
        // ctx unchanged.
        if (config == null) 
            throw new IllegalArgumentException ("NodePort configuration does not exist: \"" + name + "\"");

        if (ctx.config != config)
            ctx.config = config;
        
    }
    
    /**
     * Classes are matched by identity, so a subclass or any type outside the seven keys yields
     * null, as does an unknown name.
     */
    public Object getPort(String name, Class type) {
        PortConfig config = (PortConfig)configs.get(name);

        // look up the config by name and return the port of the given type
        if (config == null)
            return null;
        else if (type == (ClassRefs.modelPort != null ? ClassRefs.modelPort : (ClassRefs.modelPort = ClassRefs.load("b.d.eH"))) )
            return config.model;
        else if (type == (ClassRefs.contentPort != null ? ClassRefs.contentPort : (ClassRefs.contentPort = ClassRefs.load("b.d.aI"))))
            return config.content;
        else if (type == (ClassRefs.hitTest != null ? ClassRefs.hitTest : (ClassRefs.hitTest = ClassRefs.load("b.d.fA"))))
            return config.hitTest;
        else if (type == (ClassRefs.eventPort != null ? ClassRefs.eventPort : (ClassRefs.eventPort = ClassRefs.load("b.d.gw"))))
            return config.event;
        else if (type == (ClassRefs.actionPort != null ? ClassRefs.actionPort : (ClassRefs.actionPort = ClassRefs.load("b.d.hE"))))
            return config.action;
        else if (type == (ClassRefs.layoutPort != null ? ClassRefs.layoutPort : (ClassRefs.layoutPort = ClassRefs.load("b.d.eP"))))
            return config.layout;
        else if (type == (ClassRefs.propertyPort != null ? ClassRefs.propertyPort : (ClassRefs.propertyPort = ClassRefs.load("b.d.gh"))))
            return config.property;
        else
            return null;
    }
    
    /**
     * Creates an empty registry with a "DEFAULT" configuration.
     */
    private NodePortRegistry() {
        configs = new HashMap();
        // A view rather than a copy, so it needs no update when configs changes.
        configNames = Collections.unmodifiableSet(configs.keySet());

        PortConfig config = new PortConfig("DEFAULT");
        
        defaultConfig = config;
    }
    
    PortConfig getDefaultConfig() {
        return defaultConfig;
    }
}
