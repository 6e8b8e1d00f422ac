// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.facet;

import com.intellij.facet.FacetType;

public class PersistenceFacetType<F, C> extends FacetType<F, C> {
}
