/*
 * Turns the parser's events into a node tree by keeping a stack of open sequences: the template's
 * own sequence at the bottom, a new one pushed for each group or list branch. Closing a group
 * wraps its nodes in one CompositeNode added to the enclosing sequence, and `?` or `!` replace the
 * last node of the current sequence with a wrapper. Lists keep their separator and finished
 * choices on two more stacks pushed and popped together with their sequence. Only the first error
 * is kept; build throws on it, on a failed parse or on any group left open, and runs FollowBuilder
 * on the finished tree.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.template.StatelessTextDecomposition.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the node tree of a URL template from the events of {@link JdbcTemplateParser}: literal text, groups,
 * optional and negated items (which apply to the item before them), parameters and lists. A parameter without a type
 * has the type of its name ({@code {host}} is of type "host").
 */
final class StatelessTextDecompositionBuilder implements JdbcTemplateParser.EventProcessor {
  /**
   * Asked for each parameter type while parsing, so an unknown type is found when the template is
   * built rather than when a URL is read.
   */
  private final TextDecomposition.PatternFactory myPatterns;
  /** The sequences being built: the template's, then one for each open group or list branch. */
  private final Deque<List<Node>> mySequences = new ArrayDeque<>();
  /** The open lists: their separators and the choices built so far. */
  private final Deque<String> mySeparators = new ArrayDeque<>();
  /**
   * Pushed in processListStart and popped in processListFinish together with mySeparators, so the
   * top entries always belong to the innermost open list.
   */
  private final Deque<List<ListChoiceNode>> myChoices = new ArrayDeque<>();
  private String myError;

  private StatelessTextDecompositionBuilder(@NotNull TextDecomposition.PatternFactory patterns) {
    myPatterns = patterns;
    // The template's own sequence; build requires it to be the only one left when parsing ends.
    mySequences.push(new ArrayList<>());
  }

  static @NotNull Node build(@NotNull String template, @NotNull TextDecomposition.PatternFactory patterns)
    throws InvalidTemplateException {
    StatelessTextDecompositionBuilder builder = new StatelessTextDecompositionBuilder(patterns);
    boolean parsed = JdbcTemplateParser.parse(template, builder);
    if (builder.myError != null) throw new InvalidTemplateException(builder.myError);
    // A group left open keeps its sequence on the stack: for "(a" the size is 2, so this throws.
    if (!parsed || builder.mySequences.size() != 1) throw new InvalidTemplateException("Invalid template: " + template);
    Node root = new CompositeNode(builder.mySequences.pop().toArray(new Node[0]));
    // Runs only after the root wraps the whole tree.
    FollowBuilder.buildFollow(root);
    return root;
  }

  @Override
  public void processString(@NotNull String s) {
    add(new TextNode(s));
  }

  @Override
  public void processGroupStart() {
    mySequences.push(new ArrayList<>());
  }

  @Override
  public void processGroupFinish() {
    // The group becomes a single node of the enclosing sequence, so a `?` or `!` right after it
    // applies to the whole group.
    add(new CompositeNode(mySequences.pop().toArray(new Node[0])));
  }

  @Override
  public void processOptionality() {
    // Takes the last node of the innermost sequence; when there is none, an error is recorded and
    // nothing is added.
    Node last = takeLast("?");
    if (last != null) add(new OptionalNode(last));
  }

  @Override
  public void processNegation() {
    Node last = takeLast("!");
    if (last != null) add(new AntiNode(last));
  }

  @Override
  public void processParameter(@Nullable String name, @Nullable String type, @Nullable String defaultValue, @Nullable String configuration) {
    // For {host} the type is "host"; with neither a name nor a type the parameter is dropped
    // without an error.
    String t = type != null ? type : name;
    if (t == null) return;
    Pattern pattern = myPatterns.getPattern(t, configuration, null);
    // Records the error and adds no node; build then throws with this message.
    if (pattern == null) {
      error("Unknown parameter type: " + t);
      return;
    }
    add(new ParameterNode(name, t, defaultValue, configuration, pattern));
  }

  @Override
  public void processError(@NotNull String error) {
    error(error);
  }

  @Override
  public void processListStart(@NotNull String s) {
    mySeparators.push(s);
    myChoices.push(new ArrayList<>());
    mySequences.push(new ArrayList<>());
  }

  @Override
  public void processListBranch() {
    if (myChoices.isEmpty()) return;
    // Closes the current branch as a choice and opens a fresh sequence for the next one; outside a
    // list the event is ignored.
    myChoices.peek().add(new ListChoiceNode(new CompositeNode(mySequences.pop().toArray(new Node[0]))));
    mySequences.push(new ArrayList<>());
  }

  @Override
  public void processListFinish() {
    if (myChoices.isEmpty()) return;
    // The sequence open since the last branch event is dropped and not made a choice; only
    // branches closed by processListBranch become choices.
    mySequences.pop();
    List<ListChoiceNode> choices = myChoices.pop();
    add(new ListNode(new ListChoicesNode(choices.toArray(new ListChoiceNode[0])), mySeparators.pop()));
  }

  private void add(@NotNull Node node) {
    // Always the innermost open sequence: a group's or branch's while one is open, else the
    // template's.
    mySequences.peek().add(node);
  }

  private @Nullable Node takeLast(@NotNull String operator) {
    List<Node> sequence = mySequences.peek();
    // For a template or group starting with "?", records "Nothing before `?`" and returns null.
    if (sequence.isEmpty()) {
      error("Nothing before `" + operator + "`");
      return null;
    }
    return sequence.remove(sequence.size() - 1);
  }

  private void error(@NotNull String error) {
    // Later errors never replace the first.
    if (myError == null) myError = error;
  }
}
