// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.completion;

public class UriUserLookup extends CssUserLookupBase {
}
