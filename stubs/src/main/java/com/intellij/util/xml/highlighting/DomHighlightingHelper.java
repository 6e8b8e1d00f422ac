// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

/** The host's helper for the checks of DOM inspections. */
public class DomHighlightingHelper {
}
