/*
 * Keeps named RealizerConfig objects and attaches them to GraphNode instances. A config is built
 * by createConfig from a map keyed by realizer-type Class objects, stored under its name, and
 * later fetched whole by findConfig or one part at a time by lookupByType. applyConfig and
 * setNodeConfig both assign the config to the node and then run refreshNode, which calls the
 * handler part, then updateRealizer, then notifyChanged.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry
{
    /**
     * Created with the name "DEFAULT" but never put into configs, so findConfig("DEFAULT") throws
     * unless a config is added under that name.
     */
    private final RealizerConfig defaultConfig;
    /**
     * Read-only live view of the keys of configs, so it reflects later addConfig and removeConfig
     * calls without being rebuilt.
     */
    Set configNames;
    Map configs;

    private ConfigRegistry()
    {
        defaultConfig = new RealizerConfig("DEFAULT");
        configs = new HashMap();
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    public Map createMap()
    {
        return new HashMap();
    }

    /**
     * A second call with the same key replaces the earlier config in the map; nodes that already
     * hold the old object keep it.
     */
    public void addConfig(String key, Map map)
    {
        RealizerConfig c = createConfig(key, map);
        configs.put(key, c);
    }

    // Returns the part of the named configuration that belongs to the given type, or null
    public Object lookupByType(String configName, Class type)
    {
        // The type test below uses class identity, so a subclass of one of these types falls
        // through to the final null, as does an unknown config name.
        RealizerConfig config = (RealizerConfig)configs.get(configName);
        if(config == null)
            return null;
        else if(type == ShapeRealizerType.class)
            return config.shapeConfig;
        else if(type == ImageRealizerType.class)
            return config.imageConfig;
        else if(type == RoundRectRealizerType.class)
            return config.roundRectConfig;
        else if (type == PanelRealizerType.class)
            return config.panelConfig;
        else if (type == ProxyRealizerType.class)
            return config.proxyConfig;
        else if (type == TriangleRealizerType.class)
            return config.triangleConfig;
        else if (type == DiamondRealizerType.class)
            return config.diamondConfig;
        else if (type == EllipseRealizerType.class)
            return config.ellipseConfig;
        else if (type == BorderRealizerType.class)
            return config.borderConfig;
        else if (type == SvgRealizerType.class)
            return config.svgConfig;
        else if (type == GroupRealizerType.class)
            return config.groupConfig;
        else if (type == app.table.labels.LabelRealizerType.class)
            return config.labelConfig;
        else if (type == TableRealizerType.class)
            return config.tableConfig;
        else if (type == HandlerRealizerType.class)
            return config.handlerConfig;
        else if (type == ListRealizerType.class)
            return config.listConfig;
        else if (type == TextRealizerType.class)
            return config.textConfig;
        else if (type == ShapeDefaultRealizerType.class)
            return config.shapeDefaultConfig;
        else
            return null;
    }

    RealizerConfig getDefaultConfig()
    {
        return defaultConfig;
    }

    RealizerConfig findConfig(String configName)
    {
        // Unlike lookupByType, an unknown name is an error here: it throws
        // IllegalArgumentException with the name in quotes.
        RealizerConfig c = (RealizerConfig)configs.get(configName);
        if(c == null)
            throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
        else
            return c;
    }

    public void applyConfig(GraphNode gnr, String configName)
    {
        RealizerConfig c = findConfig(configName);
        // Compares by reference: reapplying the config a node already holds skips the refresh, and
        // the handler does not run again.
        if(gnr.config != c)
        {
            gnr.config = c;
            refreshNode(gnr);
        }
    }

    public Set getConfigNames()
    {
        return configNames;
    }

    public void removeConfig(String i)
    {
        configs.remove(i);
    }

    static void refreshNode(GraphNode gnr)
    {
        // The handler part may be null, in which case only the realizer update and change
        // notification happen; the handler runs first so both see what it did.
        HandlerRealizerType n = gnr.config.handlerConfig;
        if(n != null)
            n.handleNode(gnr);
        gnr.updateRealizer();
        gnr.notifyChanged();
    }

    static void setNodeConfig(GraphNode n, String key, Map map)
    {
        // Builds a new config that is not registered, so getConfigNames and findConfig never see
        // it, and each call gives the node a distinct object.
        RealizerConfig c = createConfig(key, map);
        n.config = c;
        refreshNode(n);
    }

    private static RealizerConfig createConfig(String key, Map map)
    {
        // Each part is read by its Class key. An absent key leaves that part null, and a value of
        // the wrong type throws ClassCastException.
        RealizerConfig c = new RealizerConfig(key);
        
        c.shapeConfig = (ShapeRealizerType)map.get(ShapeRealizerType.class);
        
        c.imageConfig = (ImageRealizerType)map.get(ImageRealizerType.class);
        
        c.roundRectConfig = (RoundRectRealizerType)map.get(RoundRectRealizerType.class);
        
        c.panelConfig = (PanelRealizerType)map.get(PanelRealizerType.class);
        
        c.proxyConfig = (ProxyRealizerType)map.get(ProxyRealizerType.class);
        
        c.triangleConfig = (TriangleRealizerType)map.get(TriangleRealizerType.class);
        
        c.diamondConfig = (DiamondRealizerType)map.get(DiamondRealizerType.class);
        
        c.ellipseConfig = (EllipseRealizerType)map.get(EllipseRealizerType.class);
        
        c.borderConfig = (BorderRealizerType)map.get(BorderRealizerType.class);
        
        c.svgConfig = (SvgRealizerType)map.get(SvgRealizerType.class);
        
        c.groupConfig = (GroupRealizerType)map.get(GroupRealizerType.class);
        
        c.labelConfig = (app.table.labels.LabelRealizerType)map.get(app.table.labels.LabelRealizerType.class);
        
        c.tableConfig = (TableRealizerType)map.get(TableRealizerType.class);
        
        c.handlerConfig = (HandlerRealizerType)map.get(HandlerRealizerType.class);
        
        c.listConfig = (ListRealizerType)map.get(ListRealizerType.class);
        
        c.textConfig = (TextRealizerType)map.get(TextRealizerType.class);
        
        c.shapeDefaultConfig = (ShapeDefaultRealizerType)map.get(ShapeDefaultRealizerType.class);
        return c;
    }
    
}
