// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** An env-entry. */
public interface EnvEntry extends ResourceReference {
}
