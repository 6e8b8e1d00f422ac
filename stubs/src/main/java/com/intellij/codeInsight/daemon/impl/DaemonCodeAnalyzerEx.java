// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

/** The daemon: the stand-in runs no background analysis, so every file counts as analysed; highlights are those added to a document. */
public class DaemonCodeAnalyzerEx {
  private static final DaemonCodeAnalyzerEx INSTANCE = new DaemonCodeAnalyzerEx();
  private static final java.util.Map<com.intellij.openapi.editor.Document, java.util.List<HighlightInfo>> HIGHLIGHTS = new java.util.WeakHashMap<>();

  public static DaemonCodeAnalyzerEx getInstanceEx(com.intellij.openapi.project.Project project) {
    return INSTANCE;
  }

  public FileStatusMap getFileStatusMap() {
    return new FileStatusMap();
  }

  public boolean isHighlightingAvailable(com.intellij.psi.PsiFile file) {
    return file != null;
  }

  public boolean isErrorAnalyzingFinished(com.intellij.psi.PsiFile file) {
    return true;
  }

  /** Keeps the highlight for the document, where processHighlights finds it. */
  public static synchronized void addHighlight(com.intellij.openapi.editor.Document document, HighlightInfo info) {
    HIGHLIGHTS.computeIfAbsent(document, d -> new java.util.ArrayList<>()).add(info);
  }

  /** Hands the processor each kept highlight of the severity in the range; false once the processor stops. */
  public static boolean processHighlights(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project,
                                          com.intellij.lang.annotation.HighlightSeverity severity, int startOffset, int endOffset,
                                          com.intellij.util.Processor<? super HighlightInfo> processor) {
    java.util.List<HighlightInfo> list;
    synchronized (DaemonCodeAnalyzerEx.class) {
      list = new java.util.ArrayList<>(HIGHLIGHTS.getOrDefault(document, java.util.List.of()));
    }
    for (HighlightInfo info : list) {
      if (info.startOffset > endOffset || info.endOffset < startOffset) continue;
      if (severity != null && info.type.getSeverity(null) != severity) continue;
      if (!processor.process(info)) return false;
    }
    return true;
  }

  /** Highlights the file again; the stand-in's highlighting is made when asked, so there is nothing to drop. */
  public void restart(com.intellij.psi.PsiFile file) {
  }
}
