// Stand-in for the host platform: only what the parts call.
package com.selradex.statistics.errors;

/** The Go plug-in's lists of what its error statistics may report; the stand-in sends no statistics. */
public class GoStatisticsWhiteListsService {
  public static GoStatisticsWhiteListsService getInstance() {
    return new GoStatisticsWhiteListsService();
  }

  public void init() {
  }
}
