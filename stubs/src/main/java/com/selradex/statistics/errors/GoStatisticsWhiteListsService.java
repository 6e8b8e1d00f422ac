// Stand-in for the host platform: only what the parts call.
package com.selradex.statistics.errors;

/** The Go plug-in's lists of what its error statistics may report; the stand-in sends no statistics. */
public class GoStatisticsWhiteListsService {
  public static GoStatisticsWhiteListsService getInstance() {
    return new GoStatisticsWhiteListsService();
  }

  public void init() {
  }

  /** The third-party import paths that statistics may name; the stand-in has not loaded the lists, so none. */
  public java.util.Set<String> getImportsSet() {
    return java.util.Set.of();
  }

  /** The standard-library import paths that statistics may name; none loaded here. */
  public java.util.Set<String> getStdImportsSet() {
    return java.util.Set.of();
  }
}
