/*
 * Counts inspection problems for usage statistics. Each call appends the message template to a
 * file named by a system property, when that property is set. It then reports the template to the
 * statistics collector only the first time a given file path and template pair is seen, while the
 * pair stays in a bounded cache. The cache is static and shared by all callers, and the report
 * itself runs under a single lock.
 */
package com.selradex.inspections.core;

import com.selradex.statistics.errors.GoProgrammingErrorsStatisticsCollector;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class GoInspectionStatisticsReporter {
  /**
   * Holds at most 500 pairs, each for one hour after it was written; once a pair is evicted or
   * expires, the same file and template is reported again.
   */
  private static final Cache<Pair<String, String>, Boolean> ourAlreadyReportedStats = CacheBuilder.newBuilder()
    .maximumSize(500)
    .expireAfterWrite(1, TimeUnit.HOURS)
    .build();
  private static final Object ourReportStatsLock = new Object();
  private static final Logger LOG = Logger.getInstance(GoInspectionStatisticsReporter.class);

  /**
   * This is the name of the system property that holds the reports file path, not a path itself.
   */
  private static final String REPORTS_FILE_PATH = "inspectionReportsFilePath";

  public static void collectStatistics(@NotNull Project project, @NotNull PsiFile file, @NotNull GoInspectionMessage message) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) {
      return;
    }
    String path = virtualFile.getPath();
    String metricID = message.getTemplate();
    // This runs before the duplicate check, so the reports file gets one line per call, repeats
    // included.
    saveReport(metricID);
    // each (file, template) pair is reported only once while it stays in the cache
    Boolean alreadyReported = ourAlreadyReportedStats.asMap().putIfAbsent(Pair.create(path, metricID), true);
    // putIfAbsent returns null when this call inserted the pair, so only that call goes on to
    // report; TRUE means an earlier call already claimed it.
    if (Boolean.TRUE.equals(alreadyReported)) {
      return;
    }
    synchronized (ourReportStatsLock) {
      GoProgrammingErrorsStatisticsCollector.reportInspectionProblem(project, metricID);
    }
  }

  private static void saveReport(@NotNull String metricID) {
    String reportsFile = System.getProperty(REPORTS_FILE_PATH);
    // An unset or empty property turns file writing off; a write failure is logged and does not
    // stop the statistics report.
    if (StringUtil.isNotEmpty(reportsFile)) {
      try {
        FileUtil.appendToFile(new File(reportsFile), metricID + "\n");
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }
}
