// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks.util;

import java.net.URL;
import java.util.Set;

/** The documentation links of beans, read from the resources it gives. */
public interface BeanDocLinksResourceProvider {
  Set<URL> getResources();
}
