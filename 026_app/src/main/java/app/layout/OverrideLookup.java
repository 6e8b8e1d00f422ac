package app.layout;

import app.util.LookupAdapter;

/**
 * Returns the override for an object if one exists, else the object itself.
 */
class OverrideLookup extends LookupAdapter {
    //~ Instance fields --------------------------------------------------------

    private final OverrideSource outer;

    //~ Constructors -----------------------------------------------------------

    OverrideLookup(OverrideSource outer) {
        this.outer = outer;
    }

    //~ Methods ----------------------------------------------------------------

    public Object get(Object obj) {
      // Returns the override only if the map exists and holds a non-null entry. Otherwise it
      // returns obj unchanged, so a null mapping never replaces an object.
      if (OverrideSource.overridesOf(outer) != null && OverrideSource.overridesOf(outer).get(obj) != null)
        return OverrideSource.overridesOf(outer).get(obj);
      else
        return obj;
    }
}
