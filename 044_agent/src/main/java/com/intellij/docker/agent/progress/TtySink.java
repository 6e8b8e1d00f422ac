/*
 * Every print goes through ttyPrint, the one abstract method. The default methods build on it by
 * adding a CR LF line end or by wrapping the text in an ANSI color escape and a reset. wrapNonTty
 * gives a sink for a plain line log, where each text goes to the consumer as it is.
 */
package com.intellij.docker.agent.progress;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * A terminal that text is printed to, in colors where it has them.
 */
public interface TtySink {
  void ttyPrint(@NotNull String ttyText);

  default void ttyPrintln(@NotNull String ttyText) {
    // The line end is CR LF, so the cursor returns to the start of the line as well as moving
    // down.
    ttyPrint(ttyText + "\r\n");
  }

  default void coloredTtyPrint(@NotNull String ttyText, @NotNull Colors color) {
    // The reset after the text ends the color, so later prints come out in the terminal's default
    // color.
    ttyPrint(color.myEscape + ttyText + Colors.RESET);
  }

  default void coloredTtyPrintln(@NotNull String ttyText, @NotNull Colors color) {
    coloredTtyPrint(ttyText, color);
    ttyPrint("\r\n");
  }

  /**
   * A sink for a line-based log without colors: each print is one line.
   */
  static TtySink wrapNonTty(Consumer<String> lineConsumer) {
    // All four methods hand over only the text: the color and the line end are dropped, so
    // ttyPrint and ttyPrintln give the same line.
    return new TtySink() {
      @Override
      public void ttyPrint(@NotNull String ttyText) {
        lineConsumer.accept(ttyText);
      }

      @Override
      public void ttyPrintln(@NotNull String ttyText) {
        lineConsumer.accept(ttyText);
      }

      @Override
      public void coloredTtyPrint(@NotNull String ttyText, @NotNull Colors color) {
        lineConsumer.accept(ttyText);
      }

      @Override
      public void coloredTtyPrintln(@NotNull String ttyText, @NotNull Colors color) {
        lineConsumer.accept(ttyText);
      }
    };
  }

  enum Colors {
    RED("\u001b[31m"),
    GREEN("\u001b[32m"),
    ORANGE("\u001b[33m"),
    BLUE("\u001b[34m");

    private static final String RESET = "\u001b[0m";
    private final String myEscape;

    Colors(String escape) {
      myEscape = escape;
    }
  }
}
