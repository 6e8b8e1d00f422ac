// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor;

public interface CssPseudoSelectorDescriptor extends CssElementDescriptor {
}
