// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.impl;

import com.intellij.facet.FacetFinder;

/** The host's facet finder: what FacetFinder.getInstance gives. */
public class FacetFinderImpl extends FacetFinder {
}
