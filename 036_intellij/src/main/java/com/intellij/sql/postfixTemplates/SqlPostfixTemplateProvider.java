/*
 * Supplies the SQL postfix templates: five built-in templates plus user templates of the
 * SqlEditablePostfixTemplate kind, with a dot ending the template key. createEditor builds the
 * settings form. The external read and write methods store each user template through the shared
 * postfix utilities, plus a "sql-dialects" attribute holding the template's dialect IDs.
 * serializeDialects and deserializeDialects form a round trip over that attribute: IDs are joined
 * with ";" on write and split on ";" on read.
 */
package com.intellij.sql.postfixTemplates;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatesUtils;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "root" postfix template provider for all the SQL postfix templates
 * When editing, the SQL dialects can be chosen
 */
public class SqlPostfixTemplateProvider implements PostfixTemplateProvider {
  @NotNull
  @NonNls
  private static final String SQL_DIALECTS_ATTR = "sql-dialects";

  /**
   * Each built-in template receives this provider, and getTemplates returns this same set instance
   * on every call.
   */
  private final Set<PostfixTemplate> myBuiltinTemplates = ContainerUtil.newHashSet(
    new SqlFromPostfixTemplate(this),
    new SqlAllFromPostfixTemplate(this),
    new SqlAllAliasedFromPostfixTemplate(this),
    new SqlCastPostfixTemplate(this),
    new SqlJoinPostfixTemplate(this)
  );

  @NotNull
  @Override
  public Set<PostfixTemplate> getTemplates() {
    return myBuiltinTemplates;
  }

  @Override
  public boolean isTerminalSymbol(char currentChar) {
    // A '.' typed after the key ends it.
    return currentChar == '.';
  }

  @Override
  public void preExpand(@NotNull PsiFile file, @NotNull Editor editor) {

  }

  @Override
  public void afterExpand(@NotNull PsiFile file, @NotNull Editor editor) {

  }

  @Nullable
  @Override
  public PostfixTemplateEditor createEditor(@Nullable PostfixTemplate templateToEdit) {
    // Only SQL editable templates get an editor, or a null template, which means a new one;
    // built-ins and other kinds get null.
    if (templateToEdit != null && !(templateToEdit instanceof SqlEditablePostfixTemplate)) return null;

    SqlPostfixTemplateEditor editor = new SqlPostfixTemplateEditor(this);
    editor.setTemplate(templateToEdit);

    return editor;
  }

  @Nullable
  @Override
  public SqlEditablePostfixTemplate readExternalTemplate(@NotNull String id, @NotNull String name, @NotNull Element template) {
    TemplateImpl liveTemplate = PostfixTemplatesUtils.readExternalLiveTemplate(template, this);
    // When the shared utility yields no live template, the whole read returns null.
    if (liveTemplate == null) return null;

    boolean useTopmostExpression = PostfixTemplatesUtils.readExternalTopmostAttribute(template);
    String dialectsString = template.getAttributeValue(SQL_DIALECTS_ATTR);

    // Conditions are read back as an empty set, and a template written without the dialects
    // attribute gets an empty dialect list.
    return new SqlEditablePostfixTemplate(
      id, name, liveTemplate, "", Collections.emptySet(), useTopmostExpression, this,
      dialectsString == null ? ContainerUtil.emptyList() : deserializeDialects(dialectsString)
    );
  }

  @Override
  public void writeExternalTemplate(@NotNull PostfixTemplate template, @NotNull Element parentElement) {
    // Templates of any other kind write nothing to the element.
    if (template instanceof SqlEditablePostfixTemplate) {
      Collection<SqlLanguageDialect> dialects = ((SqlEditablePostfixTemplate)template).getDialects();

      parentElement.setAttribute(SQL_DIALECTS_ATTR, serializeDialects(dialects));

      PostfixTemplatesUtils.writeExternalTemplate(template, parentElement);
    }
  }

  /**
   * Make a single string of template dialects
   * @param dialects not null values are guaranteed by contract
   * @return serialized string (never {@code null})
   */
  @NotNull
  static String serializeDialects(@NotNull Collection<SqlLanguageDialect> dialects) {
    // IDs are sorted so the output does not depend on collection order: dialects with IDs "B" and
    // "A" give "A;B", and an empty collection gives an empty string.
    return dialects.stream().map(d -> d.getID()).sorted().collect(Collectors.joining(";"));
  }

  /**
   * Parse a single string and make a collection of dialects
   * @param dialects not null values are guaranteed by contract
   * @return collection of dialects (never {@code null})
   */
  @NotNull
  private static Collection<SqlLanguageDialect> deserializeDialects(@NotNull String dialects) {
    // Splits on ";" the same way serializeDialects joins, and looks up each ID as a language, keeping
    // only those that are dialects.
    return StringUtil.split(dialects, ";")
      .stream()
      .map(id -> Language.findLanguageByID(id))
      .filter(SqlLanguageDialect.class::isInstance)
      .map(SqlLanguageDialect.class::cast)
      .collect(Collectors.toList());
  }

  @Nullable
  @Override
  public String getPresentableName() {
    return SqlBundle.message("postfix.template.provider.name");
  }

  @NotNull
  @Override
  public String getId() {
    return "builtin.sql";
  }

  @NotNull
  @Override
  public PsiFile preCheck(@NotNull PsiFile copyFile, @NotNull Editor realEditor, int currentOffset) {
    // The copy file is returned unchanged.
    return copyFile;
  }
}
