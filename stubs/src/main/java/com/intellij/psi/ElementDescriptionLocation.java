// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Where an element's description is shown. */
public abstract class ElementDescriptionLocation {
}
