// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** A named query of a persistence model. */
public interface PersistenceQuery {
}
