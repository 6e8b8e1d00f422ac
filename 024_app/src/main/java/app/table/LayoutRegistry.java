/*
 * Keeps named LayoutConfig entries and hands them out in two ways: lookup returns one handler of a
 * named entry, and install puts a whole entry on an EditContext. Each entry is built by register
 * from a map keyed by handler class. register rejects a map that lacks the ec or f6 entry.
 * createDefaultHandlers supplies a map that already has both, and the separate default entry
 * carries the same two handlers.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayoutRegistry {

    Map configs;
    Set names;
    private final LayoutConfig defaultConfig;

    private LayoutRegistry() {
        this.defaultConfig = new LayoutConfig("DEFAULT");
        this.defaultConfig.bendHandler = new NodeInsertMode();
        this.defaultConfig.pathCalculator = new DefaultDragModeResolver();

        this.configs = new HashMap();
        // A live read-only view of the map's keys, so later register and unregister calls show up
        // in it without rebuilding the set.
        this.names = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Returns a fresh mutable map on each call, holding only the two entries register requires;
     * callers can add more keys before passing it to register.
     */
    public Map createDefaultHandlers() {
        Map map = new HashMap();
        map.put(ec.class, new NodeInsertMode());
        map.put(f6.class, new DefaultDragModeResolver());

        return map;
    }

    public void register(String name, Map handlers) {

        LayoutConfig config = new LayoutConfig(name);
        config.nodeMap = (eD)handlers.get(eD.class);
        config.labeler = (a9)handlers.get(a9.class);
        config.edgeMap = (e4)handlers.get(e4.class);
        config.portHandler = (k8)handlers.get(k8.class);
        config.routeSource = (g6)handlers.get(g6.class);
        config.pathCalculator = (f6)handlers.get(f6.class);
        config.groupHandler = (jp)handlers.get(jp.class);
        config.edgeHandler = (dN)handlers.get(dN.class);
        config.portPlacer = (eJ)handlers.get(eJ.class);
        config.selector = (bN)handlers.get(bN.class);
        config.bendHandler = (ec)handlers.get(ec.class);
        config.edgeLabeler = (jz)handlers.get(jz.class);
        config.labelLayout = (gL)handlers.get(gL.class);
        config.fieldDelegate = (Y)handlers.get(Y.class);
        config.positioner = (f8)handlers.get(f8.class);
        config.sizer = (h7)handlers.get(h7.class);
        // Both checks run before the map is touched, so a rejected call leaves any existing entry
        // of the same name in place.
        if(config.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if(config.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            // An existing entry under the same name is replaced.
            this.configs.put(name, config);
        }
    }

    /**
     * Keys are compared by identity, so a subclass or interface of a handler type finds nothing.
     * An unknown name, an unknown key, or a handler that was missing from the registered map all
     * give null.
     */
    public Object lookup(String contextName, Class handler) {
        LayoutConfig config = (LayoutConfig)this.configs.get(contextName);
        if(config == null) {
            return null;
        } else if(handler == eD.class) {
            return config.nodeMap;
        } else if(handler == a9.class) {
            return config.labeler;
        } else if(handler == e4.class) {
            return config.edgeMap;
        } else if(handler == k8.class) {
            return config.portHandler;
        } else if(handler == g6.class) {
            return config.routeSource;
        } else if(handler == f6.class) {
            return config.pathCalculator;
        } else if(handler == jp.class) {
            return config.groupHandler;
        } else if(handler == dN.class) {
            return config.edgeHandler;
        } else if(handler == eJ.class) {
            return config.portPlacer;
        } else if(handler == bN.class) {
            return config.selector;
        } else if(handler == ec.class) {
            return config.bendHandler;
        } else if(handler == jz.class) {
            return config.edgeLabeler;
        } else if(handler == gL.class) {
            return config.labelLayout;
        } else if(handler == Y.class) {
            return config.fieldDelegate;
        } else {
            return handler == f8.class ? config.positioner : (handler == h7.class ? config.sizer : null);
        }
    }

    LayoutConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    public void install(EditContext context, String name) {
        LayoutConfig config = (LayoutConfig)this.configs.get(name);
        if(config == null) {
            // An unknown name fails here and leaves the context unchanged.
            throw new IllegalArgumentException();
        }

        // Reinstalling the entry already on the context does nothing, so neither the delegate
        // install nor configChanged runs again.
        if(context.layoutConfig != config) {
            context.layoutConfig = config;
            // The delegate is installed before configChanged is called.
            if(context.layoutConfig.fieldDelegate != null) {
                context.layoutConfig.fieldDelegate.install(context);
            }

            context.configChanged();
        }

    }

    public Set getNames() {
        return this.names;
    }

    public void unregister(String name) {
        // Contexts that already installed this entry keep their reference to it; removing an
        // unknown name does nothing.
        this.configs.remove(name);
    }
}
