// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.graph.base.DataProvider;

/** Makes data providers of a graph. */
public class DataProviderFactory {
  /** A data provider whose methods a caller overrides. */
  public static class ProviderAdapter implements DataProvider {
  }
}
