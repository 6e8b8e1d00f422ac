/*
 * Runs as a privileged action that looks up one named property, preferring the map held by
 * PropertyOverrides.current over System.getProperty.
 */
package com.jetbrains.system.props;

import java.security.PrivilegedAction;
import java.util.Map;

final class PrivilegedPropertyGetter implements PrivilegedAction<Object> {
  final String propertyName;

  PrivilegedPropertyGetter(String propertyName) {
    this.propertyName = propertyName;
  }

  public Object run() {
    int[] guard = FlowGuard.state();
    Map map = (Map)PropertyOverrides.current.get();
    // With no guard state, the whole map (possibly null) is returned instead of one value.
    if (guard == null) {
      return map;
    }
    return map == null ? System.getProperty(this.propertyName) : map.get(this.propertyName);
  }
}
