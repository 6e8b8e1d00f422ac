/*
 * Settings page that assigns SQL resolve scopes, each a TreePattern over data sources, databases
 * and schemas, to files, with SqlResolveMappings as the store and the project-level scope kept
 * under the null file key. Values are turned into text by format, which walks the pattern tree and
 * reports each node through a Formatter callback; renderValue turns those callbacks into a string
 * cut off at a character budget, 120 for table cells and 200 for tooltips. Editing opens a popup
 * around SqlResolveEditor that pushes every tree change to the caller and commits when the popup
 * closes.
 */
package com.intellij.sql.dialects;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlBundle;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.tree.PerFileConfigurableBase;
import com.intellij.util.ui.tree.TreeModelAdapter;

import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.event.TreeModelEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveConfigurable extends PerFileConfigurableBase<TreePattern> {
  /**
   * The single project-level row: a label, a getter reading the mapping configured for the null
   * file, and a setter writing it; isProjectMapping recognises it by reference, so this one
   * instance must be what getDefaultMappings returns.
   */
  private final Trinity<@Nls String, Supplier<TreePattern>, Consumer<TreePattern>> myProjectMapping =
    Trinity.create(DatabaseBundle.message("project.mapping"),
                   () -> SqlResolveMappings.getInstance(myProject).getConfiguredMapping(null),
                   m -> SqlResolveMappings.getInstance(myProject).setMapping(null, m));

  protected SqlResolveConfigurable(@NotNull Project project) {
    super(project, SqlResolveMappings.getInstance(project));
  }

  @Override
  protected boolean isProjectMapping(Trinity<@NlsContexts.Label String, Supplier<TreePattern>, Consumer<TreePattern>> prop) {
    // Reference comparison works only because getDefaultMappings hands out this exact field
    // instance.
    return prop == myProjectMapping || super.isProjectMapping(prop);
  }

  @Override
  protected @Nullable <S> Object getParameter(@NotNull Key<S> key) {
    // Supplies texts for the base class's parameter keys, turns off adding a project mapping, and
    // returns null for any other key.
    if (key == DESCRIPTION) return SqlBundle.message("dialog.sql.resolve.caption", ApplicationNamesInfo.getInstance().getProductName());
    if (key == MAPPING_TITLE) return SqlBundle.message("dialog.sql.resolve.value.title");
    if (key == OVERRIDE_QUESTION) return SqlBundle.message("dialog.sql.resolve.override.question");
    if (key == OVERRIDE_TITLE) return SqlBundle.message("dialog.sql.resolve.override.title");
    if (key == ADD_PROJECT_MAPPING) return false;
    return null;
  }

  @Override
  protected void renderDefaultValue(@Nullable Object target, @NotNull ColoredTextContainer renderer) {
    // A null result draws nothing; otherwise the pattern is shown in gray italics to set it apart
    // from explicitly chosen values.
    TreePattern t = (TreePattern)getNewMapping((VirtualFile)target);
    if (t == null) return;
    renderValue(t, renderer, SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, 120);
  }

  private @NotNull TreePattern getDefaultMapping(@Nullable Object target) {
    // tryCast yields null for targets that are not files, and ALL_DATA_SOURCES is then the
    // fallback whenever getNewMapping gives null.
    VirtualFile file = ObjectUtils.tryCast(target, VirtualFile.class);
    return ObjectUtils.chooseNotNull(getNewMapping(file), SqlResolveMappings.ALL_DATA_SOURCES);
  }

  @Override
  protected @Nullable String getNullValueText(@Nullable Object target) {
    if (target == null) return DatabaseBundle.message("SqlResolveConfigurable.label.default");
    return super.getNullValueText(target);
  }

  @Override
  protected @NotNull Collection<TreePattern> getValueVariants(@Nullable Object target) {
    // The only variant offered is the project-level mapping, whatever the target.
    return Collections.singletonList(myMappings.getMapping(null));
  }

  @Override
  protected void renderValue(@Nullable Object target, @NotNull TreePattern pattern, @NotNull ColoredTextContainer renderer) {
    renderValue(pattern, renderer, null, 120);
  }

  private void renderValue(@NotNull TreePattern pattern,
                           @NotNull ColoredTextContainer renderer,
                           @Nullable SimpleTextAttributes forcedAttrs,
                           int maxChars) {
    // Single-element arrays let the lambda below update state across callbacks; count holds
    // characters written so far, or -1 once the budget is used up.
    boolean[] first = {true};
    String[] ds = {null};
    // -1 marks that the output was truncated at maxChars
    int[] count = {0};
    format(pattern, (s, k, leaf, lvl) -> {
      if (count[0] == -1) return;
      // A data source entry only records its name and a separator; its name is printed later in
      // parentheses after the first leaf beneath it, e.g. callbacks ("pg", DS, non-leaf), ("db",
      // DATABASE, non-leaf), ("public", SCHEMA, leaf) give "db:public (pg)", 14 chars.
      if (k == SqlImportUtil.DATA_SOURCE) {
        ds[0] = s;
        // first becomes false only after real text is written, so no comma precedes the first data
        // source.
        if (!first[0]) {
          count[0] += 2;
          renderer.append(", ", ObjectUtils.notNull(forcedAttrs, SimpleTextAttributes.REGULAR_ATTRIBUTES));
        }
        if (!leaf) return;
        // A data source with nothing below it is shown as "<Default> (name)".
        s = "<Default>";
      }
      if (count[0] >= maxChars) { count[0] = -1; return; }

      // The text is cut to the remaining budget, so the total never goes past maxChars before the
      // marker is set.
      String trimmedText = StringUtil.first(s, maxChars - count[0], false);
      if (!leaf) {
        count[0] += trimmedText.length() + 1;
        renderer.append(trimmedText + ":", ObjectUtils.notNull(forcedAttrs, SimpleTextAttributes.REGULAR_ATTRIBUTES));
      }
      else {
        count[0] += trimmedText.length();
        renderer.append(trimmedText, ObjectUtils.notNull(forcedAttrs, SimpleTextAttributes.REGULAR_ATTRIBUTES));
        if (ds[0] != null && count[0] < maxChars) {
          String trimmedDs = StringUtil.first(" (" + ds[0] + ")", maxChars - count[0], false);
          count[0] += trimmedDs.length();
          renderer.append(trimmedDs, ObjectUtils.notNull(forcedAttrs, SimpleTextAttributes.GRAY_ATTRIBUTES));
        }
        // Cleared so the data source name is shown only after its first leaf, not after every
        // leaf.
        ds[0] = null;
      }
      first[0] = false;
      if (count[0] >= maxChars) count[0] = -1;
    });
    // Truncated output ends with "..." after whatever fit within the budget.
    if (count[0] == -1) renderer.append("...", ObjectUtils.notNull(forcedAttrs, SimpleTextAttributes.REGULAR_ATTRIBUTES));
  }

  private void format(@NotNull TreePattern pattern, Formatter consumer) {
    // An empty root and a wildcard root are each reported as a single leaf data-source entry at
    // level 0.
    if (pattern.root.groups.length == 0) {
      consumer.consume("<Nothing>", SqlImportUtil.DATA_SOURCE, true, 0);
      return;
    }
    if (isWildcard(pattern.root)) {
      consumer.consume("<Everything>", SqlImportUtil.DATA_SOURCE, true, 0);
      return;
    }
    DbPsiFacade facade = DbPsiFacade.getInstance(myProject);
    new Object() {
      // Descends into only one child group per node, preferring databases over schemas; a node
      // with neither is a leaf.
      public void visit(TreePatternNode<?> root, ObjectKind kind, int lvl) {
        TreePatternNode.Group child = root.getGroup(ObjectKind.DATABASE);
        if (child == null) child = root.getGroup(ObjectKind.SCHEMA);
        boolean ds = kind == SqlImportUtil.DATA_SOURCE;
        boolean neg = root.naming instanceof TreePatternNode.NegativeNaming;
        JBIterable<String> names;
        // Data source names are resolved to display names through DbPsiFacade, and ones with no
        // matching data source are dropped.
        if (ds) {
          names = JBIterable.of(root.naming.names)
            .transform((ObjectName name) -> {
              DbDataSource s = facade.findDataSource(name.name);
              return s == null ? null : s.getName();
            })
            .filter(Conditions.notNull());
        }
        else {
          names = JBIterable.of(root.naming.names).transform((ObjectName n) -> n.name);
        }
        String nm;
        // Negative naming means "all except"; with no names left, a negative node reads "<All>", a
        // data source "<None>", anything else "<Default>".
        if (!names.isEmpty()) nm = (neg ? "<All exc.> " : "") + StringUtil.join(names, ", ");
        else nm = neg ? "<All>" : ds ? "<None>" : "<Default>";
        consumer.consume(nm, kind, child == null, lvl);
        visit(child, lvl + 1);
      }

      // Positive children come first, then the negative child, all at the same level with the
      // group's kind.
      public void visit(TreePatternNode.Group root, int lvl) {
        if (root == null) return;
        if (root.positiveChildren != null) {
          for (TreePatternNode<TreePatternNode.PositiveNaming> p : root.positiveChildren) {
            visit(p, root.kind, lvl);
          }
        }
        if (root.negativeChild != null) {
          visit(root.negativeChild, root.kind, lvl);
        }
      }
    }.visit(pattern.root.getGroup(SqlImportUtil.DATA_SOURCE), 0);
  }

  @FunctionalInterface
  private interface Formatter {
    /**
     * level is the depth in the pattern tree, counted from 0 at data sources.
     */
    void consume(String text, ObjectKind kind, boolean leaf, int level);
  }

  private static boolean isWildcard(TreePatternNode node) {
    // A missing node counts as a wildcard, so it renders as "<Everything>".
    return node == null || TreePatternUtils.isWildcard(node.getGroup(SqlImportUtil.DATA_SOURCE));
  }

  @Override
  public @Nls String getDisplayName() {
    return SqlBundle.message("sql.resolve.configurable");
  }

  @Override
  public @Nullable @NonNls String getHelpTopic() {
    return "reference.settings.project.sql.resolve";
  }

  @Override
  protected @NotNull JBPopup createValueEditorPopup(@Nullable Object target,
                                                    @Nullable TreePattern value,
                                                    @Nullable Runnable onDispose,
                                                    @NotNull DataContext dataContext,
                                                    @NotNull Consumer<? super TreePattern> onChosen,
                                                    @NotNull Runnable onCommit) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // With no project in the context there is nothing for the SQL editor to work on, so the base
    // popup is used.
    if (project == null) return super.createValueEditorPopup(target, value, onDispose, dataContext, onChosen, onCommit);

    SqlResolveEditor editor = new SqlResolveEditor(project);
    // Every node change pushes the editor's current pattern to onChosen, so the caller sees edits
    // live, before the commit.
    editor.getTree().getModel().addTreeModelListener(new TreeModelAdapter() {
      @Override
      public void treeNodesChanged(TreeModelEvent event) {
        onChosen.consume(editor.getPattern());
      }
    });
    // A null value is replaced by the file's default, or all data sources, so the editor never
    // starts empty.
    if (value == null) value = getDefaultMapping(target);
    editor.setPatterns(value, value);
    // The key handler and listener need the popup, which exists only after createPopup returns; it
    // is set at once below, before it can be shown.
    Ref<JBPopup> popupRef = Ref.create(null);

    JBPopup popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(editor.getComponent(), editor.getTree())
      .setKeyEventHandler(event -> {
        if (event.getID() != KeyEvent.KEY_PRESSED) return false;
        // Escape closes the popup only when speed search is not active. Both Escape and Enter
        // cancel it, and since edits were already pushed through onChosen, the final runnable
        // still commits them.
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE && !editor.hasSpeedSearchActive()) {
          popupRef.get().cancel();
          return true;
        }
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
          popupRef.get().cancel();
          return true;
        }
        return false;
      })
      .setDimensionServiceKey(project, "SqlResolveConfigurable", false)
      .setRequestFocus(true)
      .setResizable(true)
      .addListener(new JBPopupListener() {
        @Override
        public void beforeShown(@NotNull LightweightWindowEvent event) {
          ((AbstractPopup)popupRef.get()).setShowHints(true);
        }
      })
      .createPopup();
    popupRef.set(popup);
    // Runs however the popup closes: commit first, then the caller's dispose hook.
    popup.setFinalRunnable(() -> {
      onCommit.run();
      if (onDispose != null) onDispose.run();
    });
    return popup;
  }

  @Override
  protected @NotNull List<Trinity<@Nls String, Supplier<TreePattern>, Consumer<TreePattern>>> getDefaultMappings() {
    // The project-level row is the only default mapping shown.
    return Collections.singletonList(myProjectMapping);
  }

  @Override
  protected String getToolTipFor(TreePattern value) {
    // With no value the tooltip describes all data sources, with a larger budget than table cells.
    if (value == null) value = SqlResolveMappings.ALL_DATA_SOURCES;
    SimpleColoredText renderer = new SimpleColoredText();
    renderValue(value, renderer, null, 200);
    @NlsSafe StringBuilder html = new StringBuilder("<html>");
    for (String s : renderer.getTexts()) {
      // Each ", " fragment, the separator renderValue puts between data sources, becomes a line
      // break, giving one data source per line; other fragments are XML-escaped.
      if (s.equals(", ")) html.append("<br>");
      else html.append(StringUtil.escapeXmlEntities(s));
    }
    html.append("</html>");
    return html.toString();
  }

  public static void openResolveScopesConfigurable(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    SqlResolveConfigurable configurable = new SqlResolveConfigurable(project);
    // Shows the settings dialog for a new instance; the callback selects the given file's row, so
    // a null file leaves the selection as it is.
    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
      if (virtualFile != null) {
        configurable.selectFile(virtualFile);
      }
    });
  }
}
