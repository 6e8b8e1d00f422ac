// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor.value;

public class CssNullValue implements CssValueDescriptor {
}
