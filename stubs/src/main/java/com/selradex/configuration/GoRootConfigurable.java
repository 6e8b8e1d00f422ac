// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.openapi.options.Configurable;

/** The Go settings page, which holds Go's other pages. */
public class GoRootConfigurable implements Configurable {
}
