package com.intellij.ws.http.request.run.console;

import com.intellij.execution.filters.FileHyperlinkRawData;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the error lines of a request run that name where in a request file they happened:
 * {@code <path>:<line>:<column>: <message>}, with line and column counted from 1.
 */
public class HttpRequestErrorFileFilter {
  private static final Pattern ERROR_LINE = Pattern.compile("^(.+?):(\\d+):(\\d+): (.+)$");

  @NotNull
  public static HttpRequestErrorFileFilter getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, HttpRequestErrorFileFilter.class);
  }

  /**
   * The file position and message of an error line, or null for any other line.
   */
  @Nullable
  public ErrorInformation getErrorInformation(@NotNull String line) {
    Matcher matcher = ERROR_LINE.matcher(line);
    if (!matcher.matches()) return null;
    FileHyperlinkRawData position = new FileHyperlinkRawData(matcher.group(1), Integer.parseInt(matcher.group(2)) - 1,
                                                             Integer.parseInt(matcher.group(3)) - 1, 0, matcher.end(3));
    return new ErrorInformation(position, matcher.group(4));
  }

  public static final class ErrorInformation {
    private final FileHyperlinkRawData myPosition;
    private final String myMessage;

    ErrorInformation(@NotNull FileHyperlinkRawData position, @NotNull String message) {
      myPosition = position;
      myMessage = message;
    }

    @NotNull
    public FileHyperlinkRawData getPosition() {
      return myPosition;
    }

    @NotNull
    public String getMessage() {
      return myMessage;
    }
  }
}
