/*
 * Collects everything one request run prints into one shared text buffer. That includes the
 * request id, the response text, notes on saved files, and the output and test results of the
 * response handler's script. The console methods and the handler printer's script writer all
 * append to myText. getText reads it, and getComponent shows it. setResponse and setErrorResponse
 * both print just the presentation's text, and onRequestEnd prints nothing.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.openapi.fileTypes.FileType;

import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The console of one request: it prints the response, where it was saved, and what the response handler printed
 * and tested, as plain text.
 */
public class HttpSingleResponseConsole implements HttpResponseConsole, ExecutionConsole {
  /**
   * A StringBuffer, whose appends are synchronized. Every method below and the script writer
   * append to it.
   */
  private final StringBuffer myText = new StringBuffer();

  private final HttpResponseOutputAdapter myHandlerPrinter = new HttpResponseOutputAdapter() {
    @Override
    public void configureScriptOutput(@NotNull IdeScriptEngine engine) {
      // Script output stays in the writer's own buffer until flush moves it into myText and
      // empties the buffer, so each chunk is appended once. Text that is never flushed is never
      // shown.
      StringWriter out = new StringWriter() {
        @Override
        public void flush() {
          myText.append(getBuffer());
          getBuffer().setLength(0);
        }
      };
      // Standard output and error share one writer, so both land in the console text in the order
      // they are flushed.
      engine.setStdOut(out);
      engine.setStdErr(out);
    }

    @Override
    public void testFinished(@NotNull String testName, @Nullable String failure) {
      // Example: a test named status with failure "expected 200" prints "Test 'status' failed:
      // expected 200". A null failure prints that the test passed.
      myText.append(failure == null ? "Test '" + testName + "' passed\n" : "Test '" + testName + "' failed: " + failure + "\n");
    }
  };

  @Override
  public void onRequestStart(@NotNull String requestId, int size) {
    myText.append(requestId).append('\n');
  }

  @Override
  public void onRequestEnd(@NotNull String requestId) {
  }

  @Override
  public void onRequestIgnored(@NotNull String requestId, @NotNull String message) {
    myText.append(requestId).append('\n').append(message).append('\n');
  }

  @Override
  public void setResponse(@NotNull String requestId, @NotNull HttpResponsePresentation response, @Nullable FileType fileType) {
    myText.append(response.getText()).append('\n');
  }

  @Override
  public void setErrorResponse(@NotNull String requestId, @NotNull HttpResponsePresentation response) {
    myText.append(response.getText()).append('\n');
  }

  @Override
  public void onResponseSaved(@NotNull String requestId, @Nullable String responseFileName) {
    // Nothing is printed when the response was not kept.
    if (responseFileName != null) myText.append("Response file saved.\n> ").append(responseFileName).append('\n');
  }

  @NotNull
  @Override
  public HttpResponseOutputAdapter getResponseHandlerPrinter() {
    return myHandlerPrinter;
  }

  @NotNull
  @Override
  public HttpResponseOutputAdapter getResponseHandlerTestPrinter() {
    // Returns the same printer as above, so handler output and test results interleave in one
    // text.
    return myHandlerPrinter;
  }

  /**
   * What the console printed so far.
   */
  @NotNull
  public String getText() {
    return myText.toString();
  }

  /**
   * The text printed so far, read-only.
   */
  @Override
  public JComponent getComponent() {
    // Each call builds a new text area from the text at that moment. Text appended later does not
    // appear in an area that was already returned.
    JTextArea area = new JTextArea(getText());
    area.setEditable(false);
    return area;
  }
}
