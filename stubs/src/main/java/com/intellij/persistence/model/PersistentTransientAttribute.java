// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

public interface PersistentTransientAttribute extends PersistentAttribute {
}
