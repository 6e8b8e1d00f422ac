// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssImageValue extends CssPropertyValueImpl {
}
