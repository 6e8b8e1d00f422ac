/*
 * Adapts a map of configuration objects, keyed by their Class, to the port value, label and shape
 * interfaces. The constructor builds one Parent configuration from the map on a PortConfigBuilder
 * seeded with a static default, and records which of three capabilities the map supplies: contains
 * test, intersection test and painter. Each hit-test, paint or intersection call wraps that
 * configuration in a new builder bound to the port's frame and selection. If the needed capability
 * is missing, the call throws IllegalStateException. The colour and style accessors read and write
 * the single configuration directly.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

public class PortConfigAdapter implements PortValue, PortLabel, PortShape {
    /**
     * Name under which the map is registered with RealizerConfigRegistry.
     */
    private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
    /**
     * Property key under which bindPort stores the port on each per-call builder.
     */
    private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
    /**
     * Built once at class initialization: zero size, null colours and no labels.
     */
    private static final Parent DEFAULT_CONFIG = createDefaultConfig();
    private final Parent config;
    private final boolean hasContainsTest;
    private final boolean hasIntersectionTest;
    private final boolean hasPainter;
    /**
     * Starts false. While false, bindPort and paintPort never mark a port as selected.
     */
    private boolean enabled;
    /**
     * Class objects loaded on first use and cached for all instances.
     */
    static Class containsTestType;
    static Class intersectionTestType;
    static Class painterType;
    static Class handlerType;
    private static final long seed = CodeTable.create(5834483825643719412L, 1252043142005199878L, null).derive(71294598433225L);

    public PortConfigAdapter(Map configurationMap) {
        long key = seed ^ 0x13d36af52eL;
        this.config = createConfig(configurationMap);
        // Each flag is true only when the map's value under a Class key is an instance of that
        // same class. A missing key yields null, which isInstance rejects.
        Class containsType = containsTestType == null ? (containsTestType = loadClass("b.a.d0")) : containsTestType;

        try {
            this.hasContainsTest = isInstanceIn(containsType, configurationMap);
            Class intersectionType = intersectionTestType == null ? (intersectionTestType = loadClass("b.a.ck")) : intersectionTestType;

            try {
                this.hasIntersectionTest = isInstanceIn(intersectionType, configurationMap);
                Class paintType = painterType == null ? (painterType = loadClass("b.a.k6")) : painterType;
                this.hasPainter = isInstanceIn(paintType, configurationMap);
            } catch (IllegalStateException e) {
                throw e;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Tests the point against a configuration bound to this port. Without a contains test it
     * throws instead of returning false.
     */
    public boolean hitTest(Binding port, double x, double y) {
        long key = seed ^ 0x7ffa19692c25L;

        try {
            if (this.hasContainsTest) {
                return this.configFor(port).contains(x, y);
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        throw new IllegalStateException("No ContainsTest implementation");
    }

    public void paintPort(Binding binding, Graphics2D graphics) {
        long key = seed ^ 0x32b2f7122e1eL;

        try {
            if (this.hasPainter) {
                Parent portConfig = this.configFor(binding);

                // Selection is drawn only when the adapter is enabled and the binding reports
                // selection visible for this graphics. This replaces the flag bindPort set from
                // port.isSelected().
                boolean flag = this.getEnabled() && Binding.isSelectionVisible(binding, graphics);
                try {
                    portConfig.setSelected(flag);
                    portConfig.paint(graphics);
                    if (!Parent.legacy) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    throw e;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        throw new IllegalStateException("No Painter implementation.");
    }

    /**
     * The intersection, if found, goes into result; the return value comes from the bound
     * configuration.
     */
    public boolean intersectsRect(Binding binding, double x1, double y1, double x2, double y2, Point2D result) {
        long key = seed ^ 0xe1ea1db37dL;

        try {
            if (this.hasIntersectionTest) {
                return this.configFor(binding).findIntersection(x1, y1, x2, y2, result);
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        throw new IllegalStateException("No IntersectionTest implementation.");
    }

    public Color getFillColor() {
        return this.config.getFillColor();
    }

    public void setFillColor(Color color) {
        this.config.setFillColor(color);
    }

    public Color getLineColor() {
        return this.config.getLineColor();
    }

    public void setLineColor(Color color) {
        this.config.setLineColor(color);
    }

    public Color getBackgroundColor() {
        return this.config.getBackgroundColor();
    }

    public void setBackgroundColor(Color color) {
        this.config.setBackgroundColor(color);
    }

    public PortStyle getStyle() {
        return this.config.getStyle();
    }

    public void setStyle(PortStyle portStyle) {
        this.config.setStyle(portStyle);
    }

    /**
     * Protected hook that subclasses can override. Each call makes a new builder from base, stores
     * the port under PORT_KEY, copies the port's frame and sets selected to enabled &&
     * port.isSelected().
     */
    protected Parent bindPort(Parent base, Binding port) {
        long key = seed ^ 0x3d4353196215L;
        PortConfigBuilder builder = new PortConfigBuilder(base);

        try {
            builder.putProperty(PORT_KEY, port);
            builder.setFrame(Binding.getFrame(port));

            try {
                boolean flag = this.getEnabled() && port.isSelected();

                builder.setSelected(flag);
                return builder;
            } catch (IllegalStateException e) {
                throw e;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    private Parent configFor(Binding port) {
        Parent r = this.bindPort(this.config, port);

        return r;
    }

    private static Parent createDefaultConfig() {
        PortConfigBuilder config = new PortConfigBuilder();

        config.setSize(0.0D, 0.0D);
        config.setFillColor((Color) null);
        config.setLineColor((Color) null);
        config.setBackgroundColor((Color) null);
        try {
            // Labels are removed from index 0 until the count reaches zero.
            while (config.labelCount() > 0) {
                config.removeLabel(config.getLabel(0));
            }
        } catch (IllegalStateException e1) {
            throw e1;
        }
        return config;
    }

    /**
     * The capability flags are computed after this runs, on the same map, so a handler added here
     * is visible to them.
     */
    private static Parent createConfig(Map map) {
        long key = seed ^ 0x4e6f329b307dL;

        try {
            Class type = handlerType == null ? (handlerType = loadClass("b.a.f5")) : handlerType;

            try {
                // Supply a default handler when the map has none.
                if (!isInstanceIn(type, map)) {
                    // This writes into the caller's map. An unmodifiable map fails here with
                    // UnsupportedOperationException.
                    map.put(handlerType == null ? (handlerType = loadClass("b.a.f5")) : handlerType, new DefaultPortHandler());
                }

                PortConfigBuilder builder = new PortConfigBuilder(DEFAULT_CONFIG);

                RealizerConfigRegistry.configure(builder, TEMPORARY_KEY, map);
                return builder;
            } catch (IllegalStateException e) {
                throw e;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Returns false when the key is absent, since isInstance(null) is false.
     */
    private static boolean isInstanceIn(Class type, Map map) {
        return type.isInstance(map.get(type));
    }

    /**
     * A class that cannot be found becomes NoClassDefFoundError, an Error that callers need not
     * declare.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
