/*
 * Compares two selected database objects in a directory-style diff viewer. getElements accepts
 * only a selection of exactly two DbElements and brings both to the same object kind. It steps
 * each down through single children toward schema level, then walks the first one's parents until
 * its kind appears in the second's recorded kinds. update and actionPerformed both rely on that
 * check. actionPerformed builds DirDiffSettings with toggle options and migration actions, wraps
 * each side in a DbDiffElement over a DbDiffRoot, and sends a SchemaDiffRequest to DiffManager.
 */
package com.intellij.database.model.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.diff.DiffManager;
import com.intellij.icons.AllIcons;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaDiffAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    Pair<DbElement, DbElement> elements = getElements(e);
    // The same pairing logic runs here and in actionPerformed, so an enabled action finds a pair
    // again when it runs.
    e.getPresentation().setEnabled(project != null && elements != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    Pair<DbElement, DbElement> pair = getElements(e);
    if (pair == null) return;


    // Both sides' Dbms values are passed so that an option specific to one database type appears
    // if either side supports it.
    DirDiffSettings settings = createSettings(pair.first.getDataSource().getDbms(), pair.second.getDataSource().getDbms());
    Couple<DbDiffElement> elements = createElements(pair.first, pair.second, settings);
    SchemaDiffRequest request = new SchemaDiffRequest(elements.first, elements.second);
    DiffManager.getInstance().showDiff(project, request);
  }

  @NotNull
  public static DirDiffSettings createSettings(@NotNull Dbms dbms1, @NotNull Dbms dbms2) {
    DirDiffSettings settings = new DirDiffSettings();
    settings.showSize = false;
    settings.showDate = false;
    settings.showCompareModes = false;
    settings.enableSyncActions = false;

    DefaultActionGroup options = new DefaultActionGroup(DatabaseBundle.message("action.options.text"), true);
    options.getTemplatePresentation().setIcon(AllIcons.General.GearPlain);
    addActionOption(settings, "IGNORE_ORDER", DatabaseBundle.message("action.ignore.order.text"), "alt O", options);
    addActionOption(settings, "IGNORE_CASE", DatabaseBundle.message("action.ignore.case.text"), "alt C", options);
    addActionOption(settings, "IGNORE_SOURCE_CODE", DatabaseBundle.message("action.ignore.source.code.text"), "alt S", options);
    // The owner option is added only when at least one side's Dbms is in IGNORE_OWNER's applicable
    // set; the definer option below follows the same rule.
    if (ScriptingOptionStatic.IGNORE_OWNER.getApplicableDbs().value(dbms1) || ScriptingOptionStatic.IGNORE_OWNER.getApplicableDbs().value(dbms2)) {
      addActionOption(settings, "PG_IGNORE_OWNER", DatabaseBundle.message("action.ignore.owner.text"), "alt W", options);
    }
    if (ScriptingOptionStatic.IGNORE_DEFINER.getApplicableDbs().value(dbms1) || ScriptingOptionStatic.IGNORE_DEFINER.getApplicableDbs().value(dbms2)) {
      addActionOption(settings, "MYSQL_IGNORE_DEFINER", DatabaseBundle.message("action.ignore.definer.text"), "alt D", options);
    }

    settings.addExtraAction(options);
    settings.addExtraAction(Separator.getInstance());
    settings.addExtraAction(new DbMigrationAction(DbMigrationAction.Direction.FORWARD));
    settings.addExtraAction(new DbMigrationAction(DbMigrationAction.Direction.BACKWARD));
    return settings;
  }

  private static void addActionOption(DirDiffSettings settings, String key, @NlsActions.ActionText String text, String shortcut,
                                      DefaultActionGroup options) {
    // The custom setting under this key is seeded with the option's current value from
    // DbDiffCheckOption.getOption, while the toggle itself goes into the gear group.
    settings.customSettings.put(key, DbDiffCheckOption.getOption(key));
    options.add(new DbDiffCheckOption(key, text, shortcut));
  }

  @NotNull
  public static Couple<DbDiffElement> createElements(DbElement e1, DbElement e2, DirDiffSettings settings) {
    BasicElement b1 = (BasicElement)e1.getDelegate();
    BasicElement b2 = (BasicElement)e2.getDelegate();
    // If either side is a container, both sides are rooted at the elements themselves rather than
    // at their parents, which keeps the two trees at the same level.
    boolean stepUp = DbDiffElement.isContainer(b1) || DbDiffElement.isContainer(b2);
    return Couple.of(createElement(e1, settings, e2, stepUp), createElement(e2, settings, e1, stepUp));
  }

  @NotNull
  public static DbDiffElement createElement(DbElement element, DirDiffSettings settings, DbElement other, boolean stepUp) {
    // The Dbms handed to DbDiffRoot is taken from the other element, not from this one.
    Dbms dbms = DbImplUtil.getDbms(((BasicElement)other.getDelegate()));
    BasicElement e = (BasicElement)element.getDelegate();
    // Without stepUp, the parent becomes the tree root so the element shows as an entry inside it;
    // an element with no parent is used directly.
    BasicElement realRoot = !stepUp && e.getParent() != null ? e.getParent() : e;
    DbDiffRoot root = new DbDiffRoot(element.getDataSource(), settings, dbms, e);
    return new DbDiffElement(root, realRoot, createAltElement(root.getAltModel(), realRoot));
  }

  /**
   * Builds an empty counterpart of e's kind inside the alternative model, or returns null when
   * there is no model or no matching meta object.
   */
  private static BasicModElement createAltElement(@Nullable BasicModModel model, BasicElement e) {
    if (model == null) return null;
    BasicMetaObject<?> meta = model.getMetaModel().findBestMetaObject(e.getMetaObject());
    if (meta == null) return null;
    Ref<BasicModElement> res = Ref.create();
    model.modify(BasicModRoot.class, r -> {
      res.set(instantiate(r, meta));
      // When no element can be instantiated, the root's children are dropped inside the same
      // modification.
      if (res.isNull()) BasicModMixinElement.dropChildren(r);
    });
    return res.get();
  }

  @Nullable
  private static BasicModElement instantiate(@NotNull BasicModElement modElement, @NotNull BasicMetaObject<?> meta) {
    // Recurses up the meta parents until one matches modElement's kind, then creates a new element
    // of each kind on the way back down through the parent's family; for example, table meta under
    // schema meta under the root kind yields root, then a new schema, then a new table, and
    // returns null if the chain ends or a family is missing.
    if (meta.kind == modElement.getKind()) return modElement;
    BasicMetaObject<?> p = meta.getParent();
    BasicModElement parent = p == null ? null : instantiate(modElement, p);
    ModFamily<?> family = parent == null ? null : ((BasicModMixinElement)parent).familyOf(meta.kind);
    if (family == null) return null;
    return family.createNewOne();
  }

  @Nullable
  private static Pair<DbElement, DbElement> getElements(AnActionEvent event) {
    PsiElement[] elements = event.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
    // Exactly two selected elements are required.
    if (elements == null || elements.length != 2) return null;
    if (!(elements[0] instanceof DbElement) || !(elements[1] instanceof DbElement)) return null;
    DbElement e1 = (DbElement)elements[0];
    DbElement e2 = (DbElement)elements[1];

    // Each map records, per object kind, the element of that kind reached while descending that
    // side.
    Map<ObjectKind, DbElement> possible1 = new HashMap<>();
    Map<ObjectKind, DbElement> possible2 = new HashMap<>();
    e1 = fillPossible(e1, possible1);
    e2 = fillPossible(e2, possible2);

    // try to find common denominator by stepping up in the first element
    while (true) {
      // Example: e1 is a database with one schema, so possible1 holds DATABASE and SCHEMA and e1
      // is the schema; e2 is a database with several children, so possible2 holds only DATABASE;
      // SCHEMA misses, e1 steps up to its DATABASE parent, which matches, and e2 becomes that
      // database.
      DbElement same = possible2.get(e1.getKind());
      if (same != null) {
        e2 = same;
        break;
      }
      DbElement p = e1.getParent();
      // Stepping up is limited to kinds recorded during the descent, so e1 never rises above the
      // element that was selected.
      if (p == null || !possible1.containsKey(p.getKind())) break;
      e1 = p;
    }
    // The loop can end without a match, in which case the kinds differ.
    if (e1.getKind() != e2.getKind()) return null;

    // Elements whose delegate is a DasTableChild are not offered for comparison.
    if (e1.getDelegate() instanceof DasTableChild) return null;
    // createElements casts both delegates to BasicElement, so other delegates are rejected here.
    if (!(e1.getDelegate() instanceof BasicElement)) return null;
    if (!(e2.getDelegate() instanceof BasicElement)) return null;

    return Pair.create(e1, e2);
  }

  private static DbElement fillPossible(@NotNull DbElement element, @NotNull Map<ObjectKind, DbElement> positions) {
    // When getParentOfKind finds a schema for the element, only the element itself is recorded and
    // it is returned unchanged.
    if (DasUtil.getParentOfKind(element, ObjectKind.SCHEMA, true) != null) {
      positions.put(element.getKind(), element);
    }
    else {
      // descend through single children down to the schema level
      DbElement tmp = element;
      while (tmp != null) {
        positions.put(tmp.getKind(), tmp);
        element = tmp;
        // The descent ends at a schema or where single() yields no element, and the last element
        // reached is returned.
        tmp = tmp.getKind() == ObjectKind.SCHEMA ? null : (DbElement)tmp.getDasChildren(null).single();
      }
    }
    return element;
  }
}
