// Stand-in for the host platform: only what the parts call.
package org.cef.browser;

/** A frame of a page. */
public interface CefFrame {
}
