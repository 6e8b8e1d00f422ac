// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

/** Search parameters whose scope restricts where the search looks. */
public interface WithScopeRestriction {
}
