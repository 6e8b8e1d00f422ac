/*
 * Keeps named RealizerConfig objects, each holding up to seventeen handlers keyed by their exact
 * class. Callers fill a map from newConfigMap with class-to-handler entries and pass it to
 * addConfig, which copies the handlers into a new RealizerConfig through createConfig and stores
 * it by ID. lookupByType reads one handler back. setRealizerConfig and applyNewConfig attach a
 * config to a RealizerNode and then run applyConfig, which initializes the node, updates it and
 * fires its change notice.
 */
package app.table;

import app.tree.view.ConfigTypeL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry
{
    /**
     * Built in the constructor with ID "DEFAULT" but never put into configs, so lookups by ID only
     * see configs added through addConfig.
     */
    private final RealizerConfig defaultConfig;
    /**
     * Maps each config ID to its RealizerConfig. Being a HashMap, it accepts a null ID, and a
     * repeated ID replaces the earlier entry.
     */
    Map configs;
    /**
     * Read-only view over the key set of configs: it follows later adds and removes, but callers
     * cannot change the map through it.
     */
    Set configNames;
    private static final long lookupKey = CodeTable.combine(
        -8895327235283576315L, -341352376813049292L, null)
        .advance(48112150389451L);

    /**
     * Private, so no code outside this class can create a registry.
     */
    private RealizerConfigRegistry()
    {
        long mask = lookupKey ^ 0x2e51be7effdcL;
        this.defaultConfig = new RealizerConfig("DEFAULT");

        this.configs = new HashMap();
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Returns a new empty mutable map for the caller to fill. addConfig only reads from it and
     * keeps no reference to the map itself.
     */
    public Map newConfigMap()
    {
        return new HashMap();
    }

    /**
     * Replaces any config stored under the same ID. Nodes already pointing at the old object keep
     * it until they are set again.
     */
    public void addConfig(String configID, Map configByType)
    {
        RealizerConfig configObj = createConfig(configID, configByType);
        this.configs.put(configID, configObj);
    }

    /**
     * Matches the class by identity against each of the seventeen handler classes, so a subclass
     * or any other class gives null. An unknown ID also gives null instead of throwing as
     * requireConfig does.
     */
    public Object lookupByType(String configID, Class configTypeClass)
    {
        long mask = lookupKey ^ 0x1b4ec8058409L;
        RealizerConfig configObj = (RealizerConfig)this.configs.get(configID);

        if (configObj == null)
            return null;
        if (configTypeClass == ConfigTypeA.class)
                return configObj.configTypeA;
        if (configTypeClass == ConfigTypeB.class)
                return configObj.configTypeB;
        if (configTypeClass == ConfigTypeC.class)
                return configObj.configTypeC;
        if (configTypeClass == ConfigTypeD.class)
                return configObj.configTypeD;
        if (configTypeClass == ConfigTypeE.class)
                return configObj.configTypeE;
        if (configTypeClass == ConfigTypeF.class)
                return configObj.configTypeF;
        if (configTypeClass == ConfigTypeG.class)
                return configObj.configTypeG;
        if (configTypeClass == ConfigTypeH.class)
                return configObj.configTypeH;
        if (configTypeClass == ConfigTypeI.class)
                return configObj.configTypeI;
        if (configTypeClass == ConfigTypeJ.class)
                return configObj.configTypeJ;
        if (configTypeClass == ConfigTypeK.class)
                return configObj.configTypeK;
        if (configTypeClass == ConfigTypeL.class)
                return configObj.configTypeL;
        if (configTypeClass == ConfigTypeM.class)
                return configObj.configTypeM;
        if (configTypeClass == ConfigTypeN.class)
                return configObj.configTypeN;
        if (configTypeClass == ConfigTypeO.class)
                return configObj.configTypeO;
        if (configTypeClass == ConfigTypeP.class)
                return configObj.configTypeP;
        if (configTypeClass == ConfigTypeQ.class)
            return configObj.configTypeQ;
        return null;
    }

    RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * For an unknown ID, throws IllegalArgumentException with the ID in quotes; for example, ID
     * foo gives a message ending in: does not exist: "foo".
     */
    RealizerConfig requireConfig(String configID) {
        long mask = lookupKey ^ 0x36f5c21fb5bfL;
        RealizerConfig configObject = (RealizerConfig)this.configs.get(configID);

        if (configObject == null) {
            throw new IllegalArgumentException(new StringBuffer()
                .append("Given configuration for GenericNodeRealizer does not exist: \"").append(configID).append('"')
                .toString());
        }
        return configObject;
    }

    /**
     * Compares by reference: if the node already holds this exact config object, nothing is
     * reapplied and no change is fired. An unknown ID throws before the node is touched.
     */
    public void setRealizerConfig(RealizerNode realizer, String configID)
    {
        RealizerConfig config = requireConfig(configID);
        if (realizer.config != config) {
            realizer.config = config;
            applyConfig(realizer);
        }
    }

    public Set getConfigNames()
    {
        return this.configNames;
    }

    /**
     * Removes only the registry entry. Nodes already using that config keep it, and a later
     * requireConfig for that ID throws.
     */
    public void removeConfig(String configID) {
        this.configs.remove(configID);
    }

    /**
     * Runs in a fixed order: the ConfigTypeN handler, when present, initializes the node first,
     * then the node updates from its config, then it fires its change. realizer.config must
     * already be set.
     */
    static void applyConfig(RealizerNode realizer) {
        ConfigTypeN handler = realizer.config.configTypeN;
        if (handler != null) handler.initialize(realizer);
        realizer.updateFromConfig();
        realizer.fireChanged();
    }

    /**
     * Gives the node a config built straight from the map without storing it in configs, so it is
     * absent from getConfigNames and no lookup by ID returns it.
     */
    static void applyNewConfig(RealizerNode realizer, String configID, Map configsByType) {
        realizer.config = createConfig(configID, configsByType);
        applyConfig(realizer);
    }

    /**
     * Fetches each handler under its exact class key. A missing key leaves that slot null, a value
     * of the wrong type throws ClassCastException, and entries for any other class are ignored.
     */
    private static RealizerConfig createConfig(String configID, Map configsByType) {
        long mask = lookupKey ^ 0x6af5f6992e7eL;
        RealizerConfig configObject = new RealizerConfig(configID);

        configObject.configTypeA = ((ConfigTypeA)configsByType.get(ConfigTypeA.class));
        configObject.configTypeB = ((ConfigTypeB)configsByType.get(ConfigTypeB.class));
        configObject.configTypeC = ((ConfigTypeC)configsByType.get(ConfigTypeC.class));
        configObject.configTypeD = ((ConfigTypeD)configsByType.get(ConfigTypeD.class));
        configObject.configTypeE = ((ConfigTypeE)configsByType.get(ConfigTypeE.class));
        configObject.configTypeF = ((ConfigTypeF)configsByType.get(ConfigTypeF.class));
        configObject.configTypeG = ((ConfigTypeG)configsByType.get(ConfigTypeG.class));
        configObject.configTypeH = ((ConfigTypeH)configsByType.get(ConfigTypeH.class));
        configObject.configTypeI = ((ConfigTypeI)configsByType.get(ConfigTypeI.class));
        configObject.configTypeJ = ((ConfigTypeJ)configsByType.get(ConfigTypeJ.class));
        configObject.configTypeK = ((ConfigTypeK)configsByType.get(ConfigTypeK.class));
        configObject.configTypeL = ((ConfigTypeL)configsByType.get(ConfigTypeL.class));
        configObject.configTypeM = ((ConfigTypeM)configsByType.get(ConfigTypeM.class));
        configObject.configTypeN = ((ConfigTypeN)configsByType.get(ConfigTypeN.class));
        configObject.configTypeO = ((ConfigTypeO)configsByType.get(ConfigTypeO.class));
        configObject.configTypeP = ((ConfigTypeP)configsByType.get(ConfigTypeP.class));
        configObject.configTypeQ = ((ConfigTypeQ)configsByType.get(ConfigTypeQ.class));

        return configObject;
    }
}
