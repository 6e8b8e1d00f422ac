// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** How an element of an artifact's layout is shown. */
public class PackagingElementPresentation extends TreeNodePresentation {
}
