package com.intellij.database.dataSource.validation;

import com.intellij.database.dataSource.DatabaseDriver;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A problem found in a data source or driver, as its settings page shows it: how bad, a text whose
 * {@code <a href="actionN">} links run the text's N-th action, and the fix, if one is offered.
 */
public final class DataSourceProblem {
  private static final Pattern ACTION_HREF = Pattern.compile("href=\"action(\\d+)\"");

  public enum Level { ERROR, WARNING, HINT }

  private final Object myOwner;
  private final @Nullable Object myId;
  private final Level myLevel;
  private final HyperText myText;
  private final @Nullable Object myFix;

  public DataSourceProblem(@NotNull Object owner, @Nullable Object id, @NotNull Level level, @NotNull HyperText text, @Nullable Object fix) {
    myOwner = owner;
    myId = id;
    myLevel = level;
    myText = text;
    myFix = fix;
  }

  /** What the problem is found in: a data source, a driver or a settings page. */
  public @NotNull Object getOwner() {
    return myOwner;
  }

  /** What tells this problem from the owner's others (a page passes its own key). */
  public @Nullable Object getId() {
    return myId;
  }

  public @NotNull Level getLevel() {
    return myLevel;
  }

  public @NotNull HyperText getText() {
    return myText;
  }

  public @Nullable Object getFix() {
    return myFix;
  }

  /**
   * Appends the text with its links pointing into the shared action list: the text's {@code actionN} becomes
   * the number under which its N-th action is added to the list.
   */
  public static void formatText(@NotNull StringBuilder builder, @NotNull List<Object> actions, @Nullable String text, Object @NotNull [] linkActions) {
    if (text == null) return;
    Matcher matcher = ACTION_HREF.matcher(text);
    int last = 0;
    while (matcher.find()) {
      int index = Integer.parseInt(matcher.group(1));
      builder.append(text, last, matcher.start());
      if (index < linkActions.length) {
        builder.append("href=\"action").append(actions.size()).append('"');
        actions.add(linkActions[index]);
      }
      else {
        builder.append(matcher.group());
      }
      last = matcher.end();
    }
    builder.append(text, last, text.length());
  }

  /** The action a link's {@code actionN} names in the shared list, if any. */
  public static @Nullable Object extractAction(@Nullable String description, @NotNull List<Object> actions) {
    if (description == null || !description.startsWith("action")) return null;
    try {
      int index = Integer.parseInt(description.substring("action".length()));
      return index >= 0 && index < actions.size() ? actions.get(index) : null;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DataSourceProblem p)) return false;
    return myOwner.equals(p.myOwner) && Objects.equals(myId, p.myId) && myLevel == p.myLevel && myText.equals(p.myText) &&
           Objects.equals(myFix, p.myFix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myOwner, myId, myLevel, myText);
  }

  /** A problem's title, short and long descriptions (HTML), and the actions their links run, in order. */
  public static final class HyperText {
    private final @Nls String myTitle;
    private final @Nls String myShortDescription;
    private final @Nls String myLongDescription;
    private final Object[] myLinkActions;

    public HyperText(@Nls @NotNull String title, @Nls @NotNull String shortDescription, @Nls @NotNull String longDescription, Object @NotNull ... linkActions) {
      myTitle = title;
      myShortDescription = shortDescription;
      myLongDescription = longDescription;
      myLinkActions = linkActions;
    }

    public @Nls @NotNull String getTitle() {
      return myTitle;
    }

    public @Nls @NotNull String getShortDescription() {
      return myShortDescription;
    }

    public @Nls @NotNull String getLongDescription() {
      return myLongDescription;
    }

    public Object @NotNull [] getLinkActions() {
      return myLinkActions;
    }

    @Override
    public boolean equals(Object o) {
      return this == o || o instanceof HyperText t && myTitle.equals(t.myTitle) && myShortDescription.equals(t.myShortDescription) &&
                          myLongDescription.equals(t.myLongDescription) && Arrays.equals(myLinkActions, t.myLinkActions);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myTitle, myShortDescription, myLongDescription);
    }
  }

  /** A link action: show the settings page of the target (a data source or a driver). */
  public static final class Navigate {
    public final Object target;

    public Navigate(@NotNull Object target) {
      this.target = target;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Navigate n && target.equals(n.target);
    }

    @Override
    public int hashCode() {
      return target.hashCode();
    }
  }

  /** A link action: add the URL template to the driver. */
  public static final class NewUrlTemplate {
    public final DatabaseDriver driver;
    public final String template;

    public NewUrlTemplate(@NotNull DatabaseDriver driver, @NotNull String template) {
      this.driver = driver;
      this.template = template;
    }
  }

  /** A link action: move the focus to the driver's class field. */
  public static final class FocusDriverClass {
    public final DatabaseDriver driver;

    public FocusDriverClass(@NotNull DatabaseDriver driver) {
      this.driver = driver;
    }
  }
}
