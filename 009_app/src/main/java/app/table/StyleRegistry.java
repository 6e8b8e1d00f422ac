/*
 * Keeps RouteSpec objects by name. Each spec is built from a map of component instances keyed by
 * Class objects, which ClassRefCache loads on first use and caches in its static fields.
 * getBindings gives a starter map holding the two components register demands. register builds and
 * checks a spec from such a map. lookup reads one component back. attach installs a named spec on
 * a ClassRefCache instance and resets it. The default spec is kept outside the map, so getNames,
 * lookup and attach never see it.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named route specs.
 */
public final class StyleRegistry
{
    /**
     * Holds a list placer and a default path calculator, set in the constructor. It is reachable
     * only through getDefault.
     */
    private final RouteSpec defaultSpec = new RouteSpec("DEFAULT");
    /**
     * Raw map from spec name to RouteSpec. A later register under the same name replaces the
     * earlier spec.
     */
    Map specsByName;

    private StyleRegistry()
    {
        // use default implementation
        defaultSpec.placementRule = new ListItemPlacer();
        defaultSpec.costModel = new DefaultPathCalculator();
        specsByName = new HashMap();
        // A read-only view of the map's keys, not a copy. It reflects later register and
        // unregister calls, but callers cannot change the registry through it.
        specNames = Collections.unmodifiableSet(specsByName.keySet());
    }

    /**
     * Get new default set of bindings.
     */
    public Map getBindings()
    {
        // Each call returns a new HashMap with new instances, so a caller can add further bindings
        // before passing it to register.
        Map map = new HashMap();
        // The key is loaded once on first use, stored in ClassRefCache's static field, and reused
        // on later calls. Every key expression below follows this pattern.
        map.put(ClassRefCache.placementRuleClass == null? ClassRefCache.placementRuleClass = ClassRefCache.loadClass("b.a.fF") : ClassRefCache.placementRuleClass, new ListItemPlacer());
        map.put(ClassRefCache.costModelClass == null? ClassRefCache.costModelClass = ClassRefCache.loadClass("b.a.jO") : ClassRefCache.costModelClass, new DefaultPathCalculator());
        return map;
    }

    /**
     * A new spec registered under given name.
     * @param bindings bindings of the spec's components to instances
     * @throws IllegalArgumentException if there is no path calculator or no bend handler in the bindings
     */
    public void register(String name, Map bindings)
    {
        // Components with no binding stay null. Only the cost model and placement rule are checked
        // below.
        RouteSpec spec = new RouteSpec(name);
        // An unbound key gives null. A value of the wrong type fails the cast with a
        // ClassCastException before anything is registered.
        spec.queryOptions = (bD)bindings.get(ClassRefCache.queryOptionsClass == null? ClassRefCache.queryOptionsClass = ClassRefCache.loadClass("b.a.bD") : ClassRefCache.queryOptionsClass);
        spec.geometry = (e7)bindings.get(ClassRefCache.geometryClass == null? ClassRefCache.geometryClass = ClassRefCache.loadClass("b.a.e7") : ClassRefCache.geometryClass);
        spec.labelSettings = (e_)bindings.get(ClassRefCache.labelSettingsClass == null? ClassRefCache.labelSettingsClass = ClassRefCache.loadClass("b.a.e_") : ClassRefCache.labelSettingsClass);
        spec.bendSettings = (cW)bindings.get(ClassRefCache.bendSettingsClass == null? ClassRefCache.bendSettingsClass = ClassRefCache.loadClass("b.a.cW") : ClassRefCache.bendSettingsClass);
        spec.routerMode = (bp)bindings.get(ClassRefCache.routerModeClass == null? ClassRefCache.routerModeClass = ClassRefCache.loadClass("b.a.bp") : ClassRefCache.routerModeClass);
        spec.costModel = (jO)bindings.get(ClassRefCache.costModelClass == null? ClassRefCache.costModelClass = ClassRefCache.loadClass("b.a.jO") : ClassRefCache.costModelClass);
        spec.obstacleSet = (O)bindings.get(ClassRefCache.obstacleSetClass == null? ClassRefCache.obstacleSetClass = ClassRefCache.loadClass("b.a.O") : ClassRefCache.obstacleSetClass);
        spec.obstacleTest = (iG)bindings.get(ClassRefCache.obstacleTestClass == null? ClassRefCache.obstacleTestClass = ClassRefCache.loadClass("b.a.iG") : ClassRefCache.obstacleTestClass);
        spec.directionPolicy = (jB)bindings.get(ClassRefCache.directionPolicyClass == null? ClassRefCache.directionPolicyClass = ClassRefCache.loadClass("b.a.jB") : ClassRefCache.directionPolicyClass);
        spec.searchPolicy = (db)bindings.get(ClassRefCache.searchPolicyClass == null? ClassRefCache.searchPolicyClass = ClassRefCache.loadClass("b.a.db") : ClassRefCache.searchPolicyClass);
        spec.placementRule = (fF)bindings.get(ClassRefCache.placementRuleClass == null? ClassRefCache.placementRuleClass = ClassRefCache.loadClass("b.a.fF") : ClassRefCache.placementRuleClass);
        spec.termination = (ie)bindings.get(ClassRefCache.terminationClass == null? ClassRefCache.terminationClass = ClassRefCache.loadClass("b.a.ie") : ClassRefCache.terminationClass);
        spec.snapping = (lZ)bindings.get(ClassRefCache.snappingClass == null? ClassRefCache.snappingClass = ClassRefCache.loadClass("b.a.lZ") : ClassRefCache.snappingClass);
        spec.corridor = (iL)bindings.get(ClassRefCache.corridorClass == null? ClassRefCache.corridorClass = ClassRefCache.loadClass("b.a.iL") : ClassRefCache.corridorClass);
        spec.portPolicy = (jA)bindings.get(ClassRefCache.portPolicyClass == null? ClassRefCache.portPolicyClass = ClassRefCache.loadClass("b.a.jA") : ClassRefCache.portPolicyClass);
        spec.heuristic = (j_)bindings.get(ClassRefCache.heuristicClass == null? ClassRefCache.heuristicClass = ClassRefCache.loadClass("b.a.j_") : ClassRefCache.heuristicClass);
        // Both checks run after all fields are read, and the put comes last. A failing map
        // therefore leaves the registry unchanged.
        if(spec.costModel == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if(spec.placementRule == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        specsByName.put(name, spec);
    }

    /**
     * Remove spec from registry.
     */
    public void unregister(String name)
    {
        // A name that is not registered is ignored.
        specsByName.remove(name);
    }

    public Set getNames()
    {
        // Returns the same live view on every call.
        return specNames;
    }

    /**
     * Installs the spec registered under the given name on the given cache.
     * @param specName the key in the registry map
     * @throws IllegalArgumentException if no spec is registered under that name
     */
    public void attach(ClassRefCache c, String specName)
    {
        // Only specs from the map can be attached; the default spec is not in it.
        RouteSpec spec = (RouteSpec)specsByName.get(specName);
        if(spec == null)
            throw new IllegalArgumentException();
        // Specs are compared by identity. Attaching the spec already installed returns before
        // activation and reset, so these run only on a real change.
        if(ClassRefCache.specOf(c) == spec)
            return;
        try
        {
            // setSpec must come first, because the next line reads the corridor back through
            // specOf. The corridor is activated before reset runs.
            ClassRefCache.setSpec(c, spec);
            if(ClassRefCache.specOf(c).corridor != null)
                ClassRefCache.specOf(c).corridor.activate(c);
            c.reset();
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        if(Graph.traceEnabled)
            throw new IllegalArgumentException();
    }

    /**
     * Returns the instance bound to the given interface in the named spec.
     * @return null if none there
     */
    public Object lookup(String specName, Class interface_)
    {
        // An unknown name gives null here, whereas attach throws for it.
        RouteSpec spec = (RouteSpec)specsByName.get(specName);
        if(spec == null)
            return null;
        // Keys are compared by identity, so only the exact Class used as a binding key matches.
        // For example, a subclass or any other class falls through every test and gets null.
        if(interface_ == (ClassRefCache.queryOptionsClass == null? ClassRefCache.queryOptionsClass = ClassRefCache.loadClass("b.a.bD") : ClassRefCache.queryOptionsClass))
            return spec.queryOptions;
        if(interface_ == (ClassRefCache.geometryClass == null? ClassRefCache.geometryClass = ClassRefCache.loadClass("b.a.e7") : ClassRefCache.geometryClass))
            return spec.geometry;
        if(interface_ == (ClassRefCache.labelSettingsClass == null? ClassRefCache.labelSettingsClass = ClassRefCache.loadClass("b.a.e_") : ClassRefCache.labelSettingsClass))
            return spec.labelSettings;
        if(interface_ == (ClassRefCache.bendSettingsClass == null? ClassRefCache.bendSettingsClass = ClassRefCache.loadClass("b.a.cW") : ClassRefCache.bendSettingsClass))
            return spec.bendSettings;
        if(interface_ == (ClassRefCache.routerModeClass == null? ClassRefCache.routerModeClass = ClassRefCache.loadClass("b.a.bp") : ClassRefCache.routerModeClass))
            return spec.routerMode;
        if(interface_ == (ClassRefCache.costModelClass == null? ClassRefCache.costModelClass = ClassRefCache.loadClass("b.a.jO") : ClassRefCache.costModelClass))
            return spec.costModel;
        if(interface_ == (ClassRefCache.obstacleSetClass == null? ClassRefCache.obstacleSetClass = ClassRefCache.loadClass("b.a.O") : ClassRefCache.obstacleSetClass))
            return spec.obstacleSet;
        if(interface_ == (ClassRefCache.obstacleTestClass == null? ClassRefCache.obstacleTestClass = ClassRefCache.loadClass("b.a.iG") : ClassRefCache.obstacleTestClass))
            return spec.obstacleTest;
        if(interface_ == (ClassRefCache.directionPolicyClass == null? ClassRefCache.directionPolicyClass = ClassRefCache.loadClass("b.a.jB") : ClassRefCache.directionPolicyClass))
            return spec.directionPolicy;
        if(interface_ == (ClassRefCache.searchPolicyClass == null? ClassRefCache.searchPolicyClass = ClassRefCache.loadClass("b.a.db") : ClassRefCache.searchPolicyClass))
            return spec.searchPolicy;
        if(interface_ == (ClassRefCache.placementRuleClass == null? ClassRefCache.placementRuleClass = ClassRefCache.loadClass("b.a.fF") : ClassRefCache.placementRuleClass))
            return spec.placementRule;
        if(interface_ == (ClassRefCache.terminationClass == null? ClassRefCache.terminationClass = ClassRefCache.loadClass("b.a.ie") : ClassRefCache.terminationClass))
            return spec.termination;
        if(interface_ == (ClassRefCache.snappingClass == null? ClassRefCache.snappingClass = ClassRefCache.loadClass("b.a.lZ") : ClassRefCache.snappingClass))
            return spec.snapping;
        if(interface_ == (ClassRefCache.corridorClass == null? ClassRefCache.corridorClass = ClassRefCache.loadClass("b.a.iL") : ClassRefCache.corridorClass))
            return spec.corridor;
        if(interface_ == (ClassRefCache.portPolicyClass == null? ClassRefCache.portPolicyClass = ClassRefCache.loadClass("b.a.jA") : ClassRefCache.portPolicyClass))
            return spec.portPolicy;
        if(interface_ == (ClassRefCache.heuristicClass == null? ClassRefCache.heuristicClass = ClassRefCache.loadClass("b.a.j_") : ClassRefCache.heuristicClass))
            return spec.heuristic;
        return null;
    }

    /**
     * The spec holding the default components.
     */
    RouteSpec getDefault()
    {
        // Package-private access to the spec built in the constructor.
        return defaultSpec;
    }

    Set specNames;

}
