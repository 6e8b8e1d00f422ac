/*
 * Keeps one editor model per named group of JDBC URL parsers, plus a final parser-less "URL only"
 * group, and tracks which group is active. The URL string is synced with the active group's
 * parameters. setUrl and setParameter only mark the state as changed. commit then reconciles the
 * two: it may pick a group that accepts the new URL, lets that group rebuild its URL, and adopts
 * the result. Group selection, assign and URL-only switching move the URL or the parameter values
 * between groups so user input survives a change of syntax.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlEditorModel extends UrlEditorModelBase {
  private final List<ParameterEditorModel> myGroups;
  /**
   * Index into myGroups; myPrevActive holds the index that was active at the last commit.
   */
  private int myActive;
  private String myUrl = "";
  private int myPrevActive;
  /**
   * True until the first commit, and again after leaving URL-only mode; while set, commit may pick
   * a group from the URL even though the user chose one.
   */
  private boolean myColdStart = true;

  public UrlEditorModel(@NotNull Collection<StatelessJdbcUrlParser> parsers) {
    // A linked multimap keeps first-seen name order, and parsers sharing a name fall into one
    // group.
    MultiMap<String, StatelessJdbcUrlParser> groups = MultiMap.createLinked();
    for (StatelessJdbcUrlParser parser : parsers) {
      groups.putValue(parser.getName(), parser);
    }
    myGroups = new ArrayList<>(groups.keySet().size());
    for (String name : groups.keySet()) {
      myGroups.add(new ParameterEditorModel(name, groups.get(name)));
    }
    // the last group is always the parser-less "URL only" one
    myGroups.add(new ParameterEditorModel("URL only", Collections.emptyList()));
    // Uses the group named "default" if there is one, else index 0.
    myActive = myPrevActive = getDefaultIdx();
  }

  public void setUrl(@NotNull String url) {
    if (myUrl.equals(url)) {
      return;
    }
    invalidate(State.URL_CHANGED);
    myUrl = url;
  }

  @NotNull
  private ParameterEditorModel getActiveGroup() {
    return myGroups.get(myActive);
  }

  @Override
  public void setParameter(@NotNull String key, @NotNull String value) {
    getActiveGroup().setParameter(key, value);
    if (getActiveGroup().getState() == State.PARAMS_CHANGED) {
      invalidate(State.PARAMS_CHANGED);
    }
  }

  public boolean commit(@Nullable Object ctx) {
    // Nothing pending and no group switch since the last commit, so there is nothing to announce.
    if (getState() == State.VALID && myPrevActive == myActive) {
      assert getActiveGroup().getState() == State.VALID;
      return false;
    }
    boolean reannounce = false;
    if (getState() == State.URL_CHANGED) {
      // A group chosen by the user since the last commit is kept, so that manual choice is not
      // overridden by the URL.
      if (myPrevActive == myActive || myColdStart) {
        reannounce = chooseGroup();
      }
      getActiveGroup().setUrl(myUrl);
    }
    reannounce |= getActiveGroup().commit(ctx);
    // The group may normalise or rebuild the URL from its parameters; the model adopts that text
    // and reports the change.
    if (!myUrl.equals(getActiveGroup().getUrl())) {
      reannounce = true;
      myUrl = getActiveGroup().getUrl();
    }
    reannounce |= myPrevActive != myActive;
    myPrevActive = myActive;
    myColdStart = false;
    return validate(reannounce, ctx);
  }

  @Nullable
  public StatelessJdbcUrlParser getMeaningfulParser() {
    // In URL-only mode there is no active parser, so each group, the empty last one included, is
    // asked for a parser that fits the URL; the first hit wins.
    if (!isUrlOnly()) return getCurrentParser();
    for (ParameterEditorModel parser : myGroups) {
      StatelessJdbcUrlParser meaningfulParser = parser.getMeaningfulParser(getUrl());
      if (meaningfulParser != null) return meaningfulParser;
    }
    return null;
  }

  private boolean chooseGroup() {
    // After the first commit, a group that still accepts the URL is kept; on cold start every
    // group competes.
    if (!myColdStart && getActiveGroup().isUrlValueValid(myUrl)) {
      return false;
    }
    // The bound skips the last, "URL only" group. Outside cold start, the active group was already
    // rejected above, so it is skipped. Returns true only when the index changes or it is cold
    // start.
    for (int i = 0; i + 1 < myGroups.size(); ++i) {
      ParameterEditorModel parser = myGroups.get(i);
      if ((myColdStart || i != myActive) && parser.isUrlValueValid(myUrl)) {
        myActive = i;
        return true;
      }
    }
    return false;
  }

  @NotNull
  public String getUrl() {
    // After a parameter edit the URL is stale until commit rebuilds it.
    assert getState() != State.PARAMS_CHANGED;
    return myUrl;
  }

  public int getActiveGroupId() {
    return myActive;
  }

  @NotNull
  public String getGroupName(int idx) {
    return myGroups.get(idx).getName();
  }

  @Nullable
  @Override
  public String getParameter(@NotNull String key) {
    return getActiveGroup().getParameter(key);
  }

  @Override
  @Nullable
  protected StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveGroup();
  }

  public int getGroupsCount() {
    return myGroups.size();
  }

  @NotNull
  public StatelessParametersHolder getGroup(int idx) {
    return myGroups.get(idx);
  }

  private boolean isValidUrlValue(@NotNull String url) {
    if (!isUrlOnly() && getActiveGroup().isUrlValueValid(url)) {
      return true;
    }
    // True if any parser-backed group other than the active one accepts the URL; the active one
    // was checked first.
    for (int i = 0; i + 1 < myGroups.size(); ++i) {
      ParameterEditorModel parser = myGroups.get(i);
      if (i != myActive && parser.isUrlValueValid(url)) {
        return true;
      }
    }
    return false;
  }

  public void assign(@NotNull UrlEditorModel source) {
    String url = source.getUrl();
    // When the source URL fits no group here but the source has a valid parser, its parameters are
    // moved into a group that holds all of them, rather than copying a URL this model could not
    // parse.
    if (!isValidUrlValue(url) && !source.isUrlOnly() && source.isParserValid()) {
      int newGroup = -1;
      for (int i = 0; i < myGroups.size(); ++i) {
        ParameterEditorModel parser = myGroups.get(i);
        if (commonParameters(source, parser, true)) {
          newGroup = i;
          break;
        }
      }
      if (newGroup == -1) {
        setUrl(url);
      }
      else {
        myActive = newGroup;
        transferParameters(source, this);
      }
    }
    else {
      setUrl(url);
    }
  }

  /**
   * With ret true, returns true only if the parser has every non-empty source parameter. With ret
   * false, returns true if it shares any. A source with SID against a parser with service, or the
   * reverse, counts as a mismatch for "all" and as an overlap for "any". Example: source {host=a,
   * SID=x} against parser {host, service}: ret true gives false, ret false gives true.
   */
  private static boolean commonParameters(@NotNull ParametersHolder source, @NotNull StatelessParametersHolder parser, boolean ret) {
    Collection<String> parserParams = new HashSet<>(parser.getParameters());
    for (String param : source.getParameters()) {
      if (StringUtil.isEmpty(source.getParameter(param))) {
        continue;
      }
      boolean sidService = "SID".equals(param) && parserParams.contains("service") || "service".equals(param) && parserParams.contains("SID");
      if (parserParams.contains(param) != ret || sidService) {
        return !ret;
      }
    }
    return ret;
  }

  /**
   * Null values are skipped. SID and service are mirrored into each other, so a target group that
   * uses either name receives the value. Each setParameter goes to the active group and may
   * invalidate.
   */
  private static void transferParameters(@NotNull ParametersHolder source, @NotNull UrlEditorModel target) {
    for (String param : source.getParameters()) {
      String value = source.getParameter(param);
      if (value == null) {
        continue;
      }
      target.setParameter(param, value);
      if ("SID".equals(param)) {
        target.setParameter("service", value);
      }
      if ("service".equals(param)) {
        target.setParameter("SID", value);
      }
    }
  }

  @NotNull
  public Collection<TextRange> getInvalidRanges() {
    return getActiveGroup().getInvalidRanges();
  }

  @Nullable
  public TextRange getParameterRange(@NotNull String key) {
    return getActiveGroup().getParameterRange(key);
  }

  public void selectGroup(int group) {
    if (myActive == group) return;
    ParameterEditorModel newParser = myGroups.get(group);
    ParameterEditorModel oldParser = getActiveGroup();
    myActive = group;
    // The URL is handed over when the new group can parse it or shares no parameter with the old
    // one. Otherwise the old group's values are copied, so input survives a change of URL syntax.
    // Because the active index now differs from myPrevActive, the next commit keeps this group.
    if (newParser.isUrlValueValid(myUrl) || !commonParameters(oldParser, newParser, false)) {
      newParser.setUrl(myUrl);
      invalidate(State.URL_CHANGED);
    }
    else {
      transferParameters(oldParser, this);
    }
  }

  public boolean isParserValid() {
    return getActiveGroup().isParserValid();
  }

  @Nullable
  public StatelessJdbcUrlParser getCurrentParser() {
    return getActiveGroup().getActiveParser();
  }

  public boolean isUrlOnly() {
    return myActive + 1 == myGroups.size();
  }

  public void setUrlOnly(boolean isUrlOnly) {
    if (isUrlOnly == isUrlOnly()) return;
    selectGroup(isUrlOnly ? (myGroups.size() - 1) : getDefaultIdx());
    // Leaving URL-only mode sets cold start, so the next commit may switch from the default group
    // to one that accepts the URL.
    myColdStart = !isUrlOnly;
  }

  private int getDefaultIdx() {
    for (int i = 0; i < myGroups.size(); ++i) {
      if (myGroups.get(i).getName().equals("default")) {
        return i;
      }
    }
    return 0;
  }
}
