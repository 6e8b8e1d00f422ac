/*
 * Builds a tabbed SQL code style settings page: the base class's tab area is wrapped in a panel
 * whose top stripe holds two check boxes (inherit the general SQL style, disable formatting) and
 * an optional dialect selector supplied by a subclass. Subclasses provide the language, the
 * preview dialect, the settings class and whether this is the general page. Every tab reads its
 * preview example from SqlPreviewExamples by dialect and tab type, and renders it with a lexer
 * highlighter for that dialect. The check boxes are mirrored into the USE_GENERAL_STYLE and
 * DISABLE_FORMATTING fields, both when toggled (through the model settings) and on apply, and
 * while either is on the whole tab area is disabled. Option tabs list settings fields by name with
 * localized titles and parallel name/value arrays, and skip fields the settings report as hidden.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.panels.HorizontalLayout;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor already calls isGeneral, createDialectSelectorStripe and getSettingsClass
 * (through getSqlSettings), so subclass implementations of these hooks run before the subclass's
 * own field initializers and must not depend on those fields.
 */
public abstract class SqlCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {

  /**
   * Unscaled height of the stripe above the tabs.
   */
  private static final int STRIPE_WITH_COMBO_BOX_RELATIVE_HEIGHT = 32;

  /**
   * Mirrors USE_GENERAL_STYLE. On the general page it is hidden and disabled, and
   * applyMainCheckboxesState masks it to false, so only dialect pages can inherit the general
   * style.
   */
  private final @NotNull JBCheckBox myInheritCb = new JBCheckBox(SqlBundle.message("settings.code.style.inherit.general.sql.style"));
  /**
   * Mirrors DISABLE_FORMATTING. updateControlsAbility disables this box while the inherit box is
   * on, because the inherited general style decides formatting then.
   */
  private final @NotNull JBCheckBox myDisableCb = new JBCheckBox(SqlBundle.message("settings.code.style.disable.formatting"));

  /**
   * Returns the base class's preview text. Each tab shown here overrides its own getPreviewText
   * and reads a dialect-specific example instead.
   */
  @Override
  protected String getPreviewText() {
    getSettingsClass();

    return super.getPreviewText();
  }

  /**
   * Outer component handed out by getPanel: the base tab panel sits in CENTER and the check box
   * and dialect stripe in NORTH. The stripe lives outside the base panel, so disabling the tabs
   * leaves the check boxes usable.
   */
  private final JPanel myWrapper = new JPanel(new BorderLayout());
  /**
   * Filled by initTabs in tab order and null until then. Holds every tab, including the indent and
   * wrapping wrappers that are not OptionsPanel instances.
   */
  protected ArrayList<CodeStyleAbstractPanel> myPanels;

  /**
   * Language whose SQL settings receive the copied values in applyLanguageSettings.
   */
  @NotNull
  protected abstract Language getSettingLanguage();

  /**
   * Dialect used for preview example lookup, the preview highlighter, the preview file name and
   * each option tab's default language.
   */
  @NotNull
  protected abstract SqlLanguageDialect getPreviewDialect();

  /**
   * SqlCodeStyleSettings subclass looked up with getCustomSettings. Every read of
   * USE_GENERAL_STYLE, DISABLE_FORMATTING and the tab fields goes through this class.
   */
  @NotNull
  protected abstract Class<? extends SqlCodeStyleSettings> getSettingsClass();

  /**
   * True for the general SQL page. Then the inherit box is hidden, applyMainCheckboxesState writes
   * USE_GENERAL_STYLE as false, and the case tab offers every quotation character choice.
   */
  protected abstract boolean isGeneral();

  /**
   * May return null. The stripe then holds only the check box row.
   */
  @Nullable
  protected abstract JComponent createDialectSelectorStripe(CodeStyleSettings settings);

  /**
   * Initial check box state comes from getCurrentSettings, while the dialect stripe gets the
   * editable settings argument. Listeners are attached before setSelected, so setting a box can
   * already reach MyCheckBoxesListener. That listener returns when getModelSettings gives null and
   * writes only when a box differs from the model settings.
   */
  protected SqlCodeStyleMainPanel(@NotNull Language settingsLanguage, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(settingsLanguage, currentSettings, settings);

    final SqlCodeStyleSettings initialSettings = getSqlSettings(getCurrentSettings());
    // Calls super.getPanel on purpose: this class overrides getPanel to return myWrapper, so the
    // override would return the wrapper instead of the tab panel it must contain.
    JComponent panel = super.getPanel();
    assert panel != null;
    final Color borderColor = JBColor.border();
    // Inheritance counts only on dialect pages. For example, on the general page USE_GENERAL_STYLE
    // set to true still gives false here, so the tabs stay enabled.
    final boolean settingsAreInherited = !isGeneral() && initialSettings.USE_GENERAL_STYLE;
    final boolean settingsAreDisabled = initialSettings.DISABLE_FORMATTING;

    MyCheckBoxesListener checkBoxesListener = new MyCheckBoxesListener();

    // An 8-pixel empty right border, scaled by JBUI, separates the two boxes inside the
    // left-aligned flow row.
    myInheritCb.setBorder(JBUI.Borders.emptyRight(8));
    myInheritCb.addChangeListener(checkBoxesListener);
    myInheritCb.setSelected(settingsAreInherited);
    // On the general page the inherit box is both disabled and hidden, so only the disable box
    // shows in the stripe.
    myInheritCb.setEnabled(!isGeneral());
    myInheritCb.setVisible(!isGeneral());

    myDisableCb.setBorder(JBUI.Borders.emptyRight(8));
    myDisableCb.addChangeListener(checkBoxesListener);
    myDisableCb.setSelected(settingsAreDisabled);

    JPanel cbStripe = new JPanel(new FlowLayout(FlowLayout.LEFT));
    cbStripe.add(myInheritCb);
    cbStripe.add(myDisableCb);

    // The stripe factory receives the editable settings passed to the constructor, not the current
    // settings used for the initial box state.
    JComponent dialectStripe = createDialectSelectorStripe(settings);

    // Items are centered vertically with a scaled 10-pixel gap. The check box row is placed on the
    // left and the optional dialect selector on the right.
    JPanel topStripe = new JPanel(new HorizontalLayout(JBUIScale.scale(10), SwingConstants.CENTER));
    // The 200-pixel preferred width is unscaled, but the height is scaled: at a 150% scale factor,
    // 32 becomes 48 pixels.
    topStripe.setPreferredSize(new Dimension(200, JBUIScale.scale(STRIPE_WITH_COMBO_BOX_RELATIVE_HEIGHT)));
    topStripe.add(cbStripe, HorizontalLayout.LEFT);
    if (dialectStripe != null) {
      topStripe.add(dialectStripe, HorizontalLayout.RIGHT);
    }
    myWrapper.add(panel, BorderLayout.CENTER);
    myWrapper.add(topStripe, BorderLayout.NORTH);
    // Outside Windows, a one-pixel line in the theme border color is drawn along the wrapper's top
    // edge only (top, left, bottom, right widths are 1, 0, 0, 0).
    if (!SystemInfo.isWindows) {
      myWrapper.setBorder(JBUI.Borders.customLine(borderColor, 1, 0, 0, 0));
    }

    // Runs after the tab panel is placed, so a page that starts inherited or disabled opens with
    // its tabs already greyed out.
    updateControlsAbility(settingsAreInherited, settingsAreDisabled);
  }

  /**
   * Contract shared by the tabs built here: each reports which SQL settings type it edits and can
   * have its preview replaced with new text. Implementations pass isGeneral() to setEditorText.
   */
  protected interface SqlSettingsPanel {
    SqlCodeStyleSettingsType getType();

    void updatePreviewText(@NotNull String text);
  }

  /**
   * Indent tab built on the base indent wrapper with a SmartIndentOptionsEditor. Its preview,
   * highlighter, preview file and indent options all come from the outer SQL panel instead of the
   * base class's defaults.
   */
  private class SqlIndentOptionsWrapper extends MyIndentOptionsWrapper implements SqlSettingsPanel {
    protected SqlIndentOptionsWrapper(CodeStyleSettings settings) {
      super(settings, new SmartIndentOptionsEditor());
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.INDENT_SETTINGS;
    }

    @Override
    protected String getPreviewText() {
      // Looks up the example for the outer panel's preview dialect and INDENT_SETTINGS, so
      // switching dialects changes the sample text.
      return SqlPreviewExamples.read(SqlCodeStyleMainPanel.this.getPreviewDialect(), getType());
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      this.setEditorText(text, isGeneral());
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      // Delegates to the outer panel so the preview file is renamed after the dialect.
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }

    @Override
    protected CommonCodeStyleSettings.IndentOptions getIndentOptions(CodeStyleSettings settings) {
      // Indent options are taken from the SQL custom settings object, not from the common language
      // settings, so edits land in the SQL-specific indent options.
      return getSqlSettings(settings).getCorrespondedIndentOptions();
    }

  }     // IndentOptionsWrapper

  /**
   * Wrapping tab that shows just two keep options, with the preview and highlighter supplied by
   * the outer SQL panel.
   */
  private class SqlWrappingAndBracesPanel extends MyWrappingAndBracesPanel implements SqlSettingsPanel {

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("settings.code.style.wrapping");
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.WRAPPING_SETTINGS;
    }

    @Override
    protected String getPreviewText() {
      return SqlPreviewExamples.read(SqlCodeStyleMainPanel.this.getPreviewDialect(), getType());
    }

    @Override
    protected int getRightMargin() {
      // Fixed 80-column right margin for the wrapping preview, independent of the settings being
      // edited.
      return 80;
    }

    SqlWrappingAndBracesPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      this.setEditorText(text, isGeneral());
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }

    /**
     * Registers two keep options under the WRAPPING_KEEP group, then restricts the shown standard
     * options to exactly these two field names.
     */
    @Override
    protected void initTables() {
      addOption("KEEP_LINE_BREAKS", ApplicationBundle.message("wrapping.keep.line.breaks"), CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_KEEP);
      addOption("KEEP_FIRST_COLUMN_COMMENT", ApplicationBundle.message("wrapping.keep.comment.at.first.column"), CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_KEEP);

      showStandardOptions("KEEP_LINE_BREAKS", "KEEP_FIRST_COLUMN_COMMENT");
    } // initTables

    /**
     * Left empty so this tab adds no customization beyond initTables.
     */
    @Override
    protected void customizeSettings() {
    }

  } // SqlWrappingAndBracesPanel

  /**
   * Besides the base tab comparison, reports a change when either box differs from the stored
   * field. For example, an inherit box that is selected while USE_GENERAL_STYLE is false counts as
   * modified.
   */
  @Override
  public boolean isModified(CodeStyleSettings settings) {
    return super.isModified(settings) ||
           getSqlSettings(settings).USE_GENERAL_STYLE != myInheritCb.isSelected() ||
           getSqlSettings(settings).DISABLE_FORMATTING != myDisableCb.isSelected();
  }

  /**
   * The base reset runs first, then both boxes are reloaded from the same settings so the stripe
   * matches the restored tab values.
   */
  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    super.resetImpl(settings);
    SqlCodeStyleSettings sqlSettings = getSqlSettings(settings);
    myInheritCb.setSelected(sqlSettings.USE_GENERAL_STYLE);
    myDisableCb.setSelected(sqlSettings.DISABLE_FORMATTING);
  }

  /**
   * When the target is not the schemes model's own settings, it is compared with the model
   * settings before super.apply writes the tab values, and manuallyChanged is recorded only when
   * SqlCodeStyleSettingsUtil finds a real difference. The check box fields are written after the
   * base apply, then DatabaseSettings listeners are notified.
   */
  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    // A null target applies nothing and fires no change event.
    if (settings == null) return;
    SqlCodeStyleSettings sqlSettings = getSqlSettings(settings);
    if (!(settings instanceof CodeStyleSchemesModel.ModelSettings)) {
      CodeStyleSettings modelSettings = getModelSettings();

      if (modelSettings != null && SqlCodeStyleSettingsUtil.settingsActuallyDifferent(sqlSettings, getSqlSettings(modelSettings))) {
        sqlSettings.manuallyChanged();
      }
    }

    super.apply(settings);

    // Writes the two flags into the same settings object that the manual-change check used, and
    // refreshes the enabled state of the tabs.
    applyMainCheckboxesState(sqlSettings);
    DatabaseSettings.fireSettingsChanged();
  }

  /**
   * Shared by apply and the check box listener. Inheritance is masked by isGeneral, so a selected
   * inherit box on the general page still stores false and leaves the tabs enabled.
   */
  private void applyMainCheckboxesState(SqlCodeStyleSettings settings) {
    boolean selectedInherited = myInheritCb.isSelected() && !isGeneral();
    boolean selectedDisabled = myDisableCb.isSelected();
    settings.USE_GENERAL_STYLE = selectedInherited;
    settings.DISABLE_FORMATTING = selectedDisabled;
    updateControlsAbility(selectedInherited, selectedDisabled);
  }

  /**
   * The disable box is locked while inheriting. The tab panel is disabled, recursively, when
   * either flag is on. Example: inherited false and formatting disabled true keeps the disable box
   * usable but greys every tab. A null base panel skips only the tab step.
   */
  private void updateControlsAbility(boolean inherited, boolean disabledFormatting) {
    myDisableCb.setEnabled(!inherited);
    boolean disable = inherited || disabledFormatting;
    JComponent panel = super.getPanel();
    if (panel != null) {
      UIUtil.setEnabled(panel, !disable, true);
    }
  }

  /**
   * Creates the eight tabs in display order (case, queries, DDL, code, expressions, indent,
   * wrapping, code generation) and registers each one with addTab in that same order.
   */
  @Override
  protected void initTabs(CodeStyleSettings settings) {

    myPanels = new ArrayList<CodeStyleAbstractPanel>();
    myPanels.add(new CasePanel(settings));
    myPanels.add(new QueriesPanel(settings));
    myPanels.add(new DdlPanel(settings));
    myPanels.add(new CodePanel(settings));
    myPanels.add(new ExpressionsPanel(settings));
    myPanels.add(new SqlIndentOptionsWrapper(settings));
    myPanels.add(new SqlWrappingAndBracesPanel(settings));
    myPanels.add(new SqlCodeGenerationMainPanel(settings));

    for (CodeStyleAbstractPanel panel : myPanels) {
      addTab(panel);
    }
  }

  /**
   * Values paired index by index with msgsNumbers0123Names: the label at position 0 maps to 0, and
   * the labels "1" to "3" map to 1 to 3.
   */
  private static final int[] INT_0_3_VALUES = {0, 1, 2, 3};

  /**
   * Base for the option-table tabs. Each subclass supplies its settings type, tab title and
   * initTables, while preview text, highlighting, preview file and settings lookup are routed to
   * the outer panel. The constructor calls init right after the base constructor, so anything init
   * reaches runs before subclass fields are assigned; the subclasses shown keep their option lists
   * in locals inside initTables.
   */
  public abstract class OptionsPanel extends OptionTableWithPreviewPanel implements SqlSettingsPanel {

    public OptionsPanel(CodeStyleSettings settings) {
      super(settings);
      this.init();
    }

    @Override
    public Language getDefaultLanguage() {
      // The tab's default language is the preview dialect itself, not the generic SQL language.
      return SqlCodeStyleMainPanel.this.getPreviewDialect();
    }

    /**
     * Uses the common settings type attached to the SQL type when there is one, and otherwise
     * falls back to LANGUAGE_SPECIFIC.
     */
    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
      SqlCodeStyleSettingsType type = this.getType();
      return type.commonType != null ? type.commonType : LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
    }

    @Override
    protected void customizeSettings() {
      // Resets the default option names; this is the only customization these tabs need.
      resetDefaultNames();
    }

    /**
     * Hidden fields are decided by the SQL settings object of this tab's own settings, so a
     * dialect can suppress options it does not support.
     */
    private boolean isSettingHidden(@NotNull String settingName) {
      return getSqlSettings().isSettingHidden(settingName);
    }

    /**
     * Reads through this tab's getSettings, unlike the outer getSqlSettings, which takes the
     * settings object as an argument.
     */
    @NotNull
    protected SqlCodeStyleSettings getSqlSettings() {
      return getSettings().getCustomSettings(SqlCodeStyleMainPanel.this.getSettingsClass());
    }

    /**
     * Boolean form: adds a check box row for a field of the settings class under the given group.
     * The field name must match a field of that class. Hidden fields are skipped silently, and no
     * row is created for them.
     */
    protected void showSqlCustomOption(@Nls String groupName, String fieldName, @Nls String title) {
      if (isSettingHidden(fieldName)) return;
      SqlCodeStyleMainPanel.this.getSettingsClass();
      showCustomOption(SqlCodeStyleMainPanel.this.getSettingsClass(), fieldName, title, groupName);
    }

    /**
     * Choice form: names and values are parallel, with the i-th label standing for the i-th stored
     * value. For example, msgsNumbers0123Names paired with INT_0_3_VALUES maps the label "2" to 2.
     * Hidden fields are skipped before any row is built.
     */
    protected void showSqlCustomOption(@Nls String groupName, String fieldName, @Nls String title,
                                       String[] names, int[] values) {
      if (isSettingHidden(fieldName)) return;
      SqlCodeStyleMainPanel.this.getSettingsClass();
      showCustomOption(SqlCodeStyleMainPanel.this.getSettingsClass(), fieldName, title, groupName, names, values);
    }

    @Override
    protected String getPreviewText() {
      // Reads the example for this tab's type and the outer preview dialect, so every option tab
      // shows its own dialect-specific sample.
      return SqlPreviewExamples.read(SqlCodeStyleMainPanel.this.getPreviewDialect(), getType());
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      // Routed to the outer panel so the preview file name carries the dialect ID.
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      // Replaces the preview editor text and passes the outer isGeneral flag along with it.
      this.setEditorText(text, isGeneral());
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }

    @Override
    public abstract SqlCodeStyleSettingsType getType();

    /**
     * Forwards to the base apply. The check box fields are written by the outer panel, not here.
     */
    @Override
    public void apply(CodeStyleSettings settings) throws ConfigurationException {
      super.apply(settings);
    }

  }

  /**
   * Case and quotation tab. The quotation character choices depend on which quoting styles the
   * page supports.
   */
  public class CasePanel extends OptionsPanel {
    public CasePanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.CASE_SETTINGS;
    }

    @Override
    protected void initTables() {
      String CASE_OPTIONS = SqlBundle.message("settings.code.style.word.case");
      String QUOTATION_OPTIONS = SqlBundle.message("settings.code.style.quotation");
      // Three labels paired with QUOTE_UNQUOTE_OPTIONS: keep the quoting as it is, unquote, or
      // quote.
      String[] QUOTE_UNQUOTE_OPTIONS_NAMES = {msgDontChange(), SqlBundle.message("settings.code.style.unquote"), SqlBundle.message("settings.code.style.quote")};

      // Seven labels for pages that support both brackets and grave accents. They pair with
      // QUOTE_TYPE_ALL_OPTIONS.
      String[] QUOTE_TYPE_ALL_OPTIONS_NAMES =
        {
          msgAuto(),
          SqlBundle.message("settings.code.style.double.quotes.or.another"),
          SqlBundle.message("settings.code.style.double.quotes.only"),
          SqlBundle.message("settings.code.style.brackets.or.double.quotes"),
          SqlBundle.message("settings.code.style.brackets.only"),
          SqlBundle.message("settings.code.style.grave.accents.or.double.quotes"),
          SqlBundle.message("settings.code.style.grave.accents.only")
        };

      // Five labels for pages that support brackets but not grave accents. They pair with
      // QUOTE_TYPE_BR_OPTIONS.
      String[] QUOTE_TYPE_BR_OPTIONS_NAMES =
        {
          msgAuto(),
          SqlBundle.message("settings.code.style.double.quotes.or.brackets"),
          SqlBundle.message("settings.code.style.double.quotes.only"),
          SqlBundle.message("settings.code.style.brackets.or.double.quotes"),
          SqlBundle.message("settings.code.style.brackets.only")
        };

      // Five labels for pages that support grave accents but not brackets. They pair with
      // QUOTE_TYPE_GA_OPTIONS.
      String[] QUOTE_TYPE_GA_OPTIONS_NAMES =
        {
          msgAuto(),
          SqlBundle.message("settings.code.style.double.quotes.or.grave.accent"),
          SqlBundle.message("settings.code.style.double.quotes.only"),
          SqlBundle.message("settings.code.style.grave.accents.or.double.quotes"),
          SqlBundle.message("settings.code.style.grave.accents.only")
        };

      showSqlCustomOption(CASE_OPTIONS, "KEYWORD_CASE", SqlBundle.message("settings.code.style.keywords"), msgsTokenCaseNames(), SqlCodeStyleConst.TOKEN_CASE);
      showSqlCustomOption(CASE_OPTIONS, "IDENTIFIER_CASE", SqlBundle.message("settings.code.style.identifiers"), msgsTokenCaseNames(), SqlCodeStyleConst.TOKEN_CASE);
      // Built-in and custom type case use the six-entry list that also offers "as keywords" and
      // "as identifiers", paired with TOKEN_CASE_ALL rather than TOKEN_CASE.
      showSqlCustomOption(CASE_OPTIONS, "TYPE_CASE", SqlBundle.message("settings.code.style.types.builtin"), msgsAllCaseNames(), SqlCodeStyleConst.TOKEN_CASE_ALL);
      showSqlCustomOption(CASE_OPTIONS, "CUSTOM_TYPE_CASE", SqlBundle.message("settings.code.style.types.custom"), msgsAllCaseNames(), SqlCodeStyleConst.TOKEN_CASE_ALL);
      showSqlCustomOption(CASE_OPTIONS, "ALIAS_CASE", SqlBundle.message("settings.code.style.aliases"), msgsAliasCaseNames(), SqlCodeStyleConst.ALIAS_CASE_EXT);
      showSqlCustomOption(CASE_OPTIONS, "BUILT_IN_CASE", SqlBundle.message("settings.code.style.builtIns"), msgsBuiltInsCaseNames(), SqlCodeStyleConst.TOKEN_CASE_BLT);
      showSqlCustomOption(CASE_OPTIONS, "QUOTED_IDENTIFIER_CASE", SqlBundle.message("settings.code.style.quoted.identifiers"), msgsTokenCaseNames(), SqlCodeStyleConst.TOKEN_CASE);
      // Plain check box; unlike the rows above, it has no choice list.
      showSqlCustomOption(CASE_OPTIONS, "ORIGINAL_CASE", SqlBundle.message("settings.code.style.use.original.case"));

      showSqlCustomOption(QUOTATION_OPTIONS, "QUOTE_IDENTIFIER", SqlBundle.message("settings.code.style.identifier.quotation"), QUOTE_UNQUOTE_OPTIONS_NAMES, SqlCodeStyleConst.QUOTE_UNQUOTE_OPTIONS);

      // Both stay null unless the switch below picks a set, which happens only when at least one
      // quoting style is supported.
      String[] quoteTypeNames = null;
      int[] quoteTypeOptions = null;

      boolean supportBrackets;
      boolean supportGraveAccent;

      // The general page is not tied to a dialect, so it assumes both brackets and grave accents
      // and ends up with all seven choices.
      if (SqlCodeStyleMainPanel.this.isGeneral()) {
        supportBrackets = true;
        supportGraveAccent = true;
      }
      else {
        SqlCodeStyleSettings sqlSettings = getSqlSettings();
        supportBrackets = sqlSettings.quotationSupportBrackets();
        supportGraveAccent = sqlSettings.quotationSupportGraveAccent();
      }

      // bit 1: brackets supported, bit 2: grave accents supported
      int quoteType = (supportBrackets ? 1 : 0) + (supportGraveAccent ? 2 : 0);

      // Example: brackets only gives 1 and the bracket set; grave accents only gives 2 and the
      // grave set; both give 3 and the full set. A dialect with neither gives 0, which matches no
      // case and leaves both arrays null.
      switch (quoteType) {
        case 1:
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_BR_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_BR_OPTIONS_NAMES;
          break;
        case 2:
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_GA_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_GA_OPTIONS_NAMES;
          break;
        case 3:
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_ALL_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_ALL_OPTIONS_NAMES;
          break;
      }

      // With no supported alternative quoting style, the quotation character row is omitted
      // entirely.
      if (quoteTypeOptions != null) {
        showSqlCustomOption(QUOTATION_OPTIONS, "QUOTE_TYPE", SqlBundle.message("settings.code.style.quotation.character"), quoteTypeNames, quoteTypeOptions);
      }
    }

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("settings.code.style.case");
    }
  }

  /**
   * Queries tab: a common section, then one section per statement or clause. Clause-level choice
   * lists usually begin with an "as in common" entry that defers to the common section.
   */
  public class QueriesPanel extends OptionsPanel {
    public QueriesPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.QUERIES_SETTINGS;
    }

    @Override
    protected void initTables() {
      String SECTION_QUERY = SqlBundle.message("settings.code.style.common");
      String SECTION_INSERT = SqlBundle.message("settings.code.style.insert.statement.and.values.clause");
      String SECTION_SET = SqlBundle.message("settings.code.style.update.statement");
      String SECTION_WITH = SqlBundle.message("settings.code.style.with.clause");
      String SECTION_SELECT = SqlBundle.message("settings.code.style.select.clause");
      String SECTION_FROM = SqlBundle.message("settings.code.style.from.clause");
      String SECTION_WHERE = SqlBundle.message("settings.code.style.where.and.having.clauses");
      String SECTION_ORDER = SqlBundle.message("settings.code.style.group.by.and.order.by.clauses");
      String SECTION_SUBQUERY = SqlBundle.message("settings.code.style.subquery");

      // Four labels paired with QUERY_SECTION_1ST_WORD_ALIGN_VALUES: keep as is, left, left with
      // indent, right.
      String[] msgs1stWordAlignNames = new String[]{msgDontChange(), msgToLeft(), SqlBundle.message("settings.code.style.to.left.with.indent"), msgToRight()};

      // Common:
      showSqlCustomOption(SECTION_QUERY, "QUERY_SECTION_1ST_WORD_ALIGN", SqlBundle.message("settings.code.style.align.the.first.word.of.clause"), msgs1stWordAlignNames, SqlCodeStyleConst.QUERY_SECTION_1ST_WORD_ALIGN_VALUES);
      // The common line and comma settings have no "as in common" entry, since they are what the
      // clause-level settings fall back to.
      showSqlCustomOption(SECTION_QUERY, "QUERY_EL_LINE", msgElCommonLineSettingName(), msgsElCommonLineNames(), SqlCodeStyleConst.EL_COMMON_LINE_VALUES);
      showSqlCustomOption(SECTION_QUERY, "QUERY_EL_COMMA", msgElCommaSettingName(), msgsElCommaNames(), SqlCodeStyleConst.EL_COMMA_VALUES);

      showSqlCustomOption(SECTION_QUERY, "QUERY_IN_ONE_STRING", SqlBundle.message("settings.code.style.collapse.short.statement"), msgsQueryInOneStringNames(), SqlCodeStyleConst.QUERY_IN_ONE_STRING_VALUES);
      showSqlCustomOption(SECTION_QUERY, "QUERY_TRUE_INDENT", SqlBundle.message("settings.code.style.keep.section.elements.under.section.header"));
      showSqlCustomOption(SECTION_QUERY, "QUERY_ALIGN_ELEMENTS", SqlBundle.message("settings.code.style.align.section.elements"));
      showSqlCustomOption(SECTION_QUERY, "QUERY_ALIGN_LINE_COMMENTS", SqlBundle.message("settings.code.style.align.line.comments.at.right.of.elements"));

      // Insert & "values" clause
      showSqlCustomOption(SECTION_INSERT, "INSERT_INTO_NL", SqlBundle.message("settings.code.style.place.into.on.the.new.line"), msgsNamesDontChangeYesNo(), SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(SECTION_INSERT, "INSERT_TABLE_EL_LINE", SqlBundle.message("settings.code.style.place.into.clause.elements.on"), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_VALUES_EL_LINE", SqlBundle.message("settings.code.style.place.values.clause.elements.rows.on"), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);

      showSqlCustomOption(SECTION_INSERT, "INSERT_OPENING", msgOpeningSettingName(), msgsOpeningNames(), SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(SECTION_INSERT, "INSERT_CONTENT", SqlBundle.message("settings.code.style.place.columns.or.values"), msgsContentNames(), SqlCodeStyleConst.CONTENT_VALUES);
      // INSERT uses the five-entry closing list. The subquery section instead uses the six-entry
      // list, which adds an unindented choice.
      showSqlCustomOption(SECTION_INSERT, "INSERT_CLOSING", msgClosingSettingName(), msgsClosingNamesFromBegin(), SqlCodeStyleConst.CLOSING_VALUES_FROM_BEGIN);

      showSqlCustomOption(SECTION_INSERT, "INSERT_EL_WRAP", SqlBundle.message("settings.code.style.wrap.columns.or.values"), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesC(), SqlCodeStyleConst.EL_COMMA_VALUES_C);

      showSqlCustomOption(SECTION_INSERT, "INSERT_SPACE_WITHIN_PARENTHESES", SqlBundle.message("settings.code.style.put.spaces.within.parentheses"));
      showSqlCustomOption(SECTION_INSERT, "INSERT_COLLAPSE_MULTI_ROW_VALUES", SqlBundle.message("settings.code.style.collapse.short.multi.row.values"));

      // Set Clause
      showSqlCustomOption(SECTION_SET, "SET_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_SET, "SET_EL_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_SET, "SET_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesC(), SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_SET, "SET_ALIGN_EQUAL_SIGN", SqlBundle.message("settings.code.style.align.equals"));

      //With Clause
      showSqlCustomOption(SECTION_WITH, "WITH_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      // WITH uses a three-entry wrap list without "wrap if long", so it pairs with
      // EL_WRAP_VALUES_2, not EL_WRAP_VALUES.
      showSqlCustomOption(SECTION_WITH, "WITH_EL_WRAP", SqlBundle.message("settings.code.style.wrap.subqueries"), msgsElWrapNames2(), SqlCodeStyleConst.EL_WRAP_VALUES_2);
      // Only the WITH comma list offers "in the middle", so it pairs with EL_COMMA_VALUES_M.
      showSqlCustomOption(SECTION_WITH, "WITH_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesM(), SqlCodeStyleConst.EL_COMMA_VALUES_M);
      showSqlCustomOption(SECTION_WITH, "WITH_ALIGN_AS", SqlBundle.message("settings.code.style.align.as"));

      //Select Clause
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesC(), SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_SELECT, "SELECT_NEW_LINE_AFTER_ALL_DISTINCT", SqlBundle.message("settings.code.style.new.line.after.all.distinct"));
      // Labels for this row come directly from SqlCodeStyleConst instead of a bundle helper here.
      showSqlCustomOption(SECTION_SELECT, "SELECT_KEEP_N_ITEMS_IN_LINE", SqlBundle.message("settings.code.style.keep.elements.on.one.line.if.less"), SqlCodeStyleConst.SELECT_KEEP_N_ITEMS_IN_LINE_NAMES, SqlCodeStyleConst.SELECT_KEEP_N_ITEMS_IN_LINE_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_USE_AS_WORD", SqlBundle.message("settings.code.style.use.as"), msgsSelectUseAsNames(), SqlCodeStyleConst.SELECT_USE_AS_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_ALIGN_AS", SqlBundle.message("settings.code.style.align.as"));

      //From Clause
      showSqlCustomOption(SECTION_FROM, "FROM_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_EL_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesC(), SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_JOIN_1", SqlBundle.message("settings.code.style.wrap.the.first.join"));
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_JOIN_2", SqlBundle.message("settings.code.style.wrap.the.next.join"));
      showSqlCustomOption(SECTION_FROM, "FROM_INDENT_JOIN", SqlBundle.message("settings.code.style.indent.join"));
      // This list has no "keep as is" entry: its three choices pair with
      // FROM_ONLY_JOIN_INDENT_VALUES.
      showSqlCustomOption(SECTION_FROM, "FROM_ONLY_JOIN_INDENT", SqlBundle.message("settings.code.style.place.join.in.join-only.queries.under"),
                          msgsFromOnlyJoinIndentNames(), SqlCodeStyleConst.FROM_ONLY_JOIN_INDENT_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_ALIGN_JOIN_TABLES", SqlBundle.message("settings.code.style.align.joined.tables"));
      showSqlCustomOption(SECTION_FROM, "FROM_ALIGN_ALIASES", SqlBundle.message("settings.code.style.align.table.aliases"));
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_ON", SqlBundle.message("settings.code.style.wrap.on.using"));
      showSqlCustomOption(SECTION_FROM, "FROM_PLACE_ON", SqlBundle.message("settings.code.style.place.on.using.under"),
                          msgsFromPlaceOnNames(), SqlCodeStyleConst.FROM_PLACE_ON_VALUES);

      //Where Clause
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      // Top-level AND/OR placement reuses the three-entry comma labels and values (auto, to begin,
      // to end).
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_BOUND", SqlBundle.message("settings.code.style.place.top.level.and.or"), msgsElCommaNames(), SqlCodeStyleConst.EL_COMMA_VALUES);

      //Order Clause
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_LINE", msgElSectionLineSettingName(), msgsElSectionLineNames(), SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_COMMA", msgElCommaSettingName(), msgsElCommaNamesC(), SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_ORDER, "ORDER_ALIGN_ASC_DESC", SqlBundle.message("settings.code.style.align.asc.desc"));

      //Subquery
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_OPENING", msgOpeningSettingName(), msgsOpeningNames(), SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_CONTENT", SqlBundle.message("settings.code.style.place.subquery"), msgsContentNames(), SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_CLOSING", msgClosingSettingName(), msgsClosingNamesEgypt(), SqlCodeStyleConst.CLOSING_VALUES_EGYPT);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_PAR_SPACE_INSIDE", SqlBundle.message("settings.code.style.put.spaces.within.parentheses"));
    }

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("settings.code.style.queries");
    }
  }

  /**
   * DDL tab covering table definitions, constraints, schema creation, views and trailing options.
   */
  public class DdlPanel extends OptionsPanel {
    public DdlPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.DDL_SETTINGS;
    }

    @Override
    protected void initTables() {
      String TABLE = SqlBundle.message("settings.code.style.create.alter.table");
      String CREATE_SCHEMA = SqlBundle.message("settings.code.style.create.schema");
      String CONSTRAINT = SqlBundle.message("settings.code.style.constraint");
      String VIEW = SqlBundle.message("settings.code.style.views");
      String POSTFIX_OPTION = SqlBundle.message("settings.code.style.postfix.options");

      showSqlCustomOption(TABLE, "TABLE_OPENING", msgOpeningSettingName(), msgsOpeningNames(), SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(TABLE, "TABLE_CONTENT", msgContentSettingName(), msgsContentNames(), SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(TABLE, "TABLE_CLOSING", msgClosingSettingName(), msgsClosingNamesFromBegin(), SqlCodeStyleConst.CLOSING_VALUES_FROM_BEGIN);
      showSqlCustomOption(TABLE, "TABLE_TYPES_ALIGN", SqlBundle.message("settings.code.style.align.types"));
      showSqlCustomOption(TABLE, "TABLE_DEFAULTS_ALIGN", SqlBundle.message("settings.code.style.align.defaults"));
      showSqlCustomOption(TABLE, "TABLE_NULLABILITIES_ALIGN", SqlBundle.message("settings.code.style.align.nullabilities"));
      showSqlCustomOption(TABLE, "TABLE_COLLAPSE", SqlBundle.message("settings.code.style.collapse.when.short"));
      // Tri-state row paired with VALUES_AS_IS_ADD_REMOVE, so it can also keep the existing layout
      // instead of forcing a wrap.
      showSqlCustomOption(TABLE, "TABLE_ALTER_INSTRUCTION_WRAP", SqlBundle.message("settings.code.style.wrap.alter.instructions"), msgsNamesDontChangeYesNo(), SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(TABLE, "TABLE_ALTER_INSTRUCTION_ALIGN", SqlBundle.message("settings.code.style.align.alter.instructions"));

      // The four constraint wrap flags are independent check boxes, each with its own field.
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_1", SqlBundle.message("settings.code.style.wrap.constraint"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_2", SqlBundle.message("settings.code.style.wrap.key.check"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_3", SqlBundle.message("settings.code.style.wrap.references"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_4", SqlBundle.message("settings.code.style.wrap.cascade.and.deferrability"));

      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_CONTENT_INDENT", SqlBundle.message("settings.code.style.indent.content"));
      // Both the minimum and the maximum use labels "No", "1", "2", "3" with values 0 to 3. The
      // two rows are registered separately, so nothing here checks that min is not above max.
      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_BLANK_LINES_MIN", SqlBundle.message("settings.code.style.minimum.blank.lines.between.declaration"), msgsNumbers0123Names(), INT_0_3_VALUES);
      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_BLANK_LINES_MAX", SqlBundle.message("settings.code.style.maximum.blank.lines.between.declaration"), msgsNumbers0123Names(), INT_0_3_VALUES);

      showSqlCustomOption(VIEW, "VIEW_WRAP_AS", SqlBundle.message("settings.code.style.wrap.as"));
      showSqlCustomOption(VIEW, "VIEW_WRAP_QUERY", SqlBundle.message("settings.code.style.wrap.the.beginning.of.the.query"));
      showSqlCustomOption(VIEW, "VIEW_INDENT_QUERY", SqlBundle.message("settings.code.style.indent.query"));

      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_WRAP_1", SqlBundle.message("settings.code.style.wrap.first.option"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_WRAP_2", SqlBundle.message("settings.code.style.wrap.next.option"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_INDENT", SqlBundle.message("settings.code.style.indent.options"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_ALIGN", SqlBundle.message("settings.code.style.align.options"));
    }

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("code.style.ui.ddl");
    }
  }

  /**
   * Procedural code tab: statement wrapping, declarations, routine arguments and bodies, IF
   * branches and loops.
   */
  public class CodePanel extends OptionsPanel {
    public CodePanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.CODE_SETTINGS;
    }

    @Override
    protected void initTables() {
      String COMMON = SqlBundle.message("settings.code.style.common");
      String DECLARE = SqlBundle.message("settings.code.style.declared.variables");
      String ROUTINE_ARG = SqlBundle.message("settings.code.style.routine.arguments");
      String ROUTINE_BLOCK = SqlBundle.message("settings.code.style.routine.statement");
      String FORK = SqlBundle.message("settings.code.style.if.then.else");
      String LOOP = SqlBundle.message("settings.code.style.loops");

      showSqlCustomOption(COMMON, "IMP_COMMON_WRAP_EVERY_STATEMENT", SqlBundle.message("settings.code.style.wrap.every.statement"));
      // Blank line count is limited to the choices 0 to 3 through INT_0_3_VALUES.
      showSqlCustomOption(COMMON, "IMP_COMMON_KEEP_BLANK_LINES_IN_CODE", SqlBundle.message("settings.code.style.keep.blank.lines.in.code"), msgsNumbers0123Names(), INT_0_3_VALUES);

      showSqlCustomOption(COMMON, "NEW_LINE_AROUND_SEMICOLON", SqlBundle.message("settings.code.style.put.new.line.around.semicolon"));

      showSqlCustomOption(DECLARE, "IMP_DECLARE_CONTENT_WRAP", SqlBundle.message("settings.code.style.wrap.section"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_EL_WRAP", SqlBundle.message("settings.code.style.wrap.variables"), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_TYPE", SqlBundle.message("settings.code.style.align.types"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_EQ", SqlBundle.message("settings.code.style.align.assignments"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_DEFAULT", SqlBundle.message("settings.code.style.align.expressions"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_LINE_COMMENTS", SqlBundle.message("settings.code.style.align.lineComments"));

      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_OPENING", msgOpeningSettingName(), msgsOpeningNames(), SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_CONTENT", msgContentSettingName(), msgsContentNames(), SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_CLOSING", msgClosingSettingName(), msgsClosingNamesFromBegin(), SqlCodeStyleConst.CLOSING_VALUES_FROM_BEGIN);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_WRAP", msgElWrapSettingName(), msgsElWrapNames(), SqlCodeStyleConst.EL_WRAP_VALUES);
      // Routine argument commas use the three-entry list without "as in common", paired with
      // EL_COMMA_VALUES.
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_COMMA", msgElCommaSettingName(), msgsElCommaNames(), SqlCodeStyleConst.EL_COMMA_VALUES);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_SPACE_WITHIN_PARENTHESES", SqlBundle.message("settings.code.style.put.spaces.within.parentheses"));
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_ALIGN_TYPES", SqlBundle.message("settings.code.style.align.types"));

      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_AS_WRAP", SqlBundle.message("settings.code.style.wrap.as"));

      // Four separate flags that control wraps before and after the opening and closing quotes of
      // a routine body.
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_L_QUOTE_WRAP_BEFORE", SqlBundle.message("settings.code.style.wrap.opening"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_L_QUOTE_WRAP_AFTER", SqlBundle.message("settings.code.style.wrap.the.content.after.opening"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_R_QUOTE_WRAP_BEFORE", SqlBundle.message("settings.code.style.wrap.before.closing"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_R_QUOTE_WRAP_AFTER", SqlBundle.message("settings.code.style.wrap.options.after.closing"));

      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_THEN", SqlBundle.message("settings.code.style.wrap.then"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_ELSE", SqlBundle.message("settings.code.style.wrap.else"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_INNER", SqlBundle.message("settings.code.style.wrap.inner.code"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_INDENT_THEN_ELSE", SqlBundle.message("settings.code.style.indent.then.and.else"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_INDENT_END", SqlBundle.message("settings.code.style.indent.end.if"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_COLLAPSE", SqlBundle.message("settings.code.style.collapse.when.short"));

      showSqlCustomOption(LOOP, "IMP_LOOP_LOOP_WRAP", SqlBundle.message("settings.code.style.wrap.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_LOOP_INDENT", SqlBundle.message("settings.code.style.indent.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_END_INDENT", SqlBundle.message("settings.code.style.indent.end.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_COLLAPSE", SqlBundle.message("settings.code.style.collapse.when.short"));
    }

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("settings.code.style.code");
    }
  }

  /**
   * Expressions tab: tuples, binary expressions, routine calls and CASE clauses.
   */
  public class ExpressionsPanel extends OptionsPanel {
    public ExpressionsPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.EXPRESSIONS_SETTINGS;
    }

    @Override
    protected void initTables() {
      String CORTEGE = SqlBundle.message("settings.code.style.cortege");
      String BINARY_EXPRESSION = SqlBundle.message("settings.code.style.binary.expression");
      String ROUTINE_CALL = SqlBundle.message("settings.code.style.function.or.procedure.call");
      String CASE_CLAUSE = SqlBundle.message("settings.code.style.case.clause");

      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_BEFORE_L_PAREN", SqlBundle.message("settings.code.style.add.space.before.left.parentheses"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_WITHIN_PARENTHESES", SqlBundle.message("settings.code.style.space.within.parentheses"));
      showSqlCustomOption(CORTEGE, "CORTEGE_COMMA_1ST", SqlBundle.message("settings.code.style.place.comma.to.begin"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_BEFORE_COMMA", SqlBundle.message("settings.code.style.space.before.comma"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_AFTER_COMMA", SqlBundle.message("settings.code.style.space.after.comma"));

      // Tri-state spacing row: keep as is, add or remove, paired with VALUES_AS_IS_ADD_REMOVE.
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_SPACE_AROUND_OPERATOR", SqlBundle.message("settings.code.style.use.spaces.around.operators"), msgsNamesDontChangeYesNo(), SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_BINARY_OP_ALIGN", SqlBundle.message("settings.code.style.align.operands.in.binary.expressions"));
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_SPACE_WITHIN_PARENTHESES", SqlBundle.message("settings.code.style.space.within.parenthesized.sub.expressions"));

      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_INSIDE_PARENTHESES", SqlBundle.message("settings.code.style.space.within.parentheses"));
      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_BEFORE_COMMA", SqlBundle.message("settings.code.style.space.before.comma"));
      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_AFTER_COMMA", SqlBundle.message("settings.code.style.space.after.comma"));

      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_WHEN_WRAP", SqlBundle.message("settings.code.style.wrap.when"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_WHEN_INDENT", SqlBundle.message("settings.code.style.indent.when.if.wrapped"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_THEN_WRAP", SqlBundle.message("settings.code.style.wrap.then"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_THEN_ALIGN", SqlBundle.message("settings.code.style.align.then"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_ELSE_ALIGN_THEN", SqlBundle.message("settings.code.style.align.else.under.then.when.then.aligned"));
      // Four labels paired with EXPR_CASE_END_ALIGN_VALUES: keep as is, align with CASE, align
      // with WHEN, to end.
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_END", SqlBundle.message("settings.code.style.align.end"), msgsExprCaseEndAlignNames(), SqlCodeStyleConst.EXPR_CASE_END_ALIGN_VALUES);
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_KEEP_NL_AFTER_THEN", SqlBundle.message("settings.code.style.keep.new.line.after.then.else"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_COLLAPSE", SqlBundle.message("settings.code.style.collapse.short.clause"));
    }

    @Override
    @NlsContexts.TabTitle
    protected @NotNull String getTabTitle() {
      return SqlBundle.message("settings.code.style.expressions");
    }
  }

  /**
   * Copies every SQL setting from the source language's settings in rootSettings into this page's
   * language settings in targetSettings. The two languages are resolved separately, so the source
   * may belong to a different dialect than the target.
   */
  @Override
  protected void applyLanguageSettings(Language lang, CodeStyleSettings rootSettings, CodeStyleSettings targetSettings) {
    SqlCodeStyleSettings source = SqlCodeStyles.pickSqlSettings(rootSettings, lang);
    SqlCodeStyleSettings target = SqlCodeStyles.pickSqlSettings(targetSettings, getSettingLanguage());
    SqlCodeStyleSettingsUtil.copyCodeStyleSettings(source, target);
  }

  /**
   * Returns the wrapper, so hosts get the check box stripe together with the tabs. The constructor
   * and updateControlsAbility use super.getPanel to reach the inner tab panel.
   */
  @Override
  public JComponent getPanel() {
    return myWrapper;
  }

  /**
   * Every call looks up the custom settings again through getSettingsClass instead of caching, so
   * it follows whichever settings object is passed in.
   */
  @NotNull
  private SqlCodeStyleSettings getSqlSettings(@NotNull CodeStyleSettings settings) {
    return settings.getCustomSettings(getSettingsClass());
  }

  /**
   * Builds the preview highlighter from the dialect's syntax highlighter, obtained without a
   * project or file, and wrapped in a lexer highlighter that uses the given color scheme.
   */
  private EditorHighlighter createSqlHighlighter(EditorColorsScheme scheme) {
    SqlLanguageDialect dialect = getPreviewDialect();
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, null, null);
    return new LexerEditorHighlighter(highlighter, scheme);
  }

  /**
   * Renames the preview file to the dialect ID followed by "-preview.sql". For a dialect whose ID
   * is X, the file is named X-preview.sql. Code reading the file name can then identify the
   * dialect.
   */
  @Override
  protected PsiFile createFileFromText(Project project, String text) {
    PsiFile previewFile = super.createFileFromText(project, text);
    previewFile.setName(getPreviewDialect().getID() + "-preview.sql");

    return previewFile;
  }

  /**
   * A Swing ChangeListener on a check box fires on every button model change, such as rollover,
   * arm and press, not only on selection. The difference test below makes those extra events do
   * nothing.
   */
  private class MyCheckBoxesListener implements ChangeListener {
    @Override
    public void stateChanged(@NotNull ChangeEvent e) {
      // Writes go to the model settings, so toggling a box marks the scheme as changed before
      // apply is pressed. Without model settings the event is ignored.
      CodeStyleSettings settings = getModelSettings();
      if (settings == null) return;
      SqlCodeStyleSettings sqlSettings = settings.getCustomSettings(getSettingsClass());
      // The raw selection is compared here. For the general page, applyMainCheckboxesState later
      // masks the inherit flag to false.
      boolean selectedInherited = myInheritCb.isSelected();
      boolean selectedDisabled = myDisableCb.isSelected();
      if (sqlSettings.USE_GENERAL_STYLE != selectedInherited || sqlSettings.DISABLE_FORMATTING != selectedDisabled) {
        applyMainCheckboxesState(sqlSettings);
        // Notifies the base panel only after the flags have been stored and the tabs' enabled
        // state refreshed.
        somethingChanged();
      }
    }
  }

  /**
   * Each label helper builds a new array on every call, so no array is shared between rows. The
   * position of each label matters, because the i-th label is paired with the i-th value of the
   * array passed with it.
   */
  private static final String @NotNull [] msgsNumbers0123Names() {
     return new String[]{msgNo(), "1", "2", "3"};
   }

   /**
    * Three labels for the tri-state rows: keep as is, yes, no.
    */
   private static final String @NotNull [] msgsNamesDontChangeYesNo() {
     return new String[]{msgDontChange(), msgYes(), msgNo()};
   }

   /**
    * Four labels for placing an opening parenthesis: keep, same line, aligned, indented.
    */
   private static final String @NotNull [] msgsOpeningNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.on.the.same.line"), SqlBundle.message("settings.code.style.aligned"), SqlBundle.message("settings.code.style.indented")};
   }

   /**
    * Five labels for placing the content inside parentheses, from keep as is through wrapped and
    * indented.
    */
   private static final String @NotNull [] msgsContentNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.same.line.aligned"), SqlBundle.message("settings.code.style.wrapped.unindented"), SqlBundle.message("settings.code.style.wrapped.aligned"), SqlBundle.message("settings.code.style.wrapped.indented")};
   }

   /**
    * Five closing-parenthesis labels, used with CLOSING_VALUES_FROM_BEGIN.
    */
   private static final String @NotNull [] msgsClosingNamesFromBegin() {
     return new String[]{msgDontChange(), msgAtTheEnd(), msgToBegin(), SqlBundle.message("settings.code.style.under.opening"), SqlBundle.message("settings.code.style.under.elements")};
   }

   /**
    * Six closing-parenthesis labels: the FromBegin list plus an unindented entry in third
    * position, used with CLOSING_VALUES_EGYPT.
    */
   private static final String @NotNull [] msgsClosingNamesEgypt() {
     return new String[]{msgDontChange(), msgAtTheEnd(), SqlBundle.message("settings.code.style.unindented"), msgToBegin(), SqlBundle.message("settings.code.style.under.opening"), SqlBundle.message("settings.code.style.under.elements")};
   }

   /**
    * Four case labels: keep, lower, upper, title.
    */
   private static final String @NotNull [] msgsTokenCaseNames() {
     return new String[]{msgDontChange(), msgToLower(), msgToUpper(), msgToTitle()};
   }

   /**
    * Five alias case labels: the token case choices plus "as identifiers" in second position.
    */
   private static final String @NotNull [] msgsAliasCaseNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.as.identifiers"), msgToLower(), msgToUpper(), msgToTitle()};
   }

   /**
    * Five built-in case labels: keep, as keywords, as identifiers, lower, upper. There is no title
    * case entry.
    */
   private static final String @NotNull [] msgsBuiltInsCaseNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.as.keywords"), SqlBundle.message("settings.code.style.as.identifiers"), msgToLower(), msgToUpper()};
   }

   /**
    * Six labels: every case choice plus both "as keywords" and "as identifiers".
    */
   private static final String @NotNull [] msgsAllCaseNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.as.keywords"), SqlBundle.message("settings.code.style.as.identifiers"), msgToLower(), msgToUpper(), msgToTitle()};
   }

   /**
    * Four wrap labels: keep, chop, chop if long, wrap if long.
    */
   private static final String @NotNull [] msgsElWrapNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.chop"), SqlBundle.message("settings.code.style.chop.if.long"), SqlBundle.message("settings.code.style.wrap.if.long")};
   }

   private static final String @NotNull [] msgsElWrapNames2() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.chop"), SqlBundle.message("settings.code.style.chop.if.long")};
   }

   /**
    * Three comma labels without "as in common", for settings that are not clause-level.
    */
   private static final String @NotNull [] msgsElCommaNames() {
     return new String[]{msgAuto(), msgToBegin(), msgToEnd()};
   }

   /**
    * Four comma labels with "as in common" first, for clause-level settings.
    */
   private static final String @NotNull [] msgsElCommaNamesC() {
     return new String[]{msgAsInCommon(), msgAuto(), msgToBegin(), msgToEnd()};
   }

   /**
    * Five comma labels with "as in common" first and "in the middle" added, used only by the WITH
    * clause.
    */
   private static final String @NotNull [] msgsElCommaNamesM() {
     return new String[]{msgAsInCommon(), msgAuto(), msgToBegin(), SqlBundle.message("settings.code.style.in.the.middle"), msgToEnd()};
   }

   /**
    * Three line labels for the common section, which has nothing of its own to defer to.
    */
   private static final String @NotNull [] msgsElCommonLineNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.same.line"), SqlBundle.message("settings.code.style.new.line")};
   }

   /**
    * Four line labels for clause sections, starting with "as in common".
    */
   private static final String @NotNull [] msgsElSectionLineNames() {
     return new String[]{msgAsInCommon(), msgDontChange(), SqlBundle.message("settings.code.style.same.line"), SqlBundle.message("settings.code.style.new.line")};
   }

   /**
    * Four labels for collapsing short statements: keep, never, subqueries only, always.
    */
   private static final String @NotNull [] msgsQueryInOneStringNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.never"), SqlBundle.message("settings.code.style.subqueries.only"), SqlBundle.message("settings.code.style.always")};
   }

   private static final String @NotNull [] msgsSelectUseAsNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.add.always"), SqlBundle.message("settings.code.style.remove")};
   }

   /**
    * Three labels with no "keep as is" entry, so one of the three placements is always stored.
    */
   private static final String @NotNull [] msgsFromOnlyJoinIndentNames() {
     return new String[]{SqlBundle.message("settings.code.style.table.as.usual"), SqlBundle.message("settings.code.style.FROM.indented"), SqlBundle.message("settings.code.style.FROM")};
   }

   /**
    * Three ON/USING placement labels, also without a "keep as is" entry.
    */
   private static final String @NotNull [] msgsFromPlaceOnNames() {
     return new String[]{SqlBundle.message("settings.code.style.JOIN"), SqlBundle.message("settings.code.style.table"), SqlBundle.message("settings.code.style.table.indented")};
   }

   private static final String @NotNull [] msgsExprCaseEndAlignNames() {
     return new String[]{msgDontChange(), SqlBundle.message("settings.code.style.align.with.CASE"), SqlBundle.message("settings.code.style.align.with.WHEN"), msgToEnd()};
   }

  /**
   * Label helpers fetch the bundle message on every call and shape none of the arrays; only the
   * order of the calls in each list matters.
   */
  private static @NotNull String msgDontChange() {
    return SqlBundle.message("settings.code.style.do.not.change");
  }

  private static @NotNull String msgAsInCommon() {
    return SqlBundle.message("settings.code.style.as.in.common");
  }

  private static @NotNull String msgYes() {
    return SqlBundle.message("settings.code.style.yes");
  }

  private static @NotNull String msgNo() {
    return SqlBundle.message("settings.code.style.no");
  }

  private static @NotNull String msgAuto() {
    return SqlBundle.message("settings.code.style.auto");
  }

  private static @NotNull String msgToLeft() {
    return SqlBundle.message("settings.code.style.to.left");
  }

  private static @NotNull String msgToRight() {
    return SqlBundle.message("settings.code.style.to.right");
  }

  private static @NotNull String msgToBegin() {
    return SqlBundle.message("settings.code.style.to.begin");
  }

  private static @NotNull String msgToEnd() {
    return SqlBundle.message("settings.code.style.to.end");
  }

  private static @NotNull String msgAtTheEnd() {
    return SqlBundle.message("settings.code.style.at.the.end");
  }

  private static @NotNull String msgToLower() {
    return SqlBundle.message("settings.code.style.to.lower");
  }

  private static @NotNull String msgToUpper() {
    return SqlBundle.message("settings.code.style.to.upper");
  }

  private static @NotNull String msgToTitle() {
    return SqlBundle.message("settings.code.style.to.title");
  }

  /**
   * Row title shared by every opening-parenthesis setting across the tabs.
   */
  private static @NotNull @Nls String msgOpeningSettingName() {
    return SqlBundle.message("settings.code.style.place.the.opening.parenthesis");
  }

  private static @NotNull @Nls String msgContentSettingName() {
    return SqlBundle.message("settings.code.style.place.elements");
  }

  private static @NotNull @Nls String msgClosingSettingName() {
    return SqlBundle.message("settings.code.style.place.the.closing.parenthesis");
  }

  private static @NotNull @Nls String msgElCommaSettingName() {
    return SqlBundle.message("settings.code.style.place.comma");
  }

  private static @NotNull @Nls String msgElWrapSettingName() {
    return SqlBundle.message("settings.code.style.wrap.elements");
  }

  private static @NotNull @Nls String msgElSectionLineSettingName() {
    return SqlBundle.message("settings.code.style.place.elements.on");
  }

  /**
   * Row title for the common section's line setting. The clause sections use
   * msgElSectionLineSettingName instead.
   */
  private static @NotNull @Nls String msgElCommonLineSettingName() {
    return SqlBundle.message("settings.code.style.place.clause.elements.on");
  }
}
