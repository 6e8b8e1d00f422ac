/*
 * Provides a text field for entering a reference to a database object, which may be a live model
 * object (DasObject) or a schema-editor object (DeObject), and resolves the typed text against a
 * supplied list of items. The text is split into a qualified name and matched by walking each
 * candidate's parent chain from the last name part backward. Completion offers the first 100 items
 * whose dot-joined qualified name matches a camel-hump prefix. Whenever the text resolves to no
 * item, the whole text is marked with warning highlighting, using the item list current at that
 * moment, so setItems should come before setObject.
 */
package com.intellij.database.view.editors;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.ex.util.EmptyEditorHighlighter;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.TextFieldWithAutoCompletionListProvider;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseObjectRefEditor<Das> {
  private final EditorTextField myEditor;
  private final DatabaseEditorContext myContext;
  /**
   * Starts empty, so until setItems is called getObject returns null and any text gets the warning
   * highlight.
   */
  private JBIterable<Das> myItems = JBIterable.empty();

  public DatabaseObjectRefEditor(@NotNull DatabaseEditorContext context) {
    myContext = context;
    myEditor = new TextFieldWithAutoCompletion<Das>(myContext.getProject(), new MyCompletionProvider(), false, "");
    // Runs when the underlying editor is created; a fresh editor has no markup, so the warning
    // highlight is reapplied there.
    myEditor.addSettingsProvider(e -> {
      e.setHighlighter(new EmptyEditorHighlighter(e.getColorsScheme().getAttributes(HighlighterColors.TEXT)));
      updateAdditionalHighlighting(e);
    });
  }

  public void setItems(@NotNull JBIterable<Das> items) {
    myItems = items;
  }

  @NotNull
  public EditorTextField getEditor() {
    return myEditor;
  }

  @NotNull
  public List<String> getQName(@NotNull Das das) {
    // By default the qualified name is only the object's own name; subclasses that allow
    // qualification can return more parts.
    return Collections.singletonList(getName(das));
  }

  @NotNull
  public List<String> getQName() {
    String text = myEditor.getText();
    // The dialect lexer is used only when qualification is allowed and a period is present;
    // otherwise the whole text is unquoted as one part.
    ParserDefinition pd = allowQualification() && text.contains(".") ? LanguageParserDefinitions.INSTANCE.forLanguage(myContext.getSqlDialect()) : null;
    if (pd == null) {
      return Collections.singletonList(unquote(text));
    }
    Lexer lexer = pd.createLexer(myContext.getProject());
    lexer.start(text);
    List<String> result = new ArrayList<String>();
    while (lexer.getTokenType() != null) {
      // Every token except periods becomes a part, e.g. "s.t" gives ["s", "t"].
      if (lexer.getTokenType() != SqlCommonTokens.SQL_PERIOD) result.add(unquote(lexer.getTokenText()));
      lexer.advance();
    }
    return result.isEmpty() ? Collections.singletonList(unquote(text)) : result;
  }

  private String unquote(String n) {
    return myContext.getNamingService().unquoteIdentifier(n);
  }

  @NotNull
  public String getName() {
    // Both branches of getQName return a non-empty list, so get(0) is safe; for "s.t" this returns
    // the leading part "s".
    return getQName().get(0);
  }

  @Nullable
  public Das getObject() {
    return getObject(myItems);
  }

  @Nullable
  protected Das getObject(JBIterable<Das> items) {
    // The second filter passes level -1, which never reaches 0, so the typed parts need only match
    // the nearest ancestors and deeper ancestors are ignored.
    List<String> qName = getQName();
    CasingProvider casing = myContext.getCasingProvider();
    // objects matching the typed name with their own qualification depth come first
    return items.filter(das -> matchesAsWritten(das, qName, casing)).append(items.filter(das -> matches(das, qName, qName.size() - 1, casing, -1))).first();
  }

  private boolean matchesAsWritten(Das das, List<String> qName, CasingProvider casing) {
    // The level is the object's own qualification depth, so the typed name must have exactly that
    // many parts: for an object whose qualified name is ["t"], typed ["t"] matches but ["s", "t"]
    // fails because index 0 is still left when level hits 0.
    return matches(das, qName, qName.size() - 1, casing, getQName(das).size());
  }

  private static boolean matches(Object das, List<String> qName, int index, CasingProvider casing, int level) {
    // Level 0 succeeds only if every typed part has been consumed; a negative level counts down
    // forever, so only running out of parts or parents ends it.
    if (level == 0) return index < 0;
    if (index < 0) return false;
    if (das == null) return false;
    return matches(das, qName.get(index), casing) && matches(getParent(das), qName, index - 1, casing, level - 1);
  }

  private static boolean matches(Object das, String name, CasingProvider casing) {
    // Any object that is not a DeObject is cast to DasObject, so other types throw
    // ClassCastException.
    return das instanceof DeObject ? DbRenamePsiElementProcessor.nameEqual((DeObject)das, name, casing) : DasUtil.nameEqual((DasObject)das, name, casing);
  }

  @Nullable
  protected Icon getIcon(@NotNull Das das) {
    return null;
  }

  protected boolean allowQualification() {
    return false;
  }

  @NotNull
  protected static String getName(@Nullable Object das) {
    return das == null ? "" : das instanceof DeObject ? ((DeObject)das).getName() : ((DasObject)das).getName();
  }

  @Nullable
  protected static Object getParent(@NotNull Object das) {
    return das instanceof DeObject ? ((DeObject)das).getParent() : ((DasObject)das).getDasParent();
  }

  public void setObject(@Nullable Das das) {
    setObject(das == null ? null : getQName(das));
  }

  public void setObject(@Nullable String objName) {
    setObject(objName == null ? null : Collections.singletonList(objName));
  }

  public void setObject(@Nullable List<String> objName) {
    List<String> newValue = objName == null ? Collections.emptyList() : objName;
    // Without qualification only the first part is kept.
    if (!allowQualification() && newValue.size() > 1) newValue = newValue.subList(0, 1);

    // Text is replaced only when it parses to a different name, so text with the same name in
    // other quoting stays untouched.
    if (!newValue.equals(getQName())) {
      myEditor.setText(getText(newValue));
    }
    updateAdditionalHighlighting(myEditor.getEditor());
  }

  @NotNull
  protected String getText(@NotNull List<String> objName) {
    // Each part is passed through nameToScript before joining with periods, which can add quoting.
    return StringUtil.join(objName, n -> myContext.getNamingService().nameToScript(n, false), ".");
  }

  protected void updateAdditionalHighlighting(@Nullable Editor editor) {
    if (editor == null) return;
    // Removes every highlighter on the editor, not only the warning added below.
    editor.getMarkupModel().removeAllHighlighters();
    if (getObject() == null) {
      editor.getMarkupModel().addRangeHighlighter(CodeInsightColors.WARNINGS_ATTRIBUTES, 0, myEditor.getText().length(), 3000, HighlighterTargetArea.EXACT_RANGE);
    }
  }


  private class MyCompletionProvider extends TextFieldWithAutoCompletionListProvider<Das> {
    MyCompletionProvider() {
      super(Collections.emptyList());
    }

    @Nullable
    @Override
    protected Icon getIcon(@NotNull Das item) {
      return DatabaseObjectRefEditor.this.getIcon(item);
    }

    @NotNull
    @Override
    protected String getLookupString(@NotNull Das item) {
      // The lookup string is the scripted qualified name, so the inserted text uses the same form
      // as setObject.
      return DatabaseObjectRefEditor.this.getText(DatabaseObjectRefEditor.this.getQName(item));
    }

    @Nullable
    @Override
    protected String getTailText(@NotNull Das item) {
      return null;
    }

    @Nullable
    @Override
    protected String getTypeText(@NotNull Das item) {
      // Shows the parent's name, or an empty string when there is no parent.
      return getName(getParent(item));
    }

    @Override
    public int compare(Das item1, Das item2) {
      return StringUtil.naturalCompare(DatabaseObjectRefEditor.getName(item1), DatabaseObjectRefEditor.getName(item2));
    }

    @Nullable
    @Override
    public PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
      return new CamelHumpMatcher(prefix);
    }

    @NotNull
    @Override
    public Collection<Das> getItems(String prefix, boolean cached, CompletionParameters parameters) {
      PrefixMatcher matcher = createPrefixMatcher(prefix);
      JBIterable<Das> items = myItems;
      // createPrefixMatcher here always returns a matcher; it is tested against the unquoted names
      // joined by periods, not the scripted form.
      if (matcher != null) items = items.filter(de -> matcher.prefixMatches(StringUtil.join(getQName(de), ".")));
      // The first 100 matches are taken in item order before sorting, so sorting applies only to
      // those.
      List<Das> res = ContainerUtil.newArrayList(items.take(100));
      res.sort((o1, o2) -> StringUtil.naturalCompare(DatabaseObjectRefEditor.getName(o1), DatabaseObjectRefEditor.getName(o2)));
      return res;
    }
  }
}
