// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import java.util.Collection;

public class UrlPathContextProvider {
  public static UrlPathContextProvider supportingSchemes(Collection<String> schemes) {
    return new UrlPathContextProvider();
  }
}
