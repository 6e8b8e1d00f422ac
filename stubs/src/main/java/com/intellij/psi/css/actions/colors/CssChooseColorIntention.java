// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.actions.colors;

public class CssChooseColorIntention {
}
