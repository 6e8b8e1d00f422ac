// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** The mode that opens context menus. */
public class PopupMode extends ViewMode {
}
