/*
 * Builds the Imports tab of the Go code style settings: a Swing form of import options beside a
 * preview editor that shows a sample Go file. resetImpl copies GoCodeStyleSettings into the
 * controls, isModified compares the two, and apply writes the controls back. doReformat rebuilds
 * the preview from the live control values, so unsaved choices show at once. It sorts the imports
 * with GoImportsSorter, then recreates every import spec, then calls the base reformat. Choosing
 * NONE sorting disables all the grouping checkboxes, and the stdlib single-group box stays enabled
 * only while stdlib grouping is selected.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.selradex.configuration.GoUIUtil;
import com.selradex.formatter.settings.GoCodeStyleSettings.ImportSorting;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.util.GoImportsSorter;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.Set;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeStyleImportsPanel extends CodeStyleAbstractPanel {
  /**
   * Passed to GoImportsSorter as the SDK package paths for the preview, so three of the sample's
   * imports count as standard library without resolving a real SDK.
   */
  @NonNls private static final Set<String> PREDEFINED_SDK_PATHS = ContainerUtil.newHashSet("fmt", "errors", "bytes");
  /**
   * The sample holds a parenthesized declaration whose imports are split by a blank line, plus a
   * separate single-import declaration, so the sorting, grouping, merging and parentheses options
   * each change what the preview shows.
   */
  @NonNls private static final String PREVIEW_TEXT =
    "package main\n" +
    "\n" +
    "import (\n" +
    "\t\"fmt\"\n" +
    "\t\"bytes\"\n" +
    "\t\"localPackage\"\n" +
    "\t\"golang.org/x/tools/cmd/gotype\"\n" +
    "\t\"appengine\"\n" +
    "\n" +
    "\t\"errors\"\n" +
    ")\n" +
    "import \"github.com/example-user/go-metrics\"";

  /**
   * This initializer runs after the super constructor and assigns the control fields declared
   * below. Those fields must keep no initializers, or the initializers would run after this one
   * and replace the controls already placed in the form.
   */
  private final JPanel myPanel = createPanel();

  private JCheckBox myUseBackQuotesForImports;
  private JCheckBox myAddParenthesesForImport;
  private JCheckBox myRemoveRedunandImportAliases;

  private ComboBox<ImportSorting> myImportSortingComboBox;
  private JCheckBox myCbGroupStdlibImports;
  private JCheckBox myCbMoveAllImportsInOneDeclaration;
  private JCheckBox myCbMoveAllStdlibImportsInOneGroup;
  private JCheckBox myCbGroupCurrentProjectImports;

  public GoCodeStyleImportsPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  private JPanel createPanel() {
    myUseBackQuotesForImports = new JCheckBox(GoBundle.message("go.fmt.use.back.quotes.for.imports"));
    myAddParenthesesForImport = new JCheckBox(GoBundle.message("go.fmt.add.parentheses.for.single.import"));
    myRemoveRedunandImportAliases = new JCheckBox(GoBundle.message("go.fmt.remove.redundant.import.aliases"));

    // The combo offers exactly these three sorting modes, in this order.
    myImportSortingComboBox = new ComboBox<>(new ImportSorting[]{ImportSorting.GOFMT, ImportSorting.GOIMPORTS, ImportSorting.NONE});
    myImportSortingComboBox.setRenderer(SimpleListCellRenderer.create("", value -> value.getDescription()));
    myCbGroupStdlibImports = new JCheckBox(GoBundle.message("go.fmt.group.stdlib.imports"));
    myCbMoveAllImportsInOneDeclaration = new JCheckBox(GoBundle.message("go.fmt.move.all.imports.in.single.declaration"));
    myCbMoveAllStdlibImportsInOneGroup = new JCheckBox(GoBundle.message("go.fmt.move.all.stdlib.imports.in.single.group"));
    myCbGroupCurrentProjectImports = new JCheckBox(GoBundle.message("go.fmt.group.current.project.imports"));
    // Swing sends a DESELECTED event for the old item and then a SELECTED event for the new one,
    // so the new item decides the final state. For example, going from NONE to GOFMT first
    // disables the boxes, then enables them again.
    myImportSortingComboBox.addItemListener(e -> {
      boolean sortingConfigured = e.getItem() != ImportSorting.NONE;
      myCbGroupStdlibImports.setEnabled(sortingConfigured);
      myCbMoveAllStdlibImportsInOneGroup.setEnabled(sortingConfigured && myCbGroupStdlibImports.isSelected());
      myCbMoveAllImportsInOneDeclaration.setEnabled(sortingConfigured);
      myCbGroupCurrentProjectImports.setEnabled(sortingConfigured);
    });
    myCbGroupStdlibImports.addChangeListener(e -> myCbMoveAllStdlibImportsInOneGroup.setEnabled(myCbGroupStdlibImports.isSelected()));
    // setFormLeftIndent affects only the components added after it, so just the stdlib
    // single-group checkbox gets the 10-pixel indent, marking it as dependent on stdlib grouping.
    // The vertical filler keeps the rows packed at the top.
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addComponent(myUseBackQuotesForImports)
      .addComponent(myAddParenthesesForImport)
      .addComponent(myRemoveRedunandImportAliases)
      .addLabeledComponent(GoBundle.message("go.fmt.import.sorting.type"), myImportSortingComboBox)
      .addComponent(myCbGroupStdlibImports).setFormLeftIndent(10)
      .addComponent(myCbMoveAllStdlibImportsInOneGroup).setFormLeftIndent(0)
      .addComponent(myCbGroupCurrentProjectImports)
      .addComponent(myCbMoveAllImportsInOneDeclaration)
      .addComponentFillVertically(new JPanel(), 0);

    JPanel previewPanel = new JPanel();
    // installPreviewPanel fills the empty panel with the preview editor before the two panels are
    // combined.
    installPreviewPanel(previewPanel);
    return GoUIUtil.wrapWithPreviewPanel(builder.getPanel(), previewPanel);
  }

  @Override
  protected PsiFile doReformat(Project project, PsiFile psiFile) {
    FileDocumentManager.getInstance().getDocument(psiFile.getViewProvider().getVirtualFile());
    // Fails fast with an exception if the combo has no selection, rather than handing a null
    // sorting mode to the sorter.
    ImportSorting sortingType = (ImportSorting)Objects.requireNonNull(myImportSortingComboBox.getSelectedItem());
    // Reads the checkboxes directly instead of the stored settings, so the preview follows changes
    // the user has not yet applied.
    GoImportsSorter sorter = new GoImportsSorter((GoFile)psiFile, sortingType, myCbGroupStdlibImports.isSelected(), myCbGroupCurrentProjectImports.isSelected(), myCbMoveAllImportsInOneDeclaration.isSelected(), myCbMoveAllStdlibImportsInOneGroup.isSelected(), PREDEFINED_SDK_PATHS);
    sorter.sortImports();

    // re-create every import so the preview reflects the current quote and parentheses options
    SyntaxTraverser<PsiElement> traverser = GoPsiTreeUtil.goTraverser().withRoot(psiFile);
    traverser.filter(GoImportSpec.class).forEach((importSpec) -> {
      GoImportDeclaration declaration = PsiTreeUtil.getParentOfType(importSpec, GoImportDeclaration.class);
      // A declaration with one spec is rebuilt whole so the parentheses option can wrap or unwrap
      // it. With the box checked, the sample's last line becomes a parenthesized import. Specs
      // inside multi-spec declarations, and any spec with no parent declaration, are replaced one
      // at a time. The alias is kept in both cases.
      if (declaration != null && declaration.getImportSpecList().size() == 1) {
        GoImportDeclaration newDecl = GoElementFactory.createImportDeclaration(psiFile, importSpec.getPath(), importSpec.getAlias(),
                                                                               myAddParenthesesForImport.isSelected());
        declaration.replace(newDecl);
      } else {
        GoImportSpec spec = GoElementFactory.createImportSpec(psiFile, importSpec.getPath(), importSpec.getAlias());
        importSpec.replace(spec);
      }
    });
    // Runs the standard reformat only after the import tree is final, so it formats the rebuilt
    // declarations.
    return super.doReformat(project, psiFile);
  }

  @NlsContexts.TabTitle
  @NotNull
  @Override
  protected String getTabTitle() {
    return GoBundle.message("go.fmt.imports.tab.title");
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    // Colors the preview with the Go lexer-based highlighter in the current editor scheme.
    return HighlighterFactory.createHighlighter(new GoSyntaxHighlighter(), scheme);
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    // Makes the preview editor treat its text as a Go file, so doReformat receives a GoFile for
    // the cast.
    return GoFileType.INSTANCE;
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    return PREVIEW_TEXT;
  }

  @Override
  public void apply(CodeStyleSettings rootSettings) {
    // Saves all eight options, including checkboxes that are disabled, whose selected state is
    // stored unchanged. Any new option must be added here, in isModified and in resetImpl
    // together.
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);

    settings.USE_BACK_QUOTES_FOR_IMPORTS = myUseBackQuotesForImports.isSelected();
    settings.ADD_PARENTHESES_FOR_SINGLE_IMPORT = myAddParenthesesForImport.isSelected();
    settings.REMOVE_REDUNDANT_IMPORT_ALIASES = myRemoveRedunandImportAliases.isSelected();
    settings.IMPORT_SORTING = (ImportSorting)myImportSortingComboBox.getSelectedItem();
    settings.GROUP_STDLIB_IMPORTS = myCbGroupStdlibImports.isSelected();
    settings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION = myCbMoveAllImportsInOneDeclaration.isSelected();
    settings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP = myCbMoveAllStdlibImportsInOneGroup.isSelected();
    settings.GROUP_CURRENT_PROJECT_IMPORTS = myCbGroupCurrentProjectImports.isSelected();
  }

  @Override
  public boolean isModified(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);

    // The three options that do not depend on sorting are checked first and return early on the
    // first difference.
    if (myUseBackQuotesForImports.isSelected() != settings.USE_BACK_QUOTES_FOR_IMPORTS) return true;
    if (myAddParenthesesForImport.isSelected() != settings.ADD_PARENTHESES_FOR_SINGLE_IMPORT) return true;
    if (myRemoveRedunandImportAliases.isSelected() != settings.REMOVE_REDUNDANT_IMPORT_ALIASES) return true;

    // Identity comparison works because ImportSorting values are enum constants.
    return settings.IMPORT_SORTING != myImportSortingComboBox.getSelectedItem()
           || settings.GROUP_STDLIB_IMPORTS != myCbGroupStdlibImports.isSelected()
           || settings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP != myCbMoveAllStdlibImportsInOneGroup.isSelected()
           || settings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION != myCbMoveAllImportsInOneDeclaration.isSelected()
           || settings.GROUP_CURRENT_PROJECT_IMPORTS != myCbGroupCurrentProjectImports.isSelected();
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected void resetImpl(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);

    myUseBackQuotesForImports.setSelected(settings.USE_BACK_QUOTES_FOR_IMPORTS);
    myAddParenthesesForImport.setSelected(settings.ADD_PARENTHESES_FOR_SINGLE_IMPORT);
    myRemoveRedunandImportAliases.setSelected(settings.REMOVE_REDUNDANT_IMPORT_ALIASES);

    // Setting the combo may fire the item listener while the checkboxes still hold their old
    // values. It does not fire when the item is unchanged.
    myImportSortingComboBox.setSelectedItem(settings.IMPORT_SORTING);
    myCbGroupStdlibImports.setSelected(settings.GROUP_STDLIB_IMPORTS);
    myCbMoveAllImportsInOneDeclaration.setSelected(settings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION);
    myCbMoveAllStdlibImportsInOneGroup.setSelected(settings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP);
    myCbGroupCurrentProjectImports.setSelected(settings.GROUP_CURRENT_PROJECT_IMPORTS);

    // The enabled state is computed here from the stored settings, after every control is set,
    // because the listener may have used the old stdlib-grouping selection or may not have run at
    // all.
    boolean sortingConfigured = settings.IMPORT_SORTING != ImportSorting.NONE;
    myCbGroupStdlibImports.setEnabled(sortingConfigured);
    myCbMoveAllImportsInOneDeclaration.setEnabled(sortingConfigured);
    myCbMoveAllStdlibImportsInOneGroup.setEnabled(settings.GROUP_STDLIB_IMPORTS && sortingConfigured);
    myCbGroupCurrentProjectImports.setEnabled(sortingConfigured);
  }
}
