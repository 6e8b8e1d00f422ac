// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.ConfigurableEP;

/** Settings pages made from their registrations. */
public class ConfigurableWrapper {
  /** The page the registration names; the stand-in makes it at once rather than when it is first shown. */
  public static <T> T wrapConfigurable(ConfigurableEP<T> ep) {
    return ep.createConfigurable();
  }
}
