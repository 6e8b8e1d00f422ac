/*
 * Represents a parsed text template as a tree of nodes, each carrying the regular expression it
 * matches and a count of the groups in that expression, built bottom-up so every parent's pattern
 * is assembled from its children's. StatelessTextDecomposition wraps the root in a ListChoiceNode,
 * indexes named parameter nodes by name, and answers whole-text and per-parameter validation by
 * compiling those patterns. FollowBuilder is a separate pass over a finished tree: it computes
 * first sets, follow sets and nullability per node, then stores on each node an incremental
 * pattern and a recover pattern that end in a lookahead on what may come next.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Holds the root node and a name-to-parameter index; both are fixed in the constructor, so every
 * query is a read against them.
 */
public final class StatelessTextDecomposition implements StatelessParametersHolder {
  private final ListChoiceNode myNode;
  /**
   * Insertion-ordered, so getParameters lists names in the pre-order in which findParameters meets
   * them, parents before children and left to right.
   */
  private final Map<String, ParameterNode> myParameters;

  /**
   * Parsing is delegated to StatelessTextDecompositionBuilder; the parsed root is then wrapped and
   * scanned, so a duplicate parameter name surfaces here as InvalidTemplateException.
   */
  public static StatelessTextDecomposition build(@NotNull String template, @NotNull TextDecomposition.PatternFactory patterns) throws InvalidTemplateException {
    return new StatelessTextDecomposition(StatelessTextDecompositionBuilder.build(template, patterns));
  }

  private StatelessTextDecomposition(@NotNull Node node) throws InvalidTemplateException {
    // Wrapping adds an extra matching group only when the parsed root is an OptionalNode;
    // otherwise the child's pattern is reused as is.
    myNode = new ListChoiceNode(node);
    myParameters = new LinkedHashMap<String, ParameterNode>();
    // Must run after myParameters is created, since findParameters fills it.
    findParameters(myNode);
  }

  public ListChoiceNode getNode() {
    return myNode;
  }

  public boolean isTextValid(@NotNull String text) {
    // The pattern is compiled anew on every call, and matches() requires the whole text to fit,
    // not just a prefix.
    Matcher matcher = myNode.compilePattern().matcher(text);
    return matcher.matches();
  }

  /**
   * Depth-first pre-order walk. Parameter nodes with a null name are not indexed but their
   * children are still walked; a second node with an already indexed name throws, after put has
   * already replaced the earlier entry.
   */
  private void findParameters(@NotNull Node node) throws InvalidTemplateException {
    ParameterNode pn = ObjectUtils.tryCast(node, ParameterNode.class);
    if (pn != null && pn.getName() != null) {
      if (null != myParameters.put(pn.getName(), pn)) {
        throw new InvalidTemplateException("Duplicate parameter: " + pn.getName());
      }
    }

    for (Node n : node.getChildren()) {
      findParameters(n);
    }
  }

  @Override
  public boolean isParameterValueValid(@NotNull String key, @NotNull String value) {
    // Unknown keys are reported as invalid rather than throwing; a known key must match its node's
    // pattern in full, which is the parameter's regex wrapped in a matching group.
    ParameterNode n = myParameters.get(key);
    if (n == null) {
      return false;
    }
    return n.compilePattern().matcher(value).matches();
  }

  @Override
  @Nullable
  public String getParameterType(@NotNull String key) {
    ParameterNode n = myParameters.get(key);
    return n == null ? null : n.getType();
  }

  @Override
  @Nullable
  public String getParameterDefValue(@NotNull String key) {
    ParameterNode n = myParameters.get(key);
    return n == null ? null : n.getDefValue();
  }

  @Override
  @NotNull
  public Collection<String> getParameters() {
    // Returns the key set of the index itself, in template order.
    return myParameters.keySet();
  }

  @TestOnly
  @NotNull
  public String getPattern() {
    return myNode.getPattern();
  }

  @Override
  @Nullable
  public String getParameterConfig(@NotNull String key) {
    ParameterNode n = myParameters.get(key);
    return n == null ? null : n.getConfiguration();
  }

  /**
   * Base of the template tree. Pattern, group count, children and early-matchability are fixed at
   * construction; the incremental and recover patterns are assigned later, only by FollowBuilder.
   */
  public abstract static class Node {
    public enum NodeType {TEXT, OPTIONAL, COMPOSITE, PARAMETER, PROPERTIES}
    protected final static Node[] NO_CHILDREN = new Node[0];

    private final Node[] children;
    private final String myPattern;
    /**
     * Stays null until FollowBuilder.buildFollow has been run on a tree containing this node; the
     * same holds for myRecoverPattern.
     */
    private String myIncrementalPattern;
    private String myRecoverPattern;
    /**
     * Number of groups inside myPattern, which parents add up when they concatenate or repeat
     * child patterns.
     */
    private final int myContainingGroups;
    private final boolean myEarlyMatchable;

    public Node(@NotNull Node[] children, @NotNull String pattern, int groups, boolean earlyMatchable) {
      this.children = children;
      myPattern = pattern;
      myContainingGroups = groups;
      myEarlyMatchable = earlyMatchable;
    }

    public boolean isEarlyMatchable() {
      return myEarlyMatchable;
    }

    @NotNull
    public Node[] getChildren() {
      return children;
    }

    @NotNull
    public String getPattern() {
      return myPattern;
    }

    @NotNull
    public Pattern compilePattern() {
      return PatternBuilder.compile(getPattern());
    }

    @NotNull
    public String getIncrementalPattern() {
      return myIncrementalPattern;
    }

    public int getContainingGroups() {
      return myContainingGroups;
    }

    private void setIncrementalPattern(String s) {
      myIncrementalPattern = s;
    }

    @NotNull
    public String getRecoverPattern() {
      return myRecoverPattern;
    }

    /**
     * Like compilePattern, this compiles on each call, and needs FollowBuilder to have set the
     * stored string first.
     */
    @NotNull
    public Pattern compileIncrementalPattern() {
      return PatternBuilder.compile(getIncrementalPattern());
    }

    @NotNull
    public Pattern compileRecoverPattern() {
      return PatternBuilder.compile(getRecoverPattern());
    }

    private void setRecoverPattern(String s) {
      myRecoverPattern = s;
    }
  }

  public static class TextNode extends Node {
    private final String myText;


    public TextNode(@NotNull String t) {
      // The literal text is quoted so regex metacharacters in it match themselves, then wrapped in
      // one matching group, hence the group count of 1.
      super(NO_CHILDREN, PatternBuilder.build(t).quote().matchingGroup().toString(), 1, true);
      myText = t;
    }

    @NotNull
    public String getText() {
      return myText;
    }
  }

  public static class ListChoiceNode extends Node {
    public ListChoiceNode(@NotNull Node child) {
      super(new Node[] {child}, createPattern(child), countGroups(child), child.isEarlyMatchable());
    }

    private static int countGroups(@NotNull Node child) {
      // One extra group when the child is optional, matching the matchingGroup added in
      // createPattern; for other children both pattern and count pass through unchanged.
      return child.getContainingGroups() + (child instanceof OptionalNode ? 1 : 0);
    }

    private static String createPattern(@NotNull Node child) {
      PatternBuilder builder = PatternBuilder.build(child.getPattern());
      if (child instanceof OptionalNode) {
        builder.matchingGroup();
      }
      return builder.toString();
    }
  }

  public static class CompositeNode extends Node {
    public CompositeNode(@NotNull Node[] children) {
      super(children, createPattern(children), countGroups(children), allEarlyMatchable(children));
    }

    /**
     * Concatenates child patterns in order and wraps the whole in one matching group; for
     * TextNodes "a" and "b" that is the two quoted groups side by side inside an outer group.
     */
    private static String createPattern(@NotNull Node[] children) {
      PatternBuilder b = PatternBuilder.build("");
      for (Node c : children) {
        b.append(c.getPattern());
      }
      return b.matchingGroup().toString();
    }

    /**
     * An empty child array yields true.
     */
    private static boolean allEarlyMatchable(@NotNull Node[] children) {
      boolean earlyMatchable = true;
      for (Node c : children) {
        earlyMatchable &= c.isEarlyMatchable();
      }
      return earlyMatchable;
    }

    /**
     * Groups are recounted from each child's pattern string, plus one for the composite's own
     * matching group; with two TextNodes the result is 1 + 1 + 1 = 3.
     */
    private static int countGroups(@NotNull Node[] children) {
      int g = 0;
      for (Node c : children) {
        g += PatternBuilder.countGroups(c.getPattern());
      }
      return g + 1;
    }
  }

  public static class ParameterNode extends Node {
    private final String myName;
    private final String myType;
    private final String myDefValue;
    private final String myConfiguration;

    public ParameterNode(@Nullable String name,
                         @NotNull String type,
                         @Nullable String defValue,
                         @Nullable String configuration,
                         @NotNull Pattern pattern) {
      // The given regex is wrapped in a matching group, so the count is the regex's own groups
      // plus one; a regex with no groups gives 1.
      super(NO_CHILDREN, PatternBuilder.build(pattern).matchingGroup().toString(), PatternBuilder.countGroups(pattern) + 1, true);
      myName = name;
      myType = type;
      myDefValue = defValue;
      myConfiguration = configuration;
    }

    @NotNull
    public String getType() {
      return myType;
    }

    @Nullable
    public String getName() {
      return myName;
    }

    @Nullable
    public String getDefValue() {
      return myDefValue;
    }

    @Nullable
    public String getConfiguration() {
      return myConfiguration;
    }
  }

  public static class OptionalNode extends Node {
    public OptionalNode(@NotNull Node child) {
      super(new Node[]{child}, createPattern(child), countGroups(child), child.isEarlyMatchable());
    }

    private static int countGroups(@NotNull Node child) {
      return child.getContainingGroups();
    }

    private static String createPattern(@NotNull Node child) {
      // opt() makes the child pattern optional without adding a group, so the count is the
      // child's.
      return PatternBuilder.build(child.getPattern()).opt().toString();
    }
  }

  public static class ListNode extends Node {
    private final String mySeparator;

    public ListNode(@NotNull ListChoicesNode alts, @NotNull String separator) {
      // The element pattern appears twice in the list pattern, so its groups are counted twice,
      // plus one for the outer matching group: an element pattern with 1 group gives 3. A list is
      // never early matchable.
      super(new Node[]{alts}, createPattern(alts.getPattern(), separator), 2 * PatternBuilder.countGroups(alts.getPattern()) + 1, false);
      mySeparator = separator;
    }


    @NotNull
    public String getSeparator() {
      return mySeparator;
    }

    @NotNull
    public ListChoicesNode getChoice() {
      // The constructor stores exactly one child, the ListChoicesNode, so this cast holds.
      return (ListChoicesNode)getChildren()[0];
    }

    private static String createPattern(@NotNull String p, @NotNull String sep) {
      // Builds the element, then the quoted separator followed by a second copy of the element,
      // grouped and repeated, with the whole list inside a matching group.
      return PatternBuilder.build(p).group().push().append(sep).quote().push().append(p).group().pop().group().any().pop().matchingGroup().toString();
    }
  }

  public static class ListChoicesNode extends Node {
    public ListChoicesNode(@NotNull ListChoiceNode[] strings) {
      super(strings, createPattern(strings), countGroups(strings), false);
    }

    /**
     * Joins choice patterns with "|" and adds no group of its own, which is why countGroups is a
     * plain sum.
     */
    private static String createPattern(@NotNull ListChoiceNode[] choices) {
      PatternBuilder b = PatternBuilder.build("");
      boolean first = true;
      for (Node choice : choices) {
        if (!first) {
          b.append("|");
        }
        else {
          first = false;
        }
        b.append(choice.getPattern());
      }
      return b.toString();
    }

    private static int countGroups(@NotNull ListChoiceNode[] choices) {
      int g = 0;
      for (Node choice : choices) {
        g += choice.getContainingGroups();
      }
      return g;
    }
  }

  public static class AntiNode extends Node {
    public AntiNode(@NotNull Node child) {
      super(new Node[]{child}, createPattern(child), countGroups(child), child.isEarlyMatchable());
    }

    private static int countGroups(@NotNull Node child) {
      return child.getContainingGroups();
    }

    private static String createPattern(@NotNull Node child) {
      // A negative lookahead consumes no text, which FollowBuilder relies on by marking this node
      // as possibly empty.
      return PatternBuilder.build(child.getPattern()).negativeLookahead().toString();
    }
  }

  /**
   * Grammar-style analysis over the node tree: myFirsts holds, per node, the regex strings that
   * can start its match, myFollows those that can come right after it, and myCanBeEmpty whether it
   * can match the empty string. The maps are keyed by node instance, as no node class here
   * overrides equals.
   */
  public static final class FollowBuilder {
    Map<Node, Set<String>> myFirsts;
    Map<Node, Set<String>> myFollows;
    Map<Node, Boolean> myCanBeEmpty;

    /**
     * Every result is written onto the nodes themselves; the builder instance is then dropped.
     */
    public static void buildFollow(@NotNull Node node) {
      new FollowBuilder(node);
    }

    private FollowBuilder(@NotNull Node node) {
      myFirsts = new HashMap<Node, Set<String>>();
      myFollows = new HashMap<Node, Set<String>>();
      myCanBeEmpty = new HashMap<Node, Boolean>();

      // The root is followed only by end of input, written as the regex anchor "$". This must come
      // first because every collectChildFollows overload reads the follow set of the node it is
      // given.
      addFollow(node, Collections.singleton("$"));
      // Follow sets flow top-down and first sets bottom-up here; patterns are assigned only
      // afterwards, once each node's follow set is final.
      collectChildFollows(node);
      assignIncrementalPatterns(node);
    }

    /**
     * Post-order, so children get their patterns first. The incremental pattern is the node's own
     * pattern grouped and followed by a positive lookahead over the alternation of its follow
     * strings, so it only matches where a legal continuation comes next; text nodes get no
     * lookahead. The recover pattern puts arbitrary text in place of the node's pattern, lazy
     * unless greedy recovery applies.
     */
    public boolean assignIncrementalPatterns(@NotNull Node node) {
      boolean greedyRecover = false;
      for (Node c : node.getChildren()) {
        // Each iteration overwrites the flag, so the value kept is the one from the last child.
        greedyRecover = assignIncrementalPatterns(c);
      }

      // List nodes recover greedily, taking the longest text that still leaves one of their follow
      // strings after it.
      greedyRecover |= node instanceof ListNode;

      PatternBuilder lookahead = PatternBuilder.build("");
      boolean first = true;
      // Follow sets are HashSets, so the order of alternatives in the lookahead is not fixed; for
      // the follow set {"$"} the lookahead only asserts end of input.
      for (String s : getFollow(node)) {
        if (!first) {
          lookahead.append("|");
        }
        else {
          first = false;
        }
        lookahead.append(s);
      }
      lookahead.positiveLookahead();

      PatternBuilder incremental = PatternBuilder.build(node.getPattern()).group();
      if (!(node instanceof TextNode)) {
        incremental.append(lookahead);
      }
      node.setIncrementalPattern(incremental.toString());

      String recover = greedyRecover ? ".*" : ".*?";
      node.setRecoverPattern(PatternBuilder.build(recover).group().append(lookahead).toString());
      return greedyRecover;
    }

    /**
     * Dispatches on the exact runtime class, so a subclass of any of these node types falls to the
     * assertion branch. Each overload expects the node's own follow set to be present already and
     * leaves that node with a first set and an empty flag.
     */
    public void collectChildFollows(@NotNull Node parent) {
      if (parent.getClass() == CompositeNode.class) {
        collectChildFollows((CompositeNode)parent);
      }
      else if (parent.getClass() == OptionalNode.class) {
        collectChildFollows((OptionalNode)parent);
      }
      else if (parent.getClass() == ParameterNode.class) {
        collectChildFollows((ParameterNode)parent);
      }
      else if (parent.getClass() == TextNode.class) {
        collectChildFollows((TextNode)parent);
      }
      else if (parent.getClass() == ListChoicesNode.class) {
        collectChildFollows((ListChoicesNode)parent);
      }
      else if (parent.getClass() == ListChoiceNode.class) {
        collectChildFollows((ListChoiceNode)parent);
      }
      else if (parent.getClass() == ListNode.class) {
        collectChildFollows((ListNode)parent);
      }
      else if (parent.getClass() == AntiNode.class) {
        collectChildFollows((AntiNode)parent);
      }
      else {
        assert false;
      }
    }

    public void collectChildFollows(@NotNull AntiNode parent) {
      // The child inherits the anti node's follow set.
      addFollow(parent.getChildren()[0], getFollow(parent));
      collectChildFollows(parent.getChildren()[0]);

      // The anti node consumes nothing, so it counts as empty; its first set is created empty and
      // stays so after removing the child's firsts, and its follow set loses any string that could
      // start the forbidden child.
      Set<String> filter = getFirst(parent.getChildren()[0]);
      setCanBeEmpty(parent, true);
      filterFirst(parent, filter);
      filterFollow(parent, filter);
    }

    public void collectChildFollows(@NotNull ParameterNode parent) {
      // A parameter is nullable exactly when its wrapped pattern matches the empty string; its
      // first set is its own pattern.
      setCanBeEmpty(parent, parent.compilePattern().matcher("").matches());
      addFirst(parent, Collections.singleton(parent.getPattern()));
    }

    public void collectChildFollows(@NotNull ListChoiceNode parent) {
      Node node = parent.getChildren()[0];
      addFollow(node, getFollow(parent));
      collectChildFollows(node);
      setCanBeEmpty(parent, canBeEmpty(node));
      addFirst(parent, getFirst(node));
    }

    public void collectChildFollows(@NotNull TextNode parent) {
      // Only empty literal text can match nothing.
      setCanBeEmpty(parent, StringUtil.isEmpty(parent.getText()));
      addFirst(parent, Collections.singleton(parent.getPattern()));
    }

    public void collectChildFollows(@NotNull OptionalNode parent) {
      addFollow(parent.getChildren()[0], getFollow(parent));
      collectChildFollows(parent.getChildren()[0]);
      // An optional part is always nullable and starts with whatever its child starts with.
      setCanBeEmpty(parent, true);
      addFirst(parent, getFirst(parent.getChildren()[0]));
    }

    public void collectChildFollows(@NotNull ListChoicesNode parent) {
      boolean canBeEmpty = false;
      Node[] children = parent.getChildren();
      // Choices are alternatives, so each gets the parent's whole follow set; no choice reads
      // another's sets, so visiting order does not change the result.
      for (int i = children.length - 1; i >= 0; i--) {
        Node node = children[i];
        addFollow(node, getFollow(parent));
        collectChildFollows(node);
      }
      for (Node node : children) {
        addFirst(parent, getFirst(node));
        // The first set is the union over all choices; the node is nullable if any one choice is.
        if (!canBeEmpty && canBeEmpty(node)) {
          canBeEmpty = true;
        }
      }
      setCanBeEmpty(parent, canBeEmpty);
    }

    public void collectChildFollows(@NotNull ListNode parent) {
      // Inside a list, an element is followed either by the quoted separator or by
      // whatever follows the list as a whole.
      addFollow(parent.getChoice(), Collections.singleton(Pattern.quote(parent.getSeparator())));
      addFollow(parent.getChoice(), getFollow(parent));
      collectChildFollows(parent.getChoice());
      // A list is nullable exactly when one element can be empty, and starts as an element does.
      setCanBeEmpty(parent, canBeEmpty(parent.getChoice()));
      addFirst(parent, getFirst(parent.getChoice()));
    }

    /**
     * Walks right to left because each child's follow set needs the first set of its right
     * neighbour, which exists only after that neighbour is processed. For children [A, B] with B
     * nullable, A's follow is first(B) plus follow(B), and follow(B) is the composite's follow.
     */
    public void collectChildFollows(@NotNull CompositeNode parent) {
      Node[] children = parent.getChildren();
      if (children.length != 0) {
        Node lastNode = children[children.length - 1];
        addFollow(lastNode, getFollow(parent));
        collectChildFollows(lastNode);
      }
      for (int i = children.length - 2; i >= 0; i--) {
        Node node = children[i];
        Node nextNode = children[i + 1];
        addFollow(node, getFirst(nextNode));
        if (canBeEmpty(nextNode)) {
          addFollow(node, getFollow(nextNode));
        }
        collectChildFollows(node);
      }
      // The first set collects the firsts of leading children up to and including the first one
      // that cannot be empty; the composite is empty only if every child is, and with no children
      // it counts as empty.
      boolean canBeEmpty = true;
      for (Node node : children) {
        addFirst(parent, getFirst(node));

        if (!canBeEmpty(node)) {
          canBeEmpty = false;
          break;
        }
      }
      setCanBeEmpty(parent, canBeEmpty);
    }

    private void addFirst(@NotNull Node node, @NotNull Collection<String> add) {
      addToMap(myFirsts, node, add);
    }

    private void filterFirst(@NotNull Node node, @NotNull Collection<String> filter) {
      filterMap(myFirsts, node, filter);
    }


    private void addFollow(@NotNull Node node, @NotNull Collection<String> add) {
      addToMap(myFollows, node, add);
    }

    private void filterFollow(@NotNull Node node, @NotNull Collection<String> filter) {
      filterMap(myFollows, node, filter);
    }


    @NotNull
    private Set<String> getFirst(@NotNull Node node) {
      // Throws NullPointerException if the node has no set yet, which is why callers process a
      // node before reading its sets.
      return Objects.requireNonNull(myFirsts.get(node));
    }

    @NotNull
    private Set<String> getFollow(@NotNull Node node) {
      return Objects.requireNonNull(myFollows.get(node));
    }

    private void setCanBeEmpty(@NotNull Node node, boolean b) {
      myCanBeEmpty.put(node, b);
    }

    private boolean canBeEmpty(@NotNull Node node) {
      // Unboxing throws if no flag was stored for the node, so this too needs the node processed
      // first.
      return myCanBeEmpty.get(node);
    }

    private static void addToMap(@NotNull Map<Node, Set<String>> map, @NotNull Node node, @NotNull Collection<String> add) {
      Set<String> subset = map.get(node);
      if (subset == null) {
        subset = new HashSet<String>();
        map.put(node, subset);
      }

      subset.addAll(add);
    }

    /**
     * Creates an empty set first if none exists, so filtering an unseen node leaves it with an
     * empty set.
     */
    private static void filterMap(@NotNull Map<Node, Set<String>> map, @NotNull Node node, @NotNull Collection<String> filter) {
      Set<String> subset = map.get(node);
      if (subset == null) {
        subset = new HashSet<String>();
        map.put(node, subset);
      }

      subset.removeAll(filter);
    }
  }

  /**
   * Checked exception raised here for a template that names the same parameter twice; the builder
   * call in build can throw it too.
   */
  public static class InvalidTemplateException extends Exception {
    public InvalidTemplateException(@NotNull String msg) {
      super(msg);
    }
  }
}
