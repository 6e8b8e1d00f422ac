// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssMediaFeatureDescriptor extends com.intellij.psi.css.descriptor.CssElementDescriptor {
}
