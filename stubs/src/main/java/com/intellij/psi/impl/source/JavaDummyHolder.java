// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

/** The file that holds an element made from text, out of any real file. */
public class JavaDummyHolder extends DummyHolder {
}
