/*
 * Settings editor for a Docker Compose deployment configuration, with fields for compose files,
 * services and environment variables and two option checkboxes. resetEditorFrom copies a
 * configuration into the fields and applyEditorTo writes the fields back. The services popup
 * parses the listed compose files only when it is opened. It caches the service names together
 * with the file list they came from, and a change to the compose files field drops that cache. The
 * constructor must build the layout first, because the listeners it then attaches need the fields
 * to exist.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.DynamicBundle;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.compose.configuration.beans.DockerComposeConfigurationParser;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.parse.DockerComposeConfigurationParserUtil;
import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.deploymentSource.DockerComposeDeploymentSourceType;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.ui.components.fields.ExtendableTextComponent;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.IconUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerComposeDeploymentEditor extends SettingsEditor<DockerDeploymentConfiguration> {
  /**
   * Empty scaled icon for unselected popup rows, so those rows still take up an icon's space next
   * to rows that show the checked icon.
   */
  private static final Icon ICON_UNCHECKED = JBUIScale.scaleIcon(EmptyIcon.create(12));

  /**
   * The three browse fields below are declared with base types but created in createUIComponents
   * as specific subclasses, which the getters cast back to.
   */
  private JPanel myMainPanel;
  private TextFieldWithBrowseButton myComposeFilesField;
  private TextFieldWithBrowseButton myServicesField;
  private TextFieldWithBrowseButton myEnvVarsField;
  private JCheckBox myForceBuild;
  private JCheckBox myRemoveVolumes;
  /**
   * Used to resolve configured source paths to files and passed to the compose files field.
   */
  private final Project myProject;

  // state of "compose files" field
  private List<String> myLastComposeFiles;
  /**
   * Cache of service names parsed from myLastComposeFiles; while myLastComposeFiles is null,
   * refreshServices treats the cache as empty and parses again.
   */
  private List<String> myLastServices;

  public DockerComposeDeploymentEditor(@NotNull Project project) {
    super();
    myProject = project;

    // Creates every field and lays out the panel, so it must run before the listeners below are
    // added.
    $$$setupUI$$$();

    // Any edit to the compose file list may change which services exist, so it clears the cached
    // services.
    getComposeFilesField().addChangeListener(e -> this.handleSourceFilesChanged());
    // The services field's button opens the popup of services parsed from the current compose
    // files.
    getServicesField().addActionListener(e -> this.showServicesPopup());
  }

  @Override
  protected void resetEditorFrom(@NotNull DockerDeploymentConfiguration configuration) {
    resetComposeFilesFrom(configuration);
    getServicesField().setServices(configuration.getServices());
    resetEnvVarsFrom(configuration);
    // The force-build flag goes through the deployment source type instead of a getter on the
    // configuration; applyEditorTo writes it back the same way.
    myForceBuild.setSelected(DockerComposeDeploymentSourceType.getInstance().isForceBuild(configuration));
    myRemoveVolumes.setSelected(configuration.isRemoveVolumesOnComposeDown());
  }

  @Override
  protected void applyEditorTo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException {
    applyComposeFilesTo(configuration);
    // Services are stored as parsed from the text, so separators and blank entries typed by the
    // user are dropped.
    configuration.setServices(getServicesField().getParsedServices());
    applyEnvVarsTo(configuration);
    DockerComposeDeploymentSourceType.getInstance().applyForceBuild(configuration, myForceBuild.isSelected());
    configuration.setRemoveVolumesOnComposeDown(myRemoveVolumes.isSelected());
  }

  @Override
  protected @NotNull JComponent createEditor() {
    return myMainPanel;
  }

  /**
   * Puts the primary source file first, then the secondary ones. Blank entries and paths that the
   * helper cannot resolve are skipped, and the rest are shown as absolute paths.
   */
  private void resetComposeFilesFrom(@NotNull DockerDeploymentConfiguration configuration) {
    List<String> allFiles = new LinkedList<>();
    allFiles.add(configuration.getSourceFilePath());
    allFiles.addAll(configuration.getSecondarySourceFiles());

    List<String> allAbsoluteFiles = allFiles.stream()
      .filter(file -> !StringUtil.isEmptyOrSpaces(file))
      .map(file -> DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, file))
      .filter(Objects::nonNull)
      .map(File::getAbsolutePath)
      .collect(Collectors.toList());

    getComposeFilesField().setConfigurationFiles(allAbsoluteFiles);
  }

  private void applyComposeFilesTo(@NotNull DockerDeploymentConfiguration configuration) {
    // Each string in the field, in field order, becomes a File, and the whole list goes to the
    // helper that stores it on the configuration.
    List<File> allFiles = ContainerUtil.map(getComposeFilesField().getConfigurationFiles(), s -> Paths.get(s).toFile());
    DockerDeploymentConfiguration.ProjectAwareHelper.setManySourceFiles(myProject, configuration, allFiles);
  }

  private void applyEnvVarsTo(@NotNull DockerDeploymentConfiguration configuration) {
    // Each name and value pair in the field becomes one DockerEnvVarImpl, in the order the field's
    // map returns them.
    List<DockerEnvVarImpl> vars = ContainerUtil
      .map(getEnvVarsField().getEnvs().entrySet(), e -> new DockerEnvVarImpl(e.getKey(), e.getValue()));
    configuration.setEnvVars(vars);
  }

  private void resetEnvVarsFrom(@NotNull DockerDeploymentConfiguration configuration) {
    // LinkedHashMap keeps the configuration's variable order; if two variables share a name, the
    // later value overwrites the earlier one.
    Map<String, String> envVars = new LinkedHashMap<>();
    configuration.getEnvVars().forEach(envVar -> envVars.put(envVar.getName(), envVar.getValue()));
    getEnvVarsField().setEnvs(envVars);
  }

  private void createUIComponents() {
    // Called at the start of setup, so these custom subclasses exist before they are placed in the
    // grid.
    myComposeFilesField = new ComposeFilesTextFieldEx(myProject);
    myServicesField = new ServicesField();
    myEnvVarsField = new EnvironmentVariablesTextFieldWithBrowseButton();
  }

  private DockerComposeFilesTextField getComposeFilesField() {
    // The cast holds because createUIComponents always assigns a ComposeFilesTextFieldEx here; the
    // two getters below rely on the same pattern.
    return (DockerComposeFilesTextField)myComposeFilesField;
  }

  private ServicesField getServicesField() {
    return (ServicesField)myServicesField;
  }

  private EnvironmentVariablesTextFieldWithBrowseButton getEnvVarsField() {
    return (EnvironmentVariablesTextFieldWithBrowseButton)myEnvVarsField;
  }

  /**
   * Clears the cache only when one exists and the file list now differs from it. refreshServices
   * compares the lists again anyway, so this only drops stale data early.
   */
  private void handleSourceFilesChanged() {
    List<String> currentComposeFiles = getComposeFiles();
    if (myLastComposeFiles != null && !myLastComposeFiles.equals(currentComposeFiles)) {
      // reset last seen services to trigger re-calculations next time
      myLastComposeFiles = null;
      myLastServices = null;
    }
  }

  /**
   * Parses again when nothing is cached or the cached file list differs from the field. For
   * example, after switching from [a.yml] to [a.yml, b.yml], the next call parses both files once,
   * and later calls reuse the result.
   */
  private @NotNull List<String> refreshServices() {
    List<String> currentComposeFiles = getComposeFiles();
    if (myLastComposeFiles == null || !myLastComposeFiles.equals(currentComposeFiles)) {
      // last services are for different set of composed files
      myLastComposeFiles = currentComposeFiles;
      myLastServices = recomputeServices(currentComposeFiles);
    }

    // either last services exist for correct file set
    // or they have become null (if error)
    return myLastServices == null ? Collections.emptyList() : myLastServices;
  }

  /**
   * Does nothing when no services can be found, for example with no compose files or when parsing
   * fails.
   */
  private void showServicesPopup() {
    List<String> services = refreshServices();
    if (services.isEmpty()) {
      return;
    }

    // The current selection is read once, so the check icons reflect the field as it was when the
    // popup opened.
    List<String> selectedServices = getServicesField().getParsedServices();
    BaseListPopupStep<String> servicesStep = new BaseListPopupStep<>(
      DockerBundle.message("DockerComposeDeploymentEditor.services.popup.title"), services
    ) {
      @Override
      public PopupStep<?> onChosen(String selectedValue, boolean finalChoice) {
        // Choosing a row toggles that service in the text field and closes the popup.
        return doFinalStep(() -> getServicesField().toggleService(selectedValue));
      }

      @Override
      public Icon getIconFor(String aValue) {
        return selectedServices.contains(aValue) ? AllIcons.Actions.Checked : ICON_UNCHECKED;
      }
    };

    ListPopup popup = JBPopupFactory.getInstance().createListPopup(servicesStep);
    ServicesField field = getServicesField();
    if (field.getButton() != null && field.getButton().getParent() != null) {
      // button adds to text field as extension - use it
      popup.showUnderneathOf(field.getButton());
    }
    else {
      // button is just neighbor - use relative position
      ExpandableTextField expandableTextField = field.getExpandableTextField();
      // Sums the space taken by the text field's extension icons. The popup then opens just left
      // of them, under the end of the text area. For example, with a field 300 wide and 30 high
      // and 40 of extensions, it opens at (260, 30) relative to the field.
      int extensionsWidth = expandableTextField.getExtensions().stream()
        .filter(Objects::nonNull)
        .mapToInt(ExtendableTextComponent.Extension::getPreferredSpace)
        .sum();
      Dimension fullSize = field.getSize();
      popup.show(new RelativePoint(field, new Point(fullSize.width - extensionsWidth, fullSize.height)));
    }
  }

  /**
   * Reads the field's current list of compose file paths; refreshServices and
   * handleSourceFilesChanged compare this against the cached list.
   */
  private List<String> getComposeFiles() {
    return getComposeFilesField().getConfigurationFiles();
  }

  /**
   * Recalculates list of services based on list of {@code composeFiles}.
   * <p>
   * Removes duplicates, keeping the order in which services are first seen.
   *
   * @param composeFiles list of {@code docker-compose} files
   * @return unique list of services
   */
  private static @NotNull List<String> recomputeServices(@NotNull List<String> composeFiles) {
    // With no files there is nothing to parse.
    if (composeFiles.isEmpty()) {
      return Collections.emptyList();
    }

    DockerComposeConfiguration bean;

    ServiceCollector collector = new ServiceCollector();

    try {
      // The files are saved before they are parsed, so this call must come first.
      DockerComposeConfigurationParserUtil.saveDockerComposeFiles(composeFiles);
      bean = DockerComposeConfigurationParser.newInstance().parseBean(composeFiles);
    }
    catch (IOException ex) {
      bean = null;
    }

    if (bean != null) {
      bean.accept(collector);
    }

    return collector.getAllServices();
  }

  /**
   * Visitor that collects service names from both configuration bean versions into one
   * insertion-ordered set. For example, a file with web and db followed by one with db and cache
   * yields [web, db, cache].
   */
  private static class ServiceCollector implements DockerComposeConfiguration.Visitor<Void> {
    private final LinkedHashSet<String> myServices = new LinkedHashSet<>();

    /**
     * Returns a new list each time, so callers cannot change the collected set.
     */
    public List<String> getAllServices() {
      return new ArrayList<>(myServices);
    }

    @Override
    public Void visit(final @NotNull DockerComposeConfigurationV1 configuration) {
      return registerServices(configuration.getServices());
    }

    @Override
    public Void visit(final @NotNull DockerComposeConfigurationV2 configuration) {
      return registerServices(configuration.getServices());
    }

    /**
     * Only the map keys, which are service names, are kept; the service definitions are ignored.
     */
    private Void registerServices(final Map<String, ?> services) {
      myServices.addAll(services.keySet());
      return null;
    }
  }

  /**
   * Builds a 5-by-2 grid. Rows 0 to 2 hold a label and its field. Row 3 is the options panel
   * spanning both columns, and row 4 is a spacer that takes up any extra height.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null,
                                                 null, null, 0, false));
    // The three fields take column 1 and grow horizontally, while their labels stay at a fixed
    // size in column 0.
    myMainPanel.add(myComposeFilesField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                             GridConstraints.SIZEPOLICY_FIXED,
                                                             null, null, null, 0, false));
    final JBLabel jBLabel1 = new JBLabel();
    this.$$$loadLabelText$$$(jBLabel1,
                             DynamicBundle.getBundle("messages/DockerBundle", DockerComposeDeploymentEditor.class)
                               .getString("DockerComposeDeploymentEditor.compose.files.text"));
    myMainPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                  0, false));
    myMainPanel.add(myServicesField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel2 = new JBLabel();
    this.$$$loadLabelText$$$(jBLabel2,
                             DynamicBundle.getBundle("messages/DockerBundle", DockerComposeDeploymentEditor.class)
                               .getString("DockerComposeDeploymentEditor.services.text"));
    myMainPanel.add(jBLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                  0, false));
    myMainPanel.add(myEnvVarsField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                        GridConstraints.SIZEPOLICY_FIXED, null,
                                                        null, null, 0, false));
    final JBLabel jBLabel3 = new JBLabel();
    this.$$$loadLabelText$$$(jBLabel3, DynamicBundle.getBundle("messages/DockerBundle", DockerComposeDeploymentEditor.class).getString(
      "DockerComposeDeploymentEditor.environment.variables.text"));
    myMainPanel.add(jBLabel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                  0, false));
    final JPanel panel1 = new JPanel();
    // The options panel stacks the force-build checkbox, the remove-volumes checkbox and a
    // vertical spacer.
    panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myMainPanel.add(panel1, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                null, 0, true));
    panel1.setBorder(
      IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), DynamicBundle.getBundle(
      "messages/DockerBundle", DockerComposeDeploymentEditor.class).getString("DockerComposeDeploymentEditor.options.panel.title"),
                                                               TitledBorder.DEFAULT_JUSTIFICATION,
                                                               TitledBorder.DEFAULT_POSITION, null, null));
    myForceBuild = new JCheckBox();
    this.$$$loadButtonText$$$(myForceBuild,
                              DynamicBundle.getBundle("messages/DockerBundle", DockerComposeDeploymentEditor.class)
                                .getString("DockerComposeDeploymentEditor.force.build.text"));
    // Unlike the other texts, the tooltip is read through ResourceBundle.getBundle instead of
    // DynamicBundle.
    myForceBuild.setToolTipText(
      ResourceBundle.getBundle("messages/DockerBundle").getString("DockerComposeDeploymentEditor.force.build.tooltip.text"));
    panel1.add(myForceBuild, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                 0, false));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0,
                                            false));
    myRemoveVolumes = new JCheckBox();
    this.$$$loadButtonText$$$(myRemoveVolumes,
                              DynamicBundle.getBundle("messages/DockerBundle", DockerComposeDeploymentEditor.class)
                                .getString("DockerComposeDeploymentEditor.remove.volumes.text"));
    panel1.add(myRemoveVolumes, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                    0, false));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // The same panel that createEditor returns.
    return myMainPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Removes '&' markers from the text and uses the first marked character as the label's
    // mnemonic. "&&" gives a literal '&', and a lone trailing '&' is dropped. For example,
    // "&Services" shows "Services" with mnemonic 'S' at index 0, and "A&&B" shows "A&B" with no
    // mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    // Same parsing as the label version, but it sets the button's mnemonic with setMnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Services text field whose button adds or removes services from a popup. The expandable editor
   * splits and joins the text with the same functions as the field.
   */
  private static class ServicesField extends TextFieldWithBrowseButton {

    ServicesField() {
      super(
        new ExpandableTextField(text -> parseServices(text), services -> joinServices(services))
      );
      // The button shows an add icon instead of the default browse icon.
      getButton().setIcon(IconUtil.getAddIcon());
    }

    ExpandableTextField getExpandableTextField() {
      // The child component is the ExpandableTextField passed to the superclass constructor.
      return (ExpandableTextField)getChildComponent();
    }

    /**
     * Returns a new mutable list each call, which toggleService then edits in place.
     */
    public @NotNull List<String> getParsedServices() {
      List<String> services = new LinkedList<>();
      String field = getText().trim();
      if (!field.isEmpty()) {
        services.addAll(parseServices(field));
      }
      return services;
    }

    public void setServices(@NotNull List<String> services) {
      // An empty list clears the text; otherwise the names are joined with a trailing comma.
      setText(services.isEmpty() ? "" : joinServices(services));
    }

    /**
     * Adds the service if it is missing, or removes its first occurrence if present, then rewrites
     * the text. For example, "web, db," toggled with db becomes "web,", and toggled with cache
     * becomes "web, db, cache,".
     */
    public void toggleService(@NotNull String service) {
      List<String> services = getParsedServices();
      if (services.contains(service)) {
        services.remove(service);
      }
      else {
        services.add(service);
      }
      setServices(services);
    }

    private static @NotNull String joinServices(@NotNull List<String> services) {
      // Skips blank names, joins the rest with ", " and appends a comma when anything remains. For
      // example, [web, db] becomes "web, db,", and [] or [" "] becomes "".
      String chosen = services.stream().filter(ServicesField::hasSomeText).collect(Collectors.joining(", "));
      if (!chosen.isEmpty()) {
        chosen += ",";
      }
      return chosen;
    }

    private static @NotNull List<String> parseServices(@NotNull String field) {
      if (StringUtil.isEmptyOrSpaces(field)) {
        return Collections.emptyList();
      }
      // Splits on runs of whitespace, ';' or ','. Empty tokens, such as the first one produced by
      // a leading separator, are filtered out. For example, " web; db ,cache," gives [web, db,
      // cache].
      return Arrays
        .stream(field.split("(\\s|[;,])+"))
        .filter(ServicesField::hasSomeText)
        .collect(Collectors.toList());
    }

    private static boolean hasSomeText(@Nullable String text) {
      return !StringUtil.isEmptyOrSpaces(text);
    }
  }

  /**
   * Compose files field that accepts only files, not folders, installs no path completion, and
   * ends its text with a "; " separator.
   */
  private static class ComposeFilesTextFieldEx extends DockerComposeFilesTextField {
    ComposeFilesTextFieldEx(@NotNull Project project) {
      super(project, null);
      setAllowToChoseFolders(false);
    }

    @Override
    protected void installPathCompletion(final FileChooserDescriptor fileChooserDescriptor) {
    }

    @Override
    protected @NotNull String getPresentation(@NotNull List<String> configurationFiles) {
      String full = super.getPresentation(configurationFiles);
      String trimmed = full.trim();
      // "; ".trim() is ";". A non-empty presentation not already ending in ';' gets "; " appended,
      // for example "a.yml" becomes "a.yml; ". An empty presentation stays empty.
      if (!full.isEmpty() && !trimmed.endsWith("; ".trim())) {
        full += "; ";
      }
      return full;
    }
  }
}
