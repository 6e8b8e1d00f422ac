/*
 * Keeps a URL text and a map of named parameters in step through a list of stateful URL parsers,
 * of which one is active. setUrl and setParameter only record the new value and mark the state
 * URL_CHANGED or PARAMS_CHANGED through invalidate. commit then picks a parser that accepts the
 * changed side, pushes that side into it, pulls the other side back, and calls validate. The map's
 * keys are fixed at construction, and the read methods assert that the side being read is not
 * stale.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterEditorModel extends UrlEditorModelBase {
  private final Map<String, String> myParameters;
  private final List<JdbcUrlParser> myParsers;
  private final String myName;
  /**
   * Index of the active parser in myParsers. It has meaning only when the list is not empty.
   */
  private int myActive = 0;

  private @NotNull String myUrl = "";

  public ParameterEditorModel(@NotNull String name, @NotNull Collection<StatelessJdbcUrlParser> parsers) {
    // Keys are the parameter names of all parsers, each starting as "". A name shared by several
    // parsers is kept as a single key.
    myParameters = new LinkedHashMap<>(JBIterable.from(parsers).flatten(p -> p.getParameters()).toMap(o -> ""));
    myParsers = new ArrayList<>(parsers.size());
    for (StatelessJdbcUrlParser parser : parsers) {
      myParsers.add(parser.createStateful());
    }
    myName = name;
  }

  @Override
  protected @Nullable StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveParser();
  }

  public boolean commit(@Nullable Object source) {
    // VALID means nothing is pending, so false (no change) is returned without touching the
    // parsers.
    if (getState() == State.VALID) return false; // already committed

    boolean changed = chooseParser();
    changed |= updateActiveParser();
    return validate(changed, source);
  }

  public void setUrl(@NotNull String url) {
    if (myUrl.equals(url)) return;
    invalidate(State.URL_CHANGED);
    myUrl = url;
  }

  @Override
  public void setParameter(@NotNull String param, @NotNull String value) {
    String val = myParameters.get(param);
    // Names outside the initial key set are ignored, and an unchanged value does not invalidate
    // the state.
    if (val == null || val.equals(value)) return;
    invalidate(State.PARAMS_CHANGED);
    myParameters.put(param, value);
  }

  @Nullable JdbcUrlParser getActiveParser() {
    return myParsers.isEmpty() ? null : myParsers.get(myActive);
  }

  private boolean updateActiveParser() {
    if (getActiveParser() == null) {
      // With no parsers, a URL change still counts as a change, but a parameter change does not,
      // because nothing can render parameters into a URL.
      return State.URL_CHANGED == getState();
    }

    boolean changed = false;
    if (getState() == State.PARAMS_CHANGED) {
      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        // Only differing values are pushed into the parser. The URL is then regenerated from the
        // parser.
        if (!entry.getValue().equals(getActiveParser().getParameter(entry.getKey()))) {
          getActiveParser().setParameter(entry.getKey(), entry.getValue());
          changed = true;
        }
      }

      String newUrl = getActiveParser().getUrlText();
      if (!myUrl.equals(newUrl)) {
        myUrl = newUrl;
        changed = true;
      }
    }
    else if (getState() == State.URL_CHANGED) {
      if (!myUrl.equals(getActiveParser().getUrlText())) {
        // After the URL is set tolerantly, every known parameter is read back, and a missing one
        // is stored as "" through notNullize so map values stay non-null.
        getActiveParser().setUrlTextTolerantly(myUrl);
        changed = true;
      }

      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        String newVal = StringUtil.notNullize(getActiveParser().getParameter(entry.getKey()));
        if (!entry.getValue().equals(newVal)) {
          myParameters.put(entry.getKey(), newVal);
          changed = true;
        }
      }
    }
    return changed;
  }

  public @Nullable StatelessJdbcUrlParser getMeaningfulParser(@NotNull String url) {
    for (JdbcUrlParser parser : myParsers) {
      if (parser.isUrlValueValid(url)) return parser;
    }
    return null;
  }

  /**
   * Keeps the active parser if it accepts the changed side. Otherwise it switches to the first
   * other parser, in list order, that accepts it, and returns true only when it switches. If none
   * fits, the active parser stays.
   */
  private boolean chooseParser() {
    if (getActiveParser() == null) return false;
    if (getState() == State.URL_CHANGED) {
      if (getActiveParser().isUrlValueValid(myUrl)) return false;
      for (int i = 0; i < myParsers.size(); i++) {
        if (i != myActive && myParsers.get(i).isUrlValueValid(myUrl)) {
          myActive = i;
          return true;
        }
      }
    }
    else if (getState() == State.PARAMS_CHANGED) {
      if (JdbcUrlParserUtil.areParametersValidFor(getActiveParser(), myParameters)) return false;
      for (int i = 0; i < myParsers.size(); i++) {
        if (i != myActive && JdbcUrlParserUtil.areParametersValidFor(myParsers.get(i), myParameters)) {
          myActive = i;
          return true;
        }
      }
    }
    return false;
  }

  public @NotNull String getUrl() {
    // The URL is stale while parameter edits are pending.
    assert getState() != State.PARAMS_CHANGED;
    return myUrl;
  }

  public boolean isUrlValueValid(@NotNull String value) {
    // With no parsers, every value is accepted.
    if (getActiveParser() == null || getActiveParser().isUrlValueValid(value)) return true;

    for (int i = 0; i < myParsers.size(); i++) {
      if (i != myActive && myParsers.get(i).isUrlValueValid(value)) return true;
    }
    return false;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable String getParameter(@NotNull String param) {
    assert getState() != State.URL_CHANGED;
    return myParameters.get(param);
  }

  public @NotNull Collection<TextRange> getInvalidRanges() {
    return getActiveParser() == null ? Collections.emptyList() : getActiveParser().getInvalidRanges();
  }

  public @Nullable TextRange getParameterRange(@NotNull String param) {
    return getActiveParser() == null ? null : getActiveParser().getParameterRange(param);
  }

  public boolean isParserValid() {
    // Having no parsers counts as valid.
    return getActiveParser() == null || getActiveParser().isValid();
  }
}
