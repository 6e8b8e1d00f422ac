package com.intellij.ws.http.request.run.console;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a console shows of a response: status, header lines and content, or the error text.
 */
public class HttpResponsePresentation {
  private final String myStatus;
  private final String myHeader;
  private final String myContent;
  private final boolean myInplace;
  private final boolean mySaveCookies;
  private final boolean myError;

  private HttpResponsePresentation(@Nullable String status, @Nullable String header, @NotNull String content,
                                   boolean inplace, boolean saveCookies, boolean error) {
    myStatus = status;
    myHeader = header;
    myContent = content;
    myInplace = inplace;
    mySaveCookies = saveCookies;
    myError = error;
  }

  /**
   * A response; inplace when its content is shown in the console itself, not only in the saved file.
   */
  @NotNull
  public static HttpResponsePresentation createResponse(@Nullable String header, @NotNull String content, @NotNull String status,
                                                        boolean inplace, boolean saveCookies) {
    return new HttpResponsePresentation(status, header, content, inplace, saveCookies, false);
  }

  @NotNull
  public static HttpResponsePresentation createErrorResponse(@NotNull String text) {
    return new HttpResponsePresentation(null, null, text, true, false, true);
  }

  @Nullable
  public String getStatus() {
    return myStatus;
  }

  @Nullable
  public String getHeader() {
    return myHeader;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  public boolean isInplace() {
    return myInplace;
  }

  public boolean isSaveCookies() {
    return mySaveCookies;
  }

  public boolean isError() {
    return myError;
  }

  /**
   * The text a console prints: status line and headers, then the content when it is shown in place.
   */
  @NotNull
  public String getText() {
    if (myError) return myContent;
    StringBuilder text = new StringBuilder(myStatus);
    text.append('\n');
    if (myHeader != null) text.append(myHeader);
    if (myInplace) text.append('\n').append(myContent);
    return text.toString();
  }
}
