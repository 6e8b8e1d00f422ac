package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *  Class that handles a collection of named edge drawing profiles.
 */
public final class ProfileRegistry {
    private final EdgeProfile defaultProfile	= new EdgeProfile("DEFAULT");
    Map profiles = new HashMap();
    private static final long KEY = ConstantTable.combine(-8407595967720745393L, -6674210347504578983L, null).advance(104158190408001L);
    /**
     * A live read-only view of the map's keys, so register and unregister show through it and
     * callers cannot change the registry through it.
     */
    Set profileNames = Collections.unmodifiableSet(profiles.keySet());

    /*
     * The default profile uses the default bend handler and path calculator.
     */
    ProfileRegistry() {
        // The default profile gets only the two handlers that register requires, and every other
        // handler stays null.
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
    }

    /*
     * Creates a map holding the default bend handler and path calculator.
     */
    public Map createDefaultHandlers() {
        // Each call creates new instances, so profiles built from separate results never share
        // handler objects.
        Map defaults = new HashMap();
        defaults.put(BendHandler.class, new DefaultBendHandler());
        defaults.put(PathCalculator.class, new DefaultPathCalculator());
        return defaults;
    }

    /**
     * Registers an edge drawing profile under the given key.
     *
     * @param key the key for this profile.
     * @param lookup the map for registering the handlers that make up this profile.
     * @throws IllegalArgumentException if the map holds no PathCalculator or no BendHandler.
     */
    public void register(String key, Map lookup) {
        // Each handler is looked up by its interface's class object, and types missing from the
        // map stay null. A value of the wrong type fails here with a ClassCastException.
        EdgeProfile profile = new EdgeProfile(key);
        profile.painter = (Painter)lookup.get(Painter.class);
        profile.bendPainter = (BendPainter)lookup.get(BendPainter.class);
        profile.arrowPainter = (ArrowPainter)lookup.get(ArrowPainter.class);
        profile.containsTest = (ContainsTest)lookup.get(ContainsTest.class);
        profile.intersectionTest = (IntersectionTest)lookup.get(IntersectionTest.class);
        profile.pathCalculator = (PathCalculator)lookup.get(PathCalculator.class);
        profile.boundsCalculator = (BoundsCalculator)lookup.get(BoundsCalculator.class);
        profile.selectionHandler = (SelectionHandler)lookup.get(SelectionHandler.class);
        profile.creationHandler = (CreationHandler)lookup.get(CreationHandler.class);
        profile.portHandler = (PortHandler)lookup.get(PortHandler.class);
        profile.bendHandler = (BendHandler)lookup.get(BendHandler.class);
        profile.labelHandler = (LabelHandler)lookup.get(LabelHandler.class);
        profile.orthogonalityHandler = (OrthogonalityHandler)lookup.get(OrthogonalityHandler.class);
        profile.initializer = (ProfileInitializer)lookup.get(ProfileInitializer.class);
        profile.copyHandler = (CopyHandler)lookup.get(CopyHandler.class);
        profile.layoutHandler = (LayoutHandler)lookup.get(LayoutHandler.class);
        // These checks run after all lookups but before the put, so a rejected map leaves the
        // registry unchanged.
        if(null == profile.pathCalculator) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if(null == profile.bendHandler) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        // Registering under an existing key replaces the earlier profile.
        profiles.put(key, profile);
    }

    /**
     * Returns the handler of the given type in a registered profile.
     *
     * @param key the key for the profile.
     * @param classType the type for which the handler is looked up.
     * @return the handler, or null if there is no such profile or type.
     */
    public Object lookup(String key, Class classType) {
        // Handler types are matched by class identity, so asking for a subtype of a handler
        // interface returns null.
        EdgeProfile profile = (EdgeProfile)profiles.get(key);
        if(profile == null) {
            return null;
        }
        if(classType == Painter.class) {
            return profile.painter;
        }
        if(classType == BendPainter.class) {
            return profile.bendPainter;
        }
        if(classType == ArrowPainter.class) {
            return profile.arrowPainter;
        }
        if(classType == ContainsTest.class) {
            return profile.containsTest;
        }
        if(classType == IntersectionTest.class) {
            return profile.intersectionTest;
        }
        if(classType == PathCalculator.class) {
            return profile.pathCalculator;
        }
        if(classType == BoundsCalculator.class) {
            return profile.boundsCalculator;
        }
        if(classType == SelectionHandler.class) {
            return profile.selectionHandler;
        }
        if(classType == CreationHandler.class) {
            return profile.creationHandler;
        }
        if(classType == PortHandler.class) {
            return profile.portHandler;
        }
        if(classType == BendHandler.class) {
            return profile.bendHandler;
        }
        if(classType == LabelHandler.class) {
            return profile.labelHandler;
        }
        if(classType == OrthogonalityHandler.class) {
            return profile.orthogonalityHandler;
        }
        if(classType == ProfileInitializer.class) {
            return profile.initializer;
        }
        if(classType == CopyHandler.class) {
            return profile.copyHandler;
        }
        if(classType == LayoutHandler.class) {
            return profile.layoutHandler;
        }
        return null;
    }

    /*
     * Returns the default profile.
     */
    EdgeProfile getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * Applies a profile to the given edge.
     *
     * @param router the edge to configure.
     * @param profileName the name of the profile.
     * @throws IllegalArgumentException if no profile is registered under the name.
     */
    public void apply(ConfigurableEdge router, String profileName) {
        EdgeProfile profile = (EdgeProfile) profiles.get(profileName);
        if(profile == null) {
            throw new IllegalArgumentException();
        }
        // If the edge already holds this exact profile, the method returns before the initializer
        // and refresh run.
        if(ConfigurableEdge.getProfile(router) == profile) {
            return;
        }
        ConfigurableEdge.setProfile(router, profile);
        // The initializer runs only after the profile is set, so it sees the new profile. The
        // refresh comes after it.
        if(ConfigurableEdge.getProfile(router).initializer != null) {
            ConfigurableEdge.getProfile(router).initializer.initialize(router);
        }
        router.refresh();
        if(Flags.enabled) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the set of the names of the registered profiles.
     */
    public Set getProfileNames() {
        // Always returns the same view object, which tracks later changes to the registry.
        return profileNames;
    }

    /**
     * Unregister the profile
     * @param key profile key
     */
    public void unregister(String key) {
        // Removing an unknown key does nothing. Only the map entry goes, and edges that already
        // had this profile applied are not touched here.
        profiles.remove(key);
    }
}
