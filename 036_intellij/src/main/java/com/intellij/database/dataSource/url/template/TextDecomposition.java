package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.template.StatelessTextDecomposition.*;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The decomposition of a text (a JDBC URL) by a template into literal parts and parameters: the parameters' values are
 * read from the text, and setting a value writes the text anew from the template (an optional part is written where a
 * parameter in it has a value, or where it holds none and was in the text read; parts that name no parameter, such as
 * a list of properties, keep the text read).
 */
public final class TextDecomposition {
  /** Gives the pattern that a value of a parameter type matches. */
  public interface PatternFactory {
    /** @return null for a type it does not know */
    @Nullable Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride);
  }

  private final StatelessTextDecomposition myTemplate;
  private final Map<Node, String> myTexts = new HashMap<>();
  private final Map<Node, TextRange> myRanges = new HashMap<>();
  private final Map<String, String> myValues = new HashMap<>();
  private String myText = "";
  private boolean myValid;

  public TextDecomposition(@NotNull StatelessTextDecomposition template) {
    myTemplate = template;
    setText("");
  }

  public @NotNull StatelessTextDecomposition getTemplate() {
    return myTemplate;
  }

  /** Reads the text; where it does not fit the template, no parameter has a value. */
  public void setText(@NotNull String text) {
    myText = text;
    myValues.clear();
    myTexts.clear();
    read();
    if (!myValid) return;
    for (Map.Entry<Node, String> entry : myTexts.entrySet()) {
      if (entry.getKey() instanceof ParameterNode p && p.getName() != null && entry.getValue() != null) {
        myValues.put(p.getName(), entry.getValue());
      }
    }
  }

  public @NotNull String getText() {
    return myText;
  }

  public boolean isValid() {
    return myValid;
  }

  /** The value read or set; null where the parameter is not in the text. */
  public @Nullable String getParameter(@NotNull String name) {
    return myValues.get(name);
  }

  /** Sets the value and writes the text anew. */
  public void setParameter(@NotNull String name, @NotNull String value) {
    if (!myTemplate.getParameters().contains(name)) return;
    myValues.put(name, value);
    myText = write(myTemplate.getNode());
    read();
  }

  public @Nullable TextRange getParameterRange(@NotNull String name) {
    for (Map.Entry<Node, TextRange> entry : myRanges.entrySet()) {
      if (entry.getKey() instanceof ParameterNode p && name.equals(p.getName())) return entry.getValue();
    }
    return null;
  }

  /** The part of the text from where it stops fitting the template; none where it fits. */
  public @NotNull Collection<TextRange> getInvalidRanges() {
    if (myValid) return Collections.emptyList();
    int fit = 0;
    Matcher matcher = myTemplate.getNode().compilePattern().matcher(myText);
    for (int end = myText.length(); end > 0 && fit == 0; end--) {
      matcher.region(0, end);
      if (matcher.matches() || matcher.hitEnd()) fit = end;
    }
    return Collections.singletonList(new TextRange(fit, myText.length()));
  }

  /** Where the text does not fit, the parts last read (such as properties) are kept for writing it anew. */
  private void read() {
    myRanges.clear();
    Matcher matcher = myTemplate.getNode().compilePattern().matcher(myText);
    myValid = matcher.matches();
    if (myValid) {
      myTexts.clear();
      collect(myTemplate.getNode(), 0, matcher);
    }
  }

  /** Records the text of each node that has a group of its own; {@code offset} is the count of groups before it. */
  private void collect(@NotNull Node node, int offset, @NotNull Matcher matcher) {
    boolean own = node instanceof TextNode || node instanceof ParameterNode || node instanceof CompositeNode ||
                  node instanceof ListNode || node instanceof ListChoiceNode && node.getChildren()[0] instanceof OptionalNode;
    if (own) {
      myTexts.put(node, matcher.group(offset + 1));
      if (matcher.start(offset + 1) >= 0) myRanges.put(node, new TextRange(matcher.start(offset + 1), matcher.end(offset + 1)));
    }
    if (node instanceof CompositeNode) {
      int start = offset + 1;
      for (Node child : node.getChildren()) {
        collect(child, start, matcher);
        start += PatternBuilder.countGroups(child.getPattern());
      }
    }
    else if (node instanceof ListChoiceNode || node instanceof OptionalNode) {
      collect(node.getChildren()[0], own ? offset + 1 : offset, matcher);
    }
  }

  private @NotNull String write(@NotNull Node node) {
    if (node instanceof TextNode t) return t.getText();
    if (node instanceof ParameterNode p) {
      String value = p.getName() == null ? myTexts.get(p) : myValues.get(p.getName());
      return value == null ? "" : value;
    }
    if (node instanceof CompositeNode || node instanceof ListChoiceNode) {
      StringBuilder sb = new StringBuilder();
      for (Node child : node.getChildren()) sb.append(write(child));
      return sb.toString();
    }
    if (node instanceof OptionalNode) {
      Node child = node.getChildren()[0];
      Boolean named = hasValue(child);
      boolean present = named != null ? named : myTexts.get(child) != null;
      return present ? write(child) : "";
    }
    if (node instanceof ListNode) {
      String text = myTexts.get(node);
      return text == null ? "" : text;
    }
    return "";
  }

  /** Whether a named parameter under the node has a value; null where the node names none. */
  private @Nullable Boolean hasValue(@NotNull Node node) {
    if (node instanceof ParameterNode p && p.getName() != null) {
      String value = myValues.get(p.getName());
      return value != null && !value.isEmpty();
    }
    if (node instanceof ListNode || node instanceof AntiNode) return null;
    Boolean result = null;
    for (Node child : node.getChildren()) {
      Boolean has = hasValue(child);
      if (has != null) result = (result != null && result) || has;
    }
    return result;
  }
}
