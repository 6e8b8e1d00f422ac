/*
 * Supplies IntelliLang with SQL injections under the id "sql", in two kinds: plain base injections
 * matched by element patterns, and type-based injections whose regex is matched against the SQL
 * type names of a host. Adding, editing and removing injections all show a dialog and then swap
 * entries in the project's editable Configuration through its undoable replace call. In-place edit
 * and removal first find the injection acting on a host: a type-based match on the host's single
 * type, else the first base injection that accepts the element. The dialog always works on a copy,
 * so the stored entry changes only when the dialog is confirmed.
 */
package com.intellij.sql.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.patterns.SqlPatterns;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeBasedInjectionSupport extends AbstractLanguageInjectionSupport {
  public static final String SUPPORT_ID = "sql";

  @NotNull
  @Override
  public String getId() {
    return SUPPORT_ID;
  }

  @Override
  public Class<?> @NotNull [] getPatternClasses() {
    return new Class[]{SqlPatterns.class};
  }

  @Override
  public boolean useDefaultInjector(PsiLanguageInjectionHost host) {
    return true;
  }

  @Override
  public AnAction[] createAddActions(final Project project, final Consumer<? super BaseInjection> consumer) {
    return new AnAction[]{
      new AnAction(SqlBundle.message("SqlTypeBasedInjectionSupport.action.sql.injection.text"), null, DatabaseIcons.Sql) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          BaseInjection injection = new BaseInjection(SUPPORT_ID);
          injection.setDisplayName(SqlBundle.message("SqlTypeBasedInjectionSupport.new.sql.injection"));

          BaseInjection newInjection = showDefaultInjectionUI(project, injection);
          if (newInjection != null) {
            consumer.consume(injection);
          }
        }
      },
      new AnAction(SqlBundle.message("SqlTypeBasedInjectionSupport.action.sql.type.injection.text"), null, DatabaseIcons.Sql) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          BaseInjection newInjection = showTypeInjectionUI(project, new SqlTypeBasedInjection());
          if (newInjection != null) {
            consumer.consume(newInjection);
          }
        }
      }
    };
  }

  @Override
  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    return host instanceof SqlElement;
  }

  @Override
  public boolean configureInjectionForTypes(@NotNull Project project, @NotNull Language lang, @NotNull Set<String> types) {
    // With no types there is nothing to build a pattern from, so the caller is told nothing was
    // configured.
    if (types.isEmpty()) return false;
    SqlTypeBasedInjection injection = new SqlTypeBasedInjection();
    // Places are generated before the null place text enables them, so the new injection starts
    // out active.
    injection.generatePlaces();
    injection.setInjectedLanguageId(lang.getID());
    injection.setPlaceEnabled(null, true);

    // Type names are joined as alternatives: {"varchar", "text"} gives "varchar|text", in the
    // set's iteration order.
    String patternStr = StringUtil.join(types, "|");
    Pattern pattern;
    try {
      pattern = Pattern.compile(patternStr);
    }
    catch (PatternSyntaxException e) {
      // type names are not a valid regex: match them literally
      patternStr = StringUtil.join(types, Pattern::quote, "|");
      pattern = Pattern.compile(patternStr);
    }
    // The display name is the final pattern text, which is the quoted form when the fallback was
    // taken.
    injection.setDisplayName(patternStr);
    injection.setPattern(pattern);

    // Only a confirmed dialog adds the injection; a cancelled one returns false.
    SqlTypeBasedInjection res = showTypeInjectionUI(project, injection);
    if (res != null) {
      doAddInjection(project, res);
      return true;
    }
    return false;
  }

  @Override
  public boolean editInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    Project project = psiElement.getProject();
    // The Configuration is fetched before the search so the result can replace the stored entry in
    // the same editable instance.
    Configuration configuration = InjectorUtils.getEditableInstance(project);
    BaseInjection injection = findUsedInjection(psiElement);
    if (injection == null) return false;

    // Editing a copy leaves the stored injection untouched when the dialog is cancelled; on
    // confirmation the copy replaces it with undo, scoped to the host's file.
    BaseInjection result = showInjectionUI(project, injection.copy());
    if (result != null) {
      configuration.replaceInjectionsWithUndo(
        project, psiElement.getContainingFile(),
        Collections.singletonList(result), Collections.singletonList(injection),
        Collections.emptyList()
      );
    }
    // Returns true once an injection was found, whether or not the dialog was confirmed.
    return true;
  }

  @Nullable
  private static BaseInjection findUsedInjection(PsiLanguageInjectionHost psiElement) {
    // Hosts injected by a comment are left out, so edit and removal return false for them.
    if (SqlTypeBasedInjector.isInjectedByComment(psiElement)) return null;
    BaseInjection injection = findUsedTypeInjection(psiElement);
    return injection != null ? injection : findUsedBaseInjection(psiElement);
  }

  @Nullable
  private static BaseInjection findUsedBaseInjection(PsiLanguageInjectionHost psiElement) {
    Project project = psiElement.getProject();
    Configuration configuration = InjectorUtils.getEditableInstance(project);

    // The first "sql" injection whose element pattern accepts the host wins, in the
    // Configuration's order.
    return JBIterable.from(configuration.getInjections(SUPPORT_ID))
      .filter(injection -> injection.acceptsPsiElement(psiElement))
      .first();
  }

  @Nullable
  private static SqlTypeBasedInjection findUsedTypeInjection(PsiLanguageInjectionHost psiElement) {
    Set<String> types = SqlTypeBasedInjector.getTypesFor(psiElement);
    // Only a host that resolves to exactly one type is matched; zero or several types return null
    // and the search falls back to base injections.
    if (types.size() != 1) return null;
    String type = types.iterator().next();

    Project project = psiElement.getProject();
    Configuration configuration = InjectorUtils.getEditableInstance(project);

    return JBIterable.from(configuration.getInjections(SUPPORT_ID))
      .filter(SqlTypeBasedInjection.class)
      .filter(injection -> injection.getPattern().matcher(type).matches())
      .first();
  }

  @Override
  public boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    Project project = psiElement.getProject();
    Configuration configuration = InjectorUtils.getEditableInstance(project);

    BaseInjection injection = findUsedInjection(psiElement);
    if (injection == null) return false;

    // Removal disables the injection on a copy and swaps it in with undo instead of deleting it,
    // so other hosts and places keep their settings.
    BaseInjection copy = injection.copy();
    disableInjection(copy, psiElement);
    configuration.replaceInjectionsWithUndo(project, psiElement.getContainingFile(),
                                            Collections.singletonList(copy), Collections.singletonList(injection),
                                            Collections.emptyList());

    return true;
  }

  private static void disableInjection(BaseInjection copy, PsiLanguageInjectionHost element) {
    // A type-based injection is switched off as a whole through the null place text, the same text
    // used to enable it when configuring types.
    if (copy instanceof SqlTypeBasedInjection) {
      copy.setPlaceEnabled(null, false);
    }
    else {
      // A base injection loses only the enabled places whose pattern accepts this host; other
      // places stay on.
      for (InjectionPlace place : copy.getInjectionPlaces()) {
        if (place.isEnabled() && place.getElementPattern().accepts(element)) {
          copy.setPlaceEnabled(place.getText(), false);
        }
      }
    }
  }

  @Override
  public BaseInjection createInjection(Element element) {
    // A stored element with a pattern, fragment or hosts attribute is read as a type-based
    // injection; any other element gets the default injection from the superclass.
    if (element.getAttributeValue("pattern") != null ||
        element.getAttributeValue("fragment") != null ||
        element.getAttributeValue("hosts") != null) {
      return new SqlTypeBasedInjection();
    }
    return super.createInjection(element);
  }

  @Override
  public AnAction createEditAction(final Project project, final Factory<? extends BaseInjection> producer) {
    return new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The dialog edits a copy, and the result is written back with copyFrom into the injection
        // the producer returns, so a cancel changes nothing.
        BaseInjection copy = producer.create().copy();
        BaseInjection newInjection = showInjectionUI(project, copy);
        if (newInjection != null) {
          producer.create().copyFrom(newInjection);
        }
      }
    };
  }

  @Override
  @Nullable
  public String getHelpId() {
    return "reference.settings.injection.language.injection.settings.sql";
  }

  @Nullable
  private static BaseInjection showInjectionUI(Project project, BaseInjection injection) {
    // Picks the type panel for type-based injections and the default injection dialog for all
    // others.
    return injection instanceof SqlTypeBasedInjection
           ? showTypeInjectionUI(project, (SqlTypeBasedInjection)injection)
           : showDefaultInjectionUI(project, injection);
  }

  @Nullable
  private static SqlTypeBasedInjection showTypeInjectionUI(Project project, SqlTypeBasedInjection injection) {
    SqlTypePanel panel = new SqlTypePanel(injection, project);
    // reset() loads the injection's current values into the panel before the dialog is shown.
    panel.reset();

    if (showEditInjectionDialog(project, panel, SqlTypeBasedInjectionSupport.class.getName(),
                                "reference.settings.injection.language.injection.settings.sql.type")) {
      // On confirmation a copy of the injection is returned; null means the dialog was cancelled.
      return injection.copy();
    }
    return null;
  }

  private static void doAddInjection(final Project project, SqlTypeBasedInjection template) {
    Configuration configuration = InjectorUtils.getEditableInstance(project);
    // Looks for a stored injection that corresponds to the template, which may be null or of a
    // different content.
    SqlTypeBasedInjection originalInjection = (SqlTypeBasedInjection)configuration.findExistingInjection(template);
    // When the stored injection equals the template, a copy of it replaces the original; otherwise
    // the template is added and nothing is removed, since the replaced list is empty when
    // newInjection is the template.
    SqlTypeBasedInjection newInjection = originalInjection != null && originalInjection.equals(template) ? originalInjection.copy() : template;
    configuration.replaceInjectionsWithUndo(
      project, null, Collections.singletonList(newInjection),
      newInjection != template ? Collections.singletonList(originalInjection) : Collections.emptyList(),
      Collections.emptyList());
  }
}
