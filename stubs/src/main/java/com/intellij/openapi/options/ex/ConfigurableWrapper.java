// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.ConfigurableEP;

/** Settings pages made from their registrations. */
public class ConfigurableWrapper {
  /** The page the registration names; the stand-in makes it at once rather than when it is first shown. */
  public static <T> T wrapConfigurable(ConfigurableEP<T> ep) {
    return ep.createConfigurable();
  }

  /** The page as that type, or null where it is of another (the stand-in wraps no page, so the page itself). */
  public static <T> T cast(Class<T> type, com.intellij.openapi.options.Configurable configurable) {
    return type.isInstance(configurable) ? type.cast(configurable) : null;
  }
}
