package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

/** An HTML table for a hint or documentation popup: on the popup's background, with at most the rows given. */
public class DisplayHtmlValuesExtractor extends HtmlValuesExtractor {
  private final Color myBackground;
  private final int myLimit;

  public DisplayHtmlValuesExtractor(@NotNull Color background, @NotNull ObjectFormatter formatter) {
    this(background, formatter, Integer.MAX_VALUE);
  }

  public DisplayHtmlValuesExtractor(@NotNull Color background, @NotNull ObjectFormatter formatter, int limit) {
    super(formatter);
    myBackground = background;
    myLimit = limit;
  }

  /** The style that the popup's tables are drawn with, to go before them. */
  public static @NotNull String getHeader() {
    return "<style>table { border-collapse: collapse; } th, td { padding: 1px 4px; text-align: left; vertical-align: top; }" +
           " th { font-weight: bold; }</style>";
  }

  @Override
  protected @NotNull String tableStart() {
    return String.format("<table style=\"background-color: #%02x%02x%02x\">",
                         myBackground.getRed(), myBackground.getGreen(), myBackground.getBlue());
  }

  @Override
  protected int getLimit() {
    return myLimit;
  }
}
