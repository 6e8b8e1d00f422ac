/*
 * Turns two hand-written server diagnostics into the IDE's error objects. It checks their
 * zero-based positions, and it checks that the default compiler service offers only the
 * comment-suppression fix for the error and none for the suggestion. A second case confirms that a
 * file with no disk copy gets no merging with server completion.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.Gson;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.languageService.codeFixes.TypeScriptSuppressByCommentFix;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptDiagnosticsResponse;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptServerServiceImplTest {
  @BeforeAll
  static void load() throws Exception {
    // Fails the whole class before any case runs if a load report lists failures, using the
    // report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: the server's diagnostics become the file's errors (places from 0), and an error the server cannot fix gets the ts-ignore fix only. */
  @Test
  void diagnosticsBecomeErrorsWithTheirFixes() {
    Project project = host.Registry.project();
    TypeScriptCompilerService service = TypeScriptCompilerService.getDefaultService(project);
    // The default service must be the single entry in the registered list, so lookups by either
    // route agree.
    assertEquals(List.of(service), TypeScriptCompilerService.getAll(project), "the registered provider gives the service");

    // The JSON has unquoted keys and single-quoted strings, which Gson's default reader accepts.
    // It holds an error with code 2322 and a suggestion with code 6133, in that order.
    TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[] diagnostics = new Gson().fromJson(
      "[{start: {line: 1, offset: 5}, end: {line: 1, offset: 6}, text: 'Type string is not assignable', code: 2322, category: 'error'}," +
      " {start: {line: 1, offset: 1}, end: {line: 1, offset: 4}, text: 'unused', code: 6133, category: 'suggestion'}]",
      TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[].class);
    List<JSAnnotationError> errors = TypeScriptServerServiceImpl.parseDiagnosticsForFile("/p/a.ts", diagnostics);
    TypeScriptLanguageServiceAnnotationResult error = (TypeScriptLanguageServiceAnnotationResult)errors.get(0);
    assertEquals(List.of(0, 4, 0, 5, 2322, "/p/a.ts"),
                 List.of(error.getLine(), error.getColumn(), error.getEndLine(), error.getEndColumn(), error.getErrorCode(),
                         error.getAbsoluteFilePath()));

    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, "let a: number = 'x';\n");
    // Offset 4 is the `a` in `let a`, the same place the converted error points to.
    var fixes = List.copyOf(service.getServiceFixes(file, file.findElementAt(4), error));
    assertEquals(1, fixes.size());
    assertInstanceOf(TypeScriptSuppressByCommentFix.class, fixes.get(0));
    // The second error comes from the suggestion diagnostic, so no ts-ignore is expected for it.
    assertTrue(service.getServiceFixes(file, file.findElementAt(0), errors.get(1)).isEmpty(), "a suggestion gets no ts-ignore");
  }

  /** A file made in memory has no file on disk: its completion falls back to the IDE's own. */
  @Test
  void inMemoryFileFallsBackToOwnCompletion() {
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, "let a = 1;\n");
    // NON means the server's completions are not merged in; the file was created from text and has
    // no backing file on disk.
    assertEquals(TypeScriptCompilerService.CompletionMergeStrategy.NON, TypeScriptCompilerService.getDefaultService(project)
      .getCompletionMergeStrategy(new CompletionParameters(), file, file.findElementAt(4)));
  }
}
