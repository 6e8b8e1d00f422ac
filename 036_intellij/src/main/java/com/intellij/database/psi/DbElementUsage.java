/*
 * Builds the usage row for a database object found by find-usages. The object's generated
 * definition is lexed with its SQL dialect's highlighter into colored chunks, tokens equal to the
 * searched element's name are shown in bold, and the grayed qualified name of the object's parent
 * follows. It also chooses what navigation opens: for a foreign key, its first referenced column,
 * or the key's parent when that column is not a DbElement; otherwise the object itself. A usage is
 * valid only while both the listed element and the navigation target are valid.
 */
package com.intellij.database.psi;

import com.google.common.collect.Iterables;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.usages.TextChunk;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DbElementUsage extends DbElementUsageBase<DbElement> {
  private final DbElement myNavigateTo;

  /**
   * Shows the text as a single plain chunk and navigates to the element itself, as the SQL-file
   * usages in DbCustomUsageSearcher do.
   */
  public DbElementUsage(@NotNull String text, @NotNull DbElement element) {
    super(text, element);

    myNavigateTo = element;
  }

  private DbElementUsage(@NotNull String text,
                         @NotNull DbElement element,
                         @NotNull DbElement navigateTo,
                         TextChunk @NotNull [] chunks) {
    super(text, element, chunks);

    myNavigateTo = navigateTo;
  }

  public static DbElementUsage create(@NotNull DbElement o, @NotNull DbElement resolveTo) {
    TextAttributes emptyAttrs = new TextAttributes();
    // Only the font style is set; colors and effects stay unset.
    TextAttributes boldAttrs = new TextAttributes(null, null, null, null, Font.BOLD);

    List<TextChunk> chunks = new ArrayList<>();

    Language dialect = DbSqlUtil.getSqlDialect(o);
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, o.getProject(), null);
    Lexer lexer = highlighter.getHighlightingLexer();
    String definition = DatabaseEditorHelper.generateDefinition(o, new StringBuilder()).toString();
    lexer.start(definition);

    EditorColorsScheme scheme = EditorColorsUtil.getGlobalOrDefaultColorScheme();
    String name = resolveTo.getName();
    // The lexer reports a null token type once the input is used up, which ends the loop.
    while (lexer.getTokenType() != null) {
      IElementType type = lexer.getTokenType();
      TextAttributesKey[] keys = highlighter.getTokenHighlights(type);
      TextAttributes attributes;
      // Matches whole tokens ignoring case, so with name "id" the token "ID" is bold but
      // "customer_id" is not.
      if (name.equalsIgnoreCase(lexer.getTokenText())) {
        attributes = boldAttrs;
      }
      else if (keys.length > 0) {
        // Only the first highlight key is used, looked up in the global or default color scheme.
        attributes = scheme.getAttributes(keys[0]);
      }
      else {
        attributes = emptyAttrs;
      }
      chunks.add(new TextChunk(attributes, lexer.getTokenText()));
      lexer.advance();
    }

    String text;
    // An empty definition produces no tokens, so the presentable name becomes both the plain text
    // and the only styled chunk.
    if (StringUtil.isNotEmpty(definition)) {
      text = definition;
    }
    else {
      text = DbPresentation.getPresentableName(o, true);
      chunks.add(new TextChunk(emptyAttrs, text));
    }

    DbElement navigateTo;
    if (o instanceof DbForeignKey) {
      // getFirst yields null when the key has no resolved referenced columns, and the parent is
      // used instead.
      DasTypedObject keyColumn = Iterables.getFirst(((DbForeignKey)o).getRefColumns().resolveObjects(), null);
      navigateTo = keyColumn instanceof DbElement ? (DbElement)keyColumn : o.getParent();
      if (navigateTo == null) {
        // Reached only when the key has no usable referenced column and no parent.
        throw new AssertionError("Unable to find element to navigate");
      }
    }
    else {
      navigateTo = o;
    }

    // The grayed parent suffix is appended in every case, after the definition or the name.
    chunks.add(new TextChunk(SimpleTextAttributes.GRAYED_ATTRIBUTES.toTextAttributes(), " (" + QNameUtil.getQualifiedName(o.getParent()) + ")"));

    return new DbElementUsage(text, o, navigateTo, chunks.toArray(TextChunk.EMPTY_ARRAY));
  }

  @Override
  protected DbElement getNavigateElement() {
    return myNavigateTo;
  }

  @Override
  public boolean isValid() {
    // Both the listed element and the navigation target must still be valid.
    return super.isValid() && myNavigateTo.isValid();
  }
}
