package com.intellij.lang.javascript.flow.lsp;

import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.openapi.project.Project;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The problems that Flow's language server last published for each file of its config's folder, by the file's URI. */
public class FlowJSHighlightingCache {
  private final Project myProject;
  private final FlowJSConfig myConfig;
  private final FlowJSLanguageServerConnector myConnector;
  private final Map<String, List<Diagnostic>> myDiagnostics = new ConcurrentHashMap<>();

  public FlowJSHighlightingCache(@NotNull Project project, @NotNull FlowJSConfig config, @NotNull FlowJSLanguageServerConnector connector) {
    myProject = project;
    myConfig = config;
    myConnector = connector;
  }

  /** A file's problems replace those published for it before. */
  void diagnosticsPublished(@NotNull PublishDiagnosticsParams params) {
    myDiagnostics.put(params.getUri(), List.copyOf(params.getDiagnostics()));
  }

  /** The file's problems last published; none where the server has published none. */
  @NotNull
  public List<Diagnostic> getDiagnostics(@NotNull String uri) {
    return myDiagnostics.getOrDefault(uri, List.of());
  }
}
