// Stand-in for the host platform: only what the parts call.
package com.intellij.jpa.facet;

import com.intellij.persistence.facet.PersistenceFacet;

public class JpaFacet implements PersistenceFacet {
}
