// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssIntegerValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {
}
