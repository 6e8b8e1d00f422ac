/*
 * Builds the HTML documentation for an element. generateDoc takes the one-line definition from
 * JSQuickNavigateBuilder and finds the element's doc comment. JSDocumentationUtils then walks the
 * comment's node and calls back into a CommentRenderer. The renderer gathers the plain text lines
 * and one HTML item per recognised tag. appendTo writes the text block and then a table of
 * sections in the fixed order of SECTIONS.
 */
package com.intellij.lang.javascript.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Documentation of JavaScript and TypeScript declarations: the definition that the quick navigate builder writes, then
 * the JSDoc comment: its text, and its tags in sections (parameters, return value, exceptions and the rest).
 */
public class JavaScriptDocumentationProvider implements DocumentationProvider {
  /**
   * A LinkedHashMap keeps insertion order, so the sections table lists its rows in the order of
   * the titles array. Tag kinds missing from this map are dropped from the output.
   */
  private static final Map<JSDocumentationProcessor.MetaDocType, String> SECTIONS = new LinkedHashMap<>();

  static {
    String[] titles = {"PARAMETER", "Params:", "RETURN", "Returns:", "TYPE", "Type:", "THROWS", "Throws:", "DEPRECATED", "Deprecated:",
      "SEE", "See also:", "EXAMPLE", "Example:", "SINCE", "Since:", "AUTHOR", "Author:"};
    // The array holds pairs: an even index names a MetaDocType constant and the next index holds
    // its title. A name that is not a constant makes valueOf throw while the class initialises.
    for (int i = 0; i < titles.length; i += 2) SECTIONS.put(JSDocumentationProcessor.MetaDocType.valueOf(titles[i]), titles[i + 1]);
  }

  /** The one-line definition of the element. */
  @Override
  public @Nullable String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    return new JSQuickNavigateBuilder().getQuickNavigateInfo(element, originalElement);
  }

  /** The element's definition, then its JSDoc comment: its text and its tags in sections; null where it has neither. */
  @Override
  public @Nullable String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    if (element == null) return null;
    // Without an original element the element itself is passed, so the builder always gets a
    // non-null second argument.
    String definition = getQuickNavigateInfo(element, originalElement != null ? originalElement : element);
    PsiComment comment = JSDocumentationUtils.findDocComment(element);
    // Null is returned only when there is neither a definition nor a comment; either one alone
    // still gives a page.
    if (comment == null && definition == null) return null;
    StringBuilder html = new StringBuilder("<html><body>");
    if (definition != null) html.append("<div class='definition'><pre>").append(definition).append("</pre></div>");
    if (comment != null) {
      CommentRenderer renderer = new CommentRenderer();
      JSDocumentationUtils.processDocumentationTextFromComment(comment.getNode(), renderer);
      renderer.appendTo(html);
    }
    return html.append("</body></html>").toString();
  }

  /** Collects the comment's text lines and the tags of the sections shown. */
  private static final class CommentRenderer implements JSDocumentationProcessor {
    private final StringBuilder myDescription = new StringBuilder();
    private final Map<MetaDocType, List<String>> mySections = new EnumMap<>(MetaDocType.class);

    @Override
    public void postProcess() {
    }

    @Override
    public boolean needsPlainCommentData() {
      return false;
    }

    @Override
    public boolean onCommentLine(@NotNull String comment) {
      String line = comment.trim();
      // Blank lines are skipped, and the rest are joined by newlines that appendTo later turns
      // into <br>.
      if (!line.isEmpty()) myDescription.append(myDescription.length() > 0 ? "\n" : "").append(line);
      return true;
    }

    @Override
    public boolean onPatternMatch(@NotNull MetaDocType t, @Nullable String name, @Nullable String type, @Nullable String defaultValue,
                                  @NotNull String tag, @NotNull String comment) {
      // Description tags feed the same text block as plain comment lines.
      if (t == MetaDocType.DESCRIPTION) return onCommentLine(comment);
      // Returning true for an unlisted tag kind skips only that tag and lets processing go on.
      if (!SECTIONS.containsKey(t)) return true;
      StringBuilder item = new StringBuilder();
      if (name != null) item.append("<code>").append(StringUtil.escapeXmlEntities(name)).append("</code>");
      // For name x, type number, default 1 and comment "count", the item becomes <code>x</code>
      // {number} = 1 &ndash; count.
      if (type != null && !type.isEmpty()) item.append(item.length() > 0 ? " " : "").append("{").append(StringUtil.escapeXmlEntities(type)).append("}");
      if (defaultValue != null) item.append(" = ").append(StringUtil.escapeXmlEntities(defaultValue));
      String text = comment.trim();
      if (!text.isEmpty()) {
        // Example text is wrapped in pre so its line breaks and indentation survive.
        item.append(item.length() > 0 ? " &ndash; " : "").append(t == MetaDocType.EXAMPLE ? "<pre>" + text + "</pre>" : text);
      }
      // Items of one kind stay in the order the tags appear, and appendTo joins them with <br>.
      mySections.computeIfAbsent(t, k -> new ArrayList<>()).add(item.toString());
      return true;
    }

    void appendTo(StringBuilder html) {
      if (myDescription.length() > 0) {
        html.append("<div class='content'>").append(myDescription.toString().replace("\n", "<br>")).append("</div>");
      }
      if (mySections.isEmpty()) return;
      html.append("<table class='sections'>");
      // Iterating SECTIONS rather than mySections gives the fixed row order, whatever order the
      // tags had.
      SECTIONS.forEach((t, title) -> {
        List<String> items = mySections.get(t);
        if (items != null) html.append("<tr><td valign='top' class='section'><p>").append(title)
          .append("</td><td valign='top'><p>").append(String.join("<br>", items)).append("</td></tr>");
      });
      html.append("</table>");
    }
  }
}
