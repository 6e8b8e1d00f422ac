// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

/** The root of a dummy holder's tree (text parsed outside of any file). */
public class DummyHolderElement {
}
