// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.facet;

import com.intellij.persistence.facet.PersistenceFacet;

public class HibernateFacet implements PersistenceFacet {
}
