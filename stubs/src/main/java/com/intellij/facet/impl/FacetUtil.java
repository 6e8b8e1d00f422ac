// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.impl;

/** Helpers of facets. */
public class FacetUtil {
}
