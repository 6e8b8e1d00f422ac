package com.intellij.ws.http.request.run;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The history log file cannot be used: it is missing, ignored, excluded, or of another file type.
 */
public class HttpRequestInvalidLogFileException extends Exception {
  /**
   * The settings page of file types, where ignored names and file type patterns are set.
   */
  private static final String FILE_TYPES_SETTINGS = "File Types";

  @Nullable private final Runnable myOpenConfiguration;

  public HttpRequestInvalidLogFileException() {
    this(RestClientBundle.message("http.request.history.log.file.invalid"), null);
  }

  private HttpRequestInvalidLogFileException(@NotNull String message, @Nullable Runnable openConfiguration) {
    super(message);
    myOpenConfiguration = openConfiguration;
  }

  /**
   * Opens the settings where the cause can be mended; null where there are none.
   */
  @Nullable
  public Runnable getOpenConfiguration() {
    return myOpenConfiguration;
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createIgnoredLogException(@NotNull Project project, @NotNull String ignoredPath) {
    return new HttpRequestInvalidLogFileException(RestClientBundle.message("http.request.history.log.file.ignored", ignoredPath),
                                                  () -> ShowSettingsUtil.getInstance().showSettingsDialog(project, FILE_TYPES_SETTINGS));
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createExcludedLogException(@NotNull String excludedPath) {
    return new HttpRequestInvalidLogFileException(RestClientBundle.message("http.request.history.log.file.excluded", excludedPath), null);
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createInvalidTypeException(@NotNull Project project, @NotNull FileType fileType) {
    return new HttpRequestInvalidLogFileException(RestClientBundle.message("http.request.history.log.file.wrong.type", fileType.getName()),
                                                  () -> ShowSettingsUtil.getInstance().showSettingsDialog(project, FILE_TYPES_SETTINGS));
  }
}
