/*
 * Gives a named URL form backed by a template decomposition: each stateless query passes straight
 * to the decomposition, and createStateful makes a parser for one URL. The stateful parser keeps
 * the same name and decomposition but owns its own TextDecomposition, which reads parameter values
 * from the URL text and writes the text anew when a value is set.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** A URL form that a driver's URL template gives. */
public class StatelessTemplateJdbcUrlParser implements StatelessJdbcUrlParser {
  private final String myName;
  /**
   * Passed unchanged to every Stateful made by createStateful, so all of them share this one
   * object; per-URL state lives only in each Stateful's own TextDecomposition.
   */
  protected final StatelessTextDecomposition myDecomposition;

  public StatelessTemplateJdbcUrlParser(@NotNull String name, @NotNull StatelessTextDecomposition decomposition) {
    myName = name;
    myDecomposition = decomposition;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public boolean isUrlValueValid(@NotNull String url) {
    return myDecomposition.isTextValid(url);
  }

  @Override
  public @NotNull JdbcUrlParser createStateful() {
    // Each call gives a new object with its own TextDecomposition, so two stateful parsers never
    // share URL text or parameter values.
    return new Stateful(myName, myDecomposition);
  }

  @Override
  public boolean isParameterValueValid(@NotNull String key, @NotNull String value) {
    return myDecomposition.isParameterValueValid(key, value);
  }

  @Override
  public @Nullable String getParameterType(@NotNull String key) {
    return myDecomposition.getParameterType(key);
  }

  @Override
  public @Nullable String getParameterDefValue(@NotNull String key) {
    return myDecomposition.getParameterDefValue(key);
  }

  @Override
  public @NotNull Collection<String> getParameters() {
    return myDecomposition.getParameters();
  }

  @Override
  public @Nullable String getParameterConfig(@NotNull String key) {
    return myDecomposition.getParameterConfig(key);
  }

  @Override
  public String toString() {
    return myName;
  }

  /**
   * Extends the stateless class so the type, default and validity queries still go to the shared
   * decomposition, while text and values go to myText.
   */
  private static final class Stateful extends StatelessTemplateJdbcUrlParser implements JdbcUrlParser {
    private final TextDecomposition myText;

    Stateful(@NotNull String name, @NotNull StatelessTextDecomposition decomposition) {
      super(name, decomposition);
      // The TextDecomposition constructor reads the empty text, so until setUrlText is called the
      // URL is "" and holds no values.
      myText = new TextDecomposition(decomposition);
    }

    @Override
    public void setUrlText(@NotNull String url) {
      myText.setText(url);
    }

    @Override
    public void setUrlTextTolerantly(@NotNull String url) {
      // Reads the text the same way setUrlText does; where it does not fit the template, no
      // parameter has a value and getInvalidRanges reports from where the fit stops.
      myText.setText(url);
    }

    @Override
    public @NotNull String getUrlText() {
      return myText.getText();
    }

    @Override
    public boolean isValid() {
      return myText.isValid();
    }

    @Override
    public @NotNull Collection<TextRange> getInvalidRanges() {
      return myText.getInvalidRanges();
    }

    @Override
    public @Nullable TextRange getParameterRange(@NotNull String key) {
      return myText.getParameterRange(key);
    }

    @Override
    public @Nullable String getParameter(@NotNull String key) {
      return myText.getParameter(key);
    }

    @Override
    public void setParameter(@NotNull String key, @NotNull String value) {
      // TextDecomposition ignores a name that is not among the template's parameters; otherwise
      // the URL is written anew from the template and read again.
      myText.setParameter(key, value);
    }
  }
}
