package com.intellij.docker.remote.run.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/** Reads a stream to its end on its own thread, so that a full pipe does not block the writer; the text is read at the end. */
final class InputStreamConsumer {
  private final Thread myThread;
  private final ByteArrayOutputStream myResult = new ByteArrayOutputStream();
  private volatile IOException myError;

  private InputStreamConsumer(@NotNull InputStream stream) {
    myThread = new Thread(() -> {
      try {
        stream.transferTo(myResult);
      }
      catch (IOException e) {
        myError = e;
      }
    }, "Docker stream reader");
    myThread.setDaemon(true);
  }

  static InputStreamConsumer consume(@NotNull InputStream stream) {
    InputStreamConsumer result = new InputStreamConsumer(stream);
    result.myThread.start();
    return result;
  }

  @NotNull
  String wait4Result() throws IOException {
    try {
      myThread.join();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    if (myError != null) throw myError;
    return myResult.toString(StandardCharsets.UTF_8);
  }
}
