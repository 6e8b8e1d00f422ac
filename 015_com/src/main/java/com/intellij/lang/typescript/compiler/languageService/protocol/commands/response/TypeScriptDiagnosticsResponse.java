package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceResponse;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The errors of files: for each file its diagnostics. */
public class TypeScriptDiagnosticsResponse implements JSLanguageServiceResponse {
  public DiagnosticsResponseInfo[] infos;

  public static class DiagnosticsResponseInfo {
    public LocalFilePath file;
    public DiagnosticsResponseDiagnostics[] diagnostics;
  }

  /** An error: its range (lines and offsets from 1), text, code, category ("error", "warning", "suggestion") and source. */
  public static class DiagnosticsResponseDiagnostics {
    public TypeScriptResponseCommon.Location start;
    public TypeScriptResponseCommon.Location end;
    public String text;
    public int code;
    public String category;
    public String source;
  }
}
