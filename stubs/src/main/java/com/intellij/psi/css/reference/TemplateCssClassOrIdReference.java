// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.reference;

public interface TemplateCssClassOrIdReference {
}
