package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Documentation comments ({@code /** ... *}{@code /}) and what they say of the code: the comment of a declaration,
 * and the types its tags give ({@code @type}, {@code @enum}, {@code @this}, {@code @deprecated}).
 */
public final class JSDocumentationUtils {
  private static final String NAME_PART = "(?:[\\p{L}\\p{N}_$]+|\"[^\"]*\"|'[^']*')";
  /** A namepath as a tag names it: {@code module:a/b~C#d}. */
  public static final Pattern NAMEPATH_PATTERN =
    Pattern.compile("(?:module:)?(?:[\\p{L}\\p{N}_$@/\\-]+|\"[^\"]*\"|'[^']*')(?:[.#~](?:[\\p{L}\\p{N}_$@/\\-]+|\"[^\"]*\"|'[^']*'))*");
  /** A namepath within a type: {@code a.B} (not the dot of {@code Array.<T>}). */
  public static final Pattern NAMEPATH_IN_TYPE_PATTERN = Pattern.compile("(?:module:)?" + NAME_PART + "(?:[.#~]" + NAME_PART + ")*");

  private JSDocumentationUtils() {
  }

  /** The index of the next separator ({@code .}, {@code #}, {@code ~}) of the namepath from the position, outside quotes; -1 where none. */
  public static int findNextNamepathSeparator(@NotNull String namepath, int from) {
    char quote = 0;
    for (int i = from; i < namepath.length(); i++) {
      char c = namepath.charAt(i);
      if (quote != 0) {
        if (c == quote) quote = 0;
      }
      else if (c == '"' || c == '\'') {
        quote = c;
      }
      else if (c == '.' || c == '#' || c == '~') {
        return i;
      }
    }
    return -1;
  }

  /** The documentation comment written right before the element (or before the statement it starts). */
  /** Whether the element's doc comment has one of the tags (written in lower case, {@code @constructor} for CONSTRUCTOR). */
  public static boolean hasJSDocTag(@NotNull PsiElement element, JSDocumentationProcessor.MetaDocType @NotNull ... tags) {
    PsiComment comment = findDocComment(element);
    if (comment == null) return false;
    String text = comment.getText().toLowerCase(java.util.Locale.ROOT);
    for (JSDocumentationProcessor.MetaDocType tag : tags) {
      String name = tag.name().toLowerCase(java.util.Locale.ROOT).replace("_", "");
      if (Pattern.compile("@" + Pattern.quote(name) + "(?![\\w$])").matcher(text).find()) return true;
    }
    return false;
  }

  /** Puts the documentation comment right before the element, where it is not there already, and drops it from where it was. */
  public static void moveJSDoc(@Nullable PsiComment docComment, @NotNull PsiElement target) {
    PsiElement before = target.getPrevSibling();
    while (before instanceof PsiWhiteSpace) before = before.getPrevSibling();
    if (docComment == null || before == docComment) return;
    com.intellij.lang.javascript.psi.impl.JSChangeUtil.doAddBefore(target.getParent(), docComment, target);
    com.intellij.lang.javascript.psi.impl.JSChangeUtil.doAddBefore(target.getParent(), com.intellij.lang.javascript.psi.impl.JSChangeUtil.createTokenElement(
      target, com.intellij.lang.javascript.JSTokenTypes.WHITE_SPACE, "\n"), target);
    if (docComment.getParent() != null) docComment.delete();
  }

  public static @Nullable PsiComment findDocComment(@NotNull PsiElement element) {
    PsiElement anchor = element;
    if (element instanceof JSVariable && element.getParent() instanceof com.intellij.lang.javascript.psi.JSVarStatement) {
      // the comment of `/** ... */ var a = 1, b = 2;` belongs to the first variable only
      if (PsiTreeUtil.getChildOfType(element.getParent(), JSVariable.class) != element) return commentBefore(element);
      anchor = element.getParent();
    }
    PsiElement parent = anchor.getParent();
    while (parent != null && !(parent instanceof PsiFile) && parent.getTextRange() != null && anchor.getTextRange() != null &&
           parent.getTextRange().getStartOffset() == anchor.getTextRange().getStartOffset() && isSkippableOwner(parent)) {
      anchor = parent;
      parent = anchor.getParent();
    }
    PsiComment comment = commentBefore(anchor);
    return comment != null ? comment : anchor == element ? null : commentBefore(element);
  }

  /** The documentation comment of the element itself, where it is of the code model's kind. */
  public static @Nullable JSDocComment findOwnDocComment(@NotNull PsiElement element) {
    PsiComment comment = findDocComment(element);
    return comment instanceof JSDocComment ? (JSDocComment)comment : null;
  }

  /** The documentation comment of the statement the element is in ({@code /** @type {T} *}{@code / a.b = c;}). */
  public static @Nullable PsiComment findScopeComment(@NotNull PsiElement element) {
    PsiElement statement = PsiTreeUtil.getParentOfType(element, com.intellij.lang.javascript.psi.JSStatement.class, false);
    return findDocComment(statement != null ? statement : element);
  }

  /** Whether the comment is written right before the element or a statement that starts with it. */
  public static boolean mayRelateTo(@NotNull PsiComment comment, @NotNull PsiElement element) {
    PsiElement next = comment.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    return next != null && PsiTreeUtil.isAncestor(next, element, false);
  }

  /** The base key of the known library whose file the URL names: the one whose name its file name starts with. */
  public static @Nullable String getBaseKey(@NotNull String url) {
    String fileName = url.substring(url.lastIndexOf('/') + 1).toLowerCase(java.util.Locale.ROOT);
    for (String baseKey : JSExternalLibraryDocBundle.getBaseKeys()) {
      String name = JSExternalLibraryDocBundle.getLibraryName(baseKey);
      if (name != null && fileName.startsWith(name.toLowerCase(java.util.Locale.ROOT))) return baseKey;
    }
    return null;
  }

  /** The type its documentation gives the element ({@code @type {T}}), as written; null where none. */
  public static @Nullable String findType(@NotNull PsiElement element) {
    PsiComment comment = findDocComment(element);
    return comment == null ? null : findTagType(comment.getText(), "type");
  }

  /** The type of an enum's values ({@code @enum {T}}, {@code number} where none is written); null where the element is no enum. */
  public static @Nullable String findEnumType(@Nullable PsiElement element) {
    PsiComment comment = element == null ? null : findDocComment(element);
    if (comment == null || !hasTag(comment.getText(), "enum")) return null;
    String type = findTagType(comment.getText(), "enum");
    return type != null ? type : "number";
  }

  /** Whether the element's documentation marks it {@code @deprecated}. */
  public static boolean calculateDeprecated(@NotNull PsiElement element) {
    PsiComment comment = findDocComment(element);
    return comment != null && hasTag(comment.getText(), "deprecated");
  }

  /** The type of {@code this} that the documentation of the enclosing function gives ({@code @this {T}}). */
  public static @Nullable JSType findContextType(@Nullable PsiElement element) {
    JSFunction function = element instanceof JSFunction ? (JSFunction)element : PsiTreeUtil.getParentOfType(element, JSFunction.class);
    PsiComment comment = function == null ? null : findDocComment(function);
    String type = comment == null ? null : findTagType(comment.getText(), "this");
    return type == null ? null : JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(comment, true));
  }

  /** The type of an inline cast, {@code /** @type {T} *}{@code / (expression)}. */
  public static @Nullable JSType findTypeFromInlineComment(@NotNull JSExpression expression) {
    if (!(expression instanceof JSParenthesizedExpression)) return null;
    PsiComment comment = commentBefore(expression);
    String type = comment == null ? null : findTagType(comment.getText(), "type");
    return type == null ? null : JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(comment, true));
  }

  private static boolean isSkippableOwner(@NotNull PsiElement parent) {
    return parent instanceof JSExpression || parent instanceof com.intellij.lang.javascript.psi.JSStatement ||
           parent instanceof JSProperty || parent instanceof JSCallExpression;
  }

  private static @Nullable PsiComment commentBefore(@NotNull PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
    return prev instanceof PsiComment && prev.getText().startsWith("/**") ? (PsiComment)prev : null;
  }

  private static boolean hasTag(@NotNull String commentText, @NotNull String tag) {
    return Pattern.compile("@" + tag + "\\b").matcher(commentText).find();
  }

  /** The text in braces after the tag, with nested braces; null where the tag or its braces are missing. */
  private static @Nullable String findTagType(@NotNull String commentText, @NotNull String tag) {
    Matcher matcher = Pattern.compile("@" + tag + "\\s*\\{").matcher(commentText);
    if (!matcher.find()) return null;
    int depth = 1;
    for (int i = matcher.end(); i < commentText.length(); i++) {
      char c = commentText.charAt(i);
      if (c == '{') depth++;
      else if (c == '}' && --depth == 0) return commentText.substring(matcher.end(), i).trim();
    }
    return null;
  }

  /** The keywords that name a type of their own ({@code any}, {@code void}, {@code null} …). */
  public static final com.intellij.psi.tree.TokenSet ourPrimitiveTypeFilter = com.intellij.psi.tree.TokenSet.create(
    com.intellij.lang.javascript.JSTokenTypes.ANY_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.VOID_KEYWORD,
    com.intellij.lang.javascript.JSTokenTypes.NULL_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.UNDEFINED_KEYWORD,
    com.intellij.lang.javascript.JSTokenTypes.NEVER_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.UNKNOWN_KEYWORD,
    com.intellij.lang.javascript.JSTokenTypes.OBJECT_TYPE_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.SYMBOL_KEYWORD,
    com.intellij.lang.javascript.JSTokenTypes.INT_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.UINT_KEYWORD);

  /**
   * Writes tags into the element's documentation comment, making one before it (or before the statement it starts) where it
   * has none: the types of the tags to update (by their index among its tags) take the given text, the tags to remove go,
   * and each tag to add (its text after the {@code @}) becomes a line of its own at the end.
   */
  public static void createOrUpdateTagsInDocComment(@NotNull PsiElement element, @NotNull java.util.List<String> tagsToAdd,
                                                    @Nullable java.util.Map<Integer, String> tagsToUpdate,
                                                    @Nullable java.util.Set<Integer> tagsToRemove) {
    createOrUpdateTagsWithInsertionIndexes(element, com.intellij.util.containers.ContainerUtil.map(
      tagsToAdd, tag -> com.intellij.openapi.util.Pair.create(Integer.MAX_VALUE, tag)), tagsToUpdate, tagsToRemove);
  }

  /** As {@link #createOrUpdateTagsInDocComment}, each tag to add going where it becomes the tag of its index among the tags kept. */
  public static void createOrUpdateTagsWithInsertionIndexes(@NotNull PsiElement element,
                                                            @NotNull java.util.List<? extends com.intellij.openapi.util.Pair<Integer, String>> tagsToAdd,
                                                            @Nullable java.util.Map<Integer, String> tagsToUpdate,
                                                            @Nullable java.util.Set<Integer> tagsToRemove) {
    java.util.Deque<com.intellij.openapi.util.Pair<Integer, String>> toAdd = new java.util.ArrayDeque<>(tagsToAdd);
    int kept = 0;
    PsiComment comment = element instanceof PsiComment ? (PsiComment)element : findDocComment(element);
    java.util.List<String> lines = new java.util.ArrayList<>();
    if (comment != null) {
      String body = comment.getText().substring(3, Math.max(3, comment.getText().length() - 2));
      int tag = 0;
      for (String line : body.split("\n", -1)) {
        String content = line.replaceFirst("^\\s*\\*?\\s?", "");
        if (content.startsWith("@")) {
          if (tagsToRemove != null && tagsToRemove.contains(tag)) { tag++; continue; }
          for (; !toAdd.isEmpty() && toAdd.peekFirst().first <= kept; kept++) lines.add("@" + toAdd.pollFirst().second.replaceFirst("(\\s*\\*)*\\s*$", ""));
          kept++;
          String type = tagsToUpdate == null ? null : tagsToUpdate.get(tag);
          tag++;
          if (type != null) content = content.contains("{") ? content.replaceFirst("\\{.*}", Matcher.quoteReplacement(type))
                                                            : content.replaceFirst("^(@\\S+)", "$1 " + Matcher.quoteReplacement(type));
        }
        if (!content.isBlank() || !lines.isEmpty()) lines.add(content);
      }
      while (!lines.isEmpty() && lines.get(lines.size() - 1).isBlank()) lines.remove(lines.size() - 1);
    }
    for (com.intellij.openapi.util.Pair<Integer, String> tag : toAdd) lines.add("@" + tag.second.replaceFirst("(\\s*\\*)*\\s*$", ""));
    StringBuilder text = new StringBuilder("/**\n");
    for (String line : lines) text.append(" * ").append(line).append("\n");
    PsiElement newComment = com.intellij.lang.javascript.psi.impl.JSChangeUtil.createJSTreeFromTextWithContext(text.append(" */\n").toString(), element).getPsi();
    PsiElement newLine = newComment.getNextSibling();
    if (comment != null) {
      comment.replace(newComment);
      return;
    }
    PsiElement anchor = element instanceof com.intellij.lang.javascript.psi.JSFunctionExpression
                        ? PsiTreeUtil.getParentOfType(element, com.intellij.lang.javascript.psi.JSStatement.class) : null;
    if (anchor == null) anchor = element;
    anchor.getParent().addBefore(newComment, anchor);
    anchor.getParent().addBefore(newLine, anchor);
  }

  /** The documentation comment of a function. */
  public static @Nullable PsiComment findFunctionComment(@NotNull JSFunction function) {
    return findDocComment(function);
  }

  /** Whether the element's documentation marks it an interface ({@code @interface}, {@code @record}) or a class. */
  public static com.intellij.lang.javascript.psi.JSElementBase.@NotNull ClassOrInterface isClassOrInterface(@NotNull PsiElement element) {
    PsiComment comment = findDocComment(element);
    if (comment == null) return com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface.NONE;
    String text = comment.getText();
    if (hasTag(text, "interface") || hasTag(text, "record")) return com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface.INTERFACE;
    if (hasTag(text, "constructor") || hasTag(text, "class")) return com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface.CLASS;
    return com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface.NONE;
  }

  private static final java.util.EnumSet<JSDocumentationProcessor.MetaDocType> NAME_FIRST_TAGS = java.util.EnumSet.of(
    JSDocumentationProcessor.MetaDocType.NAME, JSDocumentationProcessor.MetaDocType.MEMBER_OF, JSDocumentationProcessor.MetaDocType.ALIAS,
    JSDocumentationProcessor.MetaDocType.CLASS, JSDocumentationProcessor.MetaDocType.NAMESPACE);
  private static final java.util.Map<String, String> TAG_ALIASES = java.util.Map.ofEntries(
    java.util.Map.entry("returns", "return"), java.util.Map.entry("param", "parameter"), java.util.Map.entry("arg", "parameter"),
    java.util.Map.entry("argument", "parameter"), java.util.Map.entry("prop", "property"), java.util.Map.entry("augments", "extends"),
    java.util.Map.entry("const", "final"), java.util.Map.entry("constant", "final"), java.util.Map.entry("record", "interface"),
    java.util.Map.entry("virtual", "abstract"), java.util.Map.entry("exception", "throws"), java.util.Map.entry("func", "function"),
    java.util.Map.entry("var", "member"), java.util.Map.entry("defaultvalue", "default"), java.util.Map.entry("desc", "description"));

  /**
   * Gives the processor the comment's text lines and its tags (each with its name, {@code {type}}, default value and
   * text; a name in brackets is optional, its type marked with {@code =}), then tells it the comment is done.
   */
  public static void processDocumentationTextFromComment(@NotNull com.intellij.lang.ASTNode comment, @NotNull JSDocumentationProcessor processor) {
    for (com.intellij.lang.ASTNode child = comment.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == com.intellij.lang.javascript.JSDocTokenTypes.DOC_COMMENT_DATA) {
        if (!processor.onCommentLine(child.getText())) return;
      }
      else if (child.getElementType() == com.intellij.lang.javascript.JSDocTokenTypes.DOC_TAG && !processTag(child, processor)) {
        return;
      }
    }
    processor.postProcess();
  }

  private static boolean processTag(@NotNull com.intellij.lang.ASTNode tag, @NotNull JSDocumentationProcessor processor) {
    String tagName = "", type = null, name = null, defaultValue = null;
    StringBuilder text = new StringBuilder();
    for (com.intellij.lang.ASTNode child = tag.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      com.intellij.psi.tree.IElementType t = child.getElementType();
      String s = child.getText();
      if (t == com.intellij.lang.javascript.JSDocTokenTypes.DOC_TAG_NAME) tagName = s.substring(1);
      else if (t == com.intellij.lang.javascript.JSDocTokenTypes.DOC_TAG_VALUE) type = s.substring(1, s.length() - (s.endsWith("}") ? 1 : 0)).trim();
      else if (t == com.intellij.lang.javascript.JSDocTokenTypes.DOC_TAG_NAMEPATH) name = s;
      else if (t == com.intellij.lang.javascript.JSDocTokenTypes.DOC_COMMENT_DATA) text.append(text.length() > 0 ? "\n" : "").append(s);
    }
    String lower = tagName.toLowerCase(java.util.Locale.ROOT);
    String key = TAG_ALIASES.getOrDefault(lower, lower);
    JSDocumentationProcessor.MetaDocType meta = null;
    for (JSDocumentationProcessor.MetaDocType each : JSDocumentationProcessor.MetaDocType.values()) {
      if (each.name().replace("_", "").equalsIgnoreCase(key)) meta = each;
    }
    if (meta == null) return true;
    String comment = text.toString();
    if (name == null && !comment.isEmpty() && (NAME_FIRST_TAGS.contains(meta) || JSDocumentationProcessor.NAMEPATH_AS_NAME_TAGS.contains(meta))) {
      String[] parts = comment.split("\\s+", 2);
      name = parts[0];
      comment = parts.length > 1 ? parts[1] : "";
    }
    if (name != null && name.startsWith("[")) {
      String inner = name.substring(1, name.length() - (name.endsWith("]") ? 1 : 0));
      int eq = inner.indexOf('=');
      name = (eq < 0 ? inner : inner.substring(0, eq)).trim();
      if (eq >= 0) defaultValue = inner.substring(eq + 1).trim();
      if (type != null && !type.endsWith("=")) type += "=";
    }
    return processor.onPatternMatch(meta, name, type, defaultValue, tagName, comment);
  }

  /** The element the comment documents: the declaration after it (a statement's variable or assigned reference), or the one it starts. */
  public static @Nullable PsiElement findAttachedElementFromComment(@NotNull PsiComment comment) {
    PsiElement next = comment.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    if (next == null) {
      PsiElement parent = comment.getParent();
      return parent instanceof PsiFile ? null : parent;
    }
    if (next instanceof com.intellij.lang.javascript.psi.JSVarStatement) return PsiTreeUtil.getChildOfType(next, JSVariable.class);
    if (next instanceof com.intellij.lang.javascript.psi.JSExpressionStatement) {
      JSExpression expression = ((com.intellij.lang.javascript.psi.JSExpressionStatement)next).getExpression();
      if (expression instanceof com.intellij.lang.javascript.psi.JSAssignmentExpression) {
        JSExpression left = ((com.intellij.lang.javascript.psi.JSAssignmentExpression)expression).getLOperand();
        return left instanceof com.intellij.lang.javascript.psi.JSDefinitionExpression
               ? ((com.intellij.lang.javascript.psi.JSDefinitionExpression)left).getExpression() : left;
      }
      return expression;
    }
    return next;
  }

  /** The qualified name of a declaration, or the text of a reference; null for other elements. */
  public static @Nullable String getQualifiedNameFromPsi(@Nullable PsiElement element) {
    if (element instanceof com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement) {
      return ((com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement)element).getQualifiedName();
    }
    return element instanceof com.intellij.lang.javascript.psi.JSReferenceExpression ? element.getText() : null;
  }

  /** A documentation type written in lower case that names a built-in object ({@code string}, {@code array}) takes that object's name. */
  public static @NotNull String doCapitalizeCommentTypeIfNeeded(@NotNull String type) {
    return java.util.Set.of("boolean", "number", "string", "object", "function", "array").contains(type)
           ? Character.toUpperCase(type.charAt(0)) + type.substring(1) : type;
  }

  /** The function the comment documents: a function, or the function value of a variable. */
  public static @Nullable JSFunction findFunctionAppliedTo(@NotNull JSDocComment comment) {
    PsiElement element = findAttachedElementFromComment(comment);
    if (element instanceof JSVariable) element = ((JSVariable)element).getInitializer();
    return element instanceof JSFunction ? (JSFunction)element : null;
  }

  /** The ranges in the tag of the parts of the dotted name a {@code @param} tag gives (within its brackets); none for other tags. */
  public static @NotNull java.util.List<com.intellij.openapi.util.TextRange> getParameterNameRanges(@NotNull com.intellij.lang.javascript.psi.jsdoc.JSDocTag tag) {
    java.util.List<com.intellij.openapi.util.TextRange> result = new java.util.ArrayList<>();
    com.intellij.lang.ASTNode namepath = tag.getNode().findChildByType(com.intellij.lang.javascript.JSDocTokenTypes.DOC_TAG_NAMEPATH);
    if (namepath == null || !"parameter".equals(TAG_ALIASES.get(tag.getName()))) return result;
    String text = namepath.getText();
    int start = namepath.getStartOffset() - tag.getNode().getStartOffset();
    int end = text.length();
    if (text.startsWith("[")) {
      start++;
      end = text.indexOf('=') >= 0 ? text.indexOf('=') : text.endsWith("]") ? end - 1 : end;
      text = text.substring(1, end).trim();
      end = text.length();
    }
    for (int from = 0, dot; from < end; from = dot + 1) {
      dot = text.indexOf('.', from);
      if (dot < 0) dot = end;
      if (dot > from) result.add(new com.intellij.openapi.util.TextRange(start + from, start + dot));
    }
    return result;
  }

  /** The function's parameters that the comment's {@code @param} tags name, by the tags' index among its tags. */
  public static final class JSTagToParameterMap {
    private final it.unimi.dsi.fastutil.ints.Int2ObjectMap<com.intellij.lang.javascript.psi.JSParameterListElement> myMatchedTags =
      new it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<>();
    private final it.unimi.dsi.fastutil.ints.IntList myNonMatchedTags = new it.unimi.dsi.fastutil.ints.IntArrayList();
    private int myRestDocTagIndex = -1;

    public @NotNull it.unimi.dsi.fastutil.ints.Int2ObjectMap<com.intellij.lang.javascript.psi.JSParameterListElement> getMatchedTags() {
      return myMatchedTags;
    }

    /** The indexes of the {@code @param} tags that name no parameter of the function (the rest tag left out). */
    public @NotNull it.unimi.dsi.fastutil.ints.IntList getNonMatchedTags() {
      return myNonMatchedTags;
    }

    /** The index of the {@code @param} tag of a variadic type ({@code {...T}}) that names no parameter, or -1. */
    public int getRestDocTagIndex() {
      return myRestDocTagIndex;
    }
  }

  /** Matches the comment's {@code @param} tags to the function's parameters by name; the tags' names go into the map where given. */
  public static @NotNull JSTagToParameterMap getTagToParameterMap(@NotNull JSDocComment comment, @NotNull JSFunction function,
                                                                   @Nullable java.util.Map<Integer, String> tagNames) {
    JSTagToParameterMap result = new JSTagToParameterMap();
    com.intellij.lang.javascript.psi.jsdoc.JSDocTag[] tags = comment.getTags();
    for (int i = 0; i < tags.length; i++) {
      java.util.List<com.intellij.openapi.util.TextRange> ranges = getParameterNameRanges(tags[i]);
      if (ranges.isEmpty()) continue;
      String name = ranges.get(0).substring(tags[i].getText());
      if (tagNames != null) tagNames.put(i, name);
      for (com.intellij.lang.javascript.psi.JSParameterListElement parameter : function.getParameters()) {
        if (name.equals(parameter.getName())) result.myMatchedTags.put(i, parameter);
      }
      if (result.myMatchedTags.containsKey(i)) continue;
      if (result.myRestDocTagIndex == -1 && tags[i].getText().contains("{...")) result.myRestDocTagIndex = i;
      else result.myNonMatchedTags.add(i);
    }
    return result;
  }

  /**
   * A tag as written: its kind, the type in its braces ({@code matchValue}, null for none) and the name it gives: the
   * namepath of a tag that takes one ({@code @implements {I}}, {@code @extends B}), else the name after the type
   * ({@code @param {T} name}); null for none.
   */
  public static final class DocTag {
    public final @NotNull JSDocumentationProcessor.MetaDocType type;
    public final @Nullable String matchName;
    public final @Nullable String matchValue;

    DocTag(@NotNull JSDocumentationProcessor.MetaDocType type, @Nullable String matchName, @Nullable String matchValue) {
      this.type = type;
      this.matchName = matchName;
      this.matchValue = matchValue;
    }
  }

  /** The kind of the tag the text starts with ({@code @returns {T}}); null where it names none known. */
  public static @Nullable DocTag getDocTag(@NotNull String text) {
    Matcher matcher = Pattern.compile("^\\s*@(\\w+)\\s*").matcher(text);
    if (!matcher.find()) return null;
    String key = TAG_ALIASES.getOrDefault(matcher.group(1).toLowerCase(java.util.Locale.ROOT), matcher.group(1));
    for (JSDocumentationProcessor.MetaDocType each : JSDocumentationProcessor.MetaDocType.values()) {
      if (!each.name().replace("_", "").equalsIgnoreCase(key)) continue;
      int at = matcher.end(), depth = 0, end = at;
      // the type in braces, nested braces too
      if (text.startsWith("{", at)) {
        do {
          char c = text.charAt(end++);
          depth += c == '{' ? 1 : c == '}' ? -1 : 0;
        }
        while (depth > 0 && end < text.length());
      }
      String value = end > at ? text.substring(at + 1, end - (depth == 0 ? 1 : 0)) : null;
      Matcher word = Pattern.compile("^\\s*([^\\s*]+)").matcher(text.substring(end));
      String name = JSDocumentationProcessor.NAMEPATH_AS_NAME_TAGS.contains(each) && value != null ? value.trim()
                    : word.find() ? word.group(1) : null;
      return new DocTag(each, name, value);
    }
    return null;
  }

  /** How a comment's {@code @param} tags stand to a function's parameters. */
  public static final class JSDocParametersMappingToFunctionInfo {
    private final java.util.List<com.intellij.openapi.util.Pair<Integer, String>> myParamsToAdd = new java.util.ArrayList<>();
    private final java.util.Map<Integer, String> myParamsToRemove = new java.util.LinkedHashMap<>();
    private boolean myHasParamTag;

    /** Whether the comment has a {@code @param} tag that names a parameter. */
    public boolean hasParamTag() {
      return myHasParamTag;
    }

    /** The parameters no tag names: their index among the parameters, and name. */
    public @NotNull java.util.List<com.intellij.openapi.util.Pair<Integer, String>> getParamsToAdd() {
      return myParamsToAdd;
    }

    /** The tags that name no parameter (the rest tag left out): their index among the comment's tags, and the name. */
    public @NotNull java.util.Map<Integer, String> getParamsToRemove() {
      return myParamsToRemove;
    }
  }

  /** The parameters the comment's {@code @param} tags miss and the tags that name none; null where they match. */
  public static @Nullable JSDocParametersMappingToFunctionInfo checkDocCommentMatchesFunctionSignature(@NotNull JSDocComment comment,
                                                                                                      @NotNull JSFunction function) {
    java.util.Map<Integer, String> tagNames = new java.util.LinkedHashMap<>();
    JSTagToParameterMap matched = getTagToParameterMap(comment, function, tagNames);
    JSDocParametersMappingToFunctionInfo info = new JSDocParametersMappingToFunctionInfo();
    info.myHasParamTag = !tagNames.isEmpty();
    com.intellij.lang.javascript.psi.JSParameterListElement[] parameters = function.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (parameters[i].getName() != null && !matched.getMatchedTags().containsValue(parameters[i])) {
        info.myParamsToAdd.add(com.intellij.openapi.util.Pair.create(i, parameters[i].getName()));
      }
    }
    for (java.util.Map.Entry<Integer, String> tag : tagNames.entrySet()) {
      if (!matched.getMatchedTags().containsKey(tag.getKey()) && tag.getKey() != matched.getRestDocTagIndex()) {
        info.myParamsToRemove.put(tag.getKey(), tag.getValue());
      }
    }
    return info.myParamsToAdd.isEmpty() && info.myParamsToRemove.isEmpty() ? null : info;
  }

  /** The type that a comment written right before the parameter gives it, {@code function f(/** string *&#47; a)}; null for none. */
  public static @Nullable String getParameterTypeFromPrecedingComment(@NotNull com.intellij.lang.javascript.psi.JSParameter parameter) {
    PsiElement prev = PsiTreeUtil.skipWhitespacesBackward(parameter);
    if (!(prev instanceof PsiComment) || !prev.getText().startsWith("/*")) return null;
    String type = com.intellij.openapi.util.text.StringUtil.trimEnd(prev.getText(), "*/").substring(2);
    type = com.intellij.openapi.util.text.StringUtil.trimStart(type, "*").trim();
    return type.isEmpty() ? null : type;
  }
}
