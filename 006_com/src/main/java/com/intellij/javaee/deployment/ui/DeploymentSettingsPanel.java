/*
 * Edits the deployment part of a server run configuration: a list of deployment sources with add,
 * remove and edit toolbar actions sits above a card panel that shows the settings panel of the
 * single selected source. The list's model and its order come from a DeployOrderHandler, chosen by
 * whether the provider says deploy order matters. resetEditorFrom rebuilds the list and one
 * settings panel per model from the stored settings. applyEditorTo writes models back in the
 * list's current order, reusing stored models matched by source. Adding and removing sources goes
 * through addDeploymentModel and removeModels, which also update build-before-run options and fire
 * the editor context's change event.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.ide.DataManager;
import com.intellij.javaee.customDeployment.CustomDeploymentActionHandler;
import com.intellij.javaee.customDeployment.CustomDeploymentProvider;
import com.intellij.javaee.customDeployment.DeploymentSourcesCollection;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployActionRunnable;
import com.intellij.javaee.deployment.ui.actions.AddCustomSourceToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddExternalFileToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddModuleToDeployAction;
import com.intellij.javaee.deployment.ui.actions.OpenArtifactEditorAction;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.SortedListModel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class DeploymentSettingsPanel extends SettingsEditor<CommonStrategy> {

  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.deployment.DeploymentSettingsPanel");
  /**
   * Orders sources by presentable name with String.compareTo, so ordering is case-sensitive; only
   * the sorted order handler uses it.
   */
  private static final Comparator<DeploymentSource> DEPLOYMENT_SOURCE_COMPARATOR = (o1, o2) -> o1.getPresentableName().compareTo(o2.getPresentableName());


  private JPanel myMainPanel;
  private JPanel myPropertiesPanel;
  private JPanel myDeploymentModelsListPanel;
  private final JBList<DeploymentSource> myDeploymentModelsList;
  private final CommonStrategy myCommonModel;
  private final DeploymentProvider myDeploymentProvider;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * One settings panel per listed source, keyed by the source itself; createPanel fills it,
   * removeModels and resetEditorFrom empty it.
   */
  private final Map<DeploymentSource, DeploymentModelSettingsPanel> myPanels;
  private final Project myProject;
  private final DeployOrderHandler myDeployOrderHandler;

  public DeploymentSettingsPanel(@NotNull CommonStrategy commonModel,
                                 @NotNull DeploymentProvider deploymentProvider,
                                 @NotNull JavaeeRunConfigurationEditorContext editorContext) {
    // Must run first: it creates myMainPanel, myDeploymentModelsListPanel and myPropertiesPanel,
    // which the rest of the constructor adds to.
    $$$setupUI$$$();
    myPanels = new HashMap<>();

    myCommonModel = commonModel;
    myProject = commonModel.getProject();
    myDeploymentProvider = deploymentProvider;
    myEditorContext = editorContext;
    // The handler owns the list model, so every later add, remove or read of sources must go
    // through it rather than the JBList.
    myDeployOrderHandler = deploymentProvider.isDeployOrderMatter()
                           ? new CustomDeployOrderHandler()
                           : new SortedDeployOrderHandler();

    myDeploymentModelsList = new JBList<>(myDeployOrderHandler.createListModel());
    myDeploymentModelsList.getEmptyText().setText("Nothing to deploy");
    // Type-to-search in the list matches on the same presentable name that the renderer shows.
    new ListSpeedSearch(myDeploymentModelsList, (o) -> ((DeploymentSource) o).getPresentableName());

    myDeploymentModelsList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        updateArtifactPropertiesPanel();
      }
    });
    myDeploymentModelsList.setCellRenderer(SimpleListCellRenderer.create((label, value, index) -> {
      if (value != null) {
        label.setText(value.getPresentableName());
        label.setIcon(value.getIcon());
        // Sources that report themselves invalid are drawn in red, so they stay visible rather
        // than being hidden.
        label.setForeground(value.isValid() ? null : JBColor.RED);
      }
    }));

    ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(myDeploymentModelsList);
    final ExternalFileDeploymentProvider externalFileDeploymentProvider = deploymentProvider.getExternalFileDeploymentProvider();
    final boolean hasExternalProvider = externalFileDeploymentProvider != null;
    final boolean moduleDeployAllowed = myDeploymentProvider.isModuleDeployAllowed();
    final List<CustomDeploymentProvider> customProviders = myDeploymentProvider.getCustomDeploymentProviders();
    final boolean hasCustomProviders = !customProviders.isEmpty();
    // With any extra way to add a source, the add button opens a popup whose first entry is always
    // the artifact action; otherwise the button adds an artifact directly.
    if (moduleDeployAllowed || hasExternalProvider || hasCustomProviders) {
      toolbarDecorator.setAddAction(new AnActionButtonRunnable() {
        @Override
        public void run(AnActionButton anActionButton) {
          final DefaultActionGroup addGroup = new DefaultActionGroup(null, true);
          addGroup.add(new AddArtifactToDeployAction(DeploymentSettingsPanel.this));
          if (hasExternalProvider) {
            addGroup.add(new AddExternalFileToDeployAction(DeploymentSettingsPanel.this, externalFileDeploymentProvider));
          }
          if (moduleDeployAllowed) {
            addGroup.add(new AddModuleToDeployAction(DeploymentSettingsPanel.this));
          }
          for (CustomDeploymentProvider additionalProvider : customProviders) {
            final CustomDeploymentActionHandler actionHandler =
              additionalProvider.createActionHandler(new DeploymentSourcesCollection() {
                public Collection<DeploymentSource> getItems() {
                  return myDeployOrderHandler.getItems();
                }

                public void addItem(DeploymentSource item) {
                  addDeploymentModel(item);
                }
              }, myProject);
            addGroup.add(new AddCustomSourceToDeployAction(actionHandler));
          }
          final ListPopup listPopup = JBPopupFactory.getInstance().createActionGroupPopup(
            null, addGroup, DataManager.getInstance().getDataContext(anActionButton.getContextComponent()),
            JBPopupFactory.ActionSelectionAid.MNEMONICS, false);
          listPopup.show(anActionButton.getPreferredPopupPoint());
        }
      });
    }
    else {
      toolbarDecorator.setAddActionName("Add Artifact to Deploy");
      toolbarDecorator.setAddAction(new AddArtifactToDeployActionRunnable(this));
    }
    toolbarDecorator.setRemoveAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        // Removes every selected source, not only the lead one.
        removeModels(getSelectedSources());
      }
    });
    OpenArtifactEditorAction openArtifactEditorAction = new OpenArtifactEditorAction(this);
    // The edit-source shortcut works while focus is in the list panel; passing this editor as the
    // disposable ties the registration to the editor's lifetime.
    openArtifactEditorAction.registerCustomShortcutSet(CommonShortcuts.getEditSource(), myDeploymentModelsListPanel, this);
    toolbarDecorator.addExtraAction(openArtifactEditorAction);

    // The sorted handler turns off the move up/down buttons; the custom-order handler leaves them
    // as the decorator provides them.
    myDeployOrderHandler.customizeToolbarDecorator(toolbarDecorator);

    myDeploymentModelsListPanel.add(toolbarDecorator.createPanel(), BorderLayout.CENTER);
    // Nothing is selected yet, so this shows the "empty" card.
    updateArtifactPropertiesPanel();
  }

  /**
   * Drops artifact sources whose artifact is no longer among the project's artifacts, e.g. after
   * an artifact is deleted elsewhere, and then relays out the panel.
   */
  public void updateDeploymentModels() {
    Set<Artifact> artifacts = ContainerUtil.set(ArtifactManager.getInstance(myProject).getArtifacts());
    List<DeploymentSource> toRemove = new ArrayList<>();
    for (DeploymentSource source : myDeployOrderHandler.getItems()) {
      if (source instanceof ArtifactDeploymentSource && !artifacts.contains(((ArtifactDeploymentSource)source).getArtifact())) {
        toRemove.add(source);
      }
    }
    removeModels(toRemove);
    myMainPanel.revalidate();
  }

  private void updateArtifactPropertiesPanel() {
    List<DeploymentSource> selected = getSelectedSources();
    // Exactly one selected source shows its card; zero or several selected show the blank "empty"
    // card.
    if (selected.size() == 1) {
      showCard(getCardName(selected.get(0)));
    }
    else {
      showCard("empty");
    }
  }

  public List<DeploymentSource> getSelectedSources() {
    List<DeploymentSource> models = new ArrayList<>();
    for (Object value : myDeploymentModelsList.getSelectedValuesList()) {
      models.add((DeploymentSource)value);
    }
    return models;
  }

  /**
   * Must produce the same name here and in createPanel, since the card is added and later shown
   * under it.
   */
  private static String getCardName(@NotNull DeploymentSource source) {
    return "source:" + source.getPresentableName();
  }

  private void showCard(String name) {
    ((CardLayout)myPropertiesPanel.getLayout()).show(myPropertiesPanel, name);
  }

  /**
   * Rebuilds everything from the stored settings: remembers the selection, clears the list,
   * removes and disposes every settings panel, then creates a fresh panel per stored model.
   */
  protected void resetEditorFrom(@NotNull CommonStrategy s) {
    final DeploymentSettings settings = s.getDeploymentSettings();
    List<DeploymentSource> selected = getSelectedSources();
    myDeployOrderHandler.clearItems();
    for (DeploymentModelSettingsPanel panel : myPanels.values()) {
      myPropertiesPanel.remove(panel.getComponent());
      Disposer.dispose(panel);
    }
    myPanels.clear();
    // Logs an error with the provider as detail if the settings are null, before they are
    // iterated.
    LOG.assertTrue(settings != null, myDeploymentProvider);
    for (DeploymentModel model : settings.getDeploymentModels()) {
      createPanel(s, model);
    }
    // JList.setSelectedValue replaces the selection each time, so among several remembered sources
    // the last one still in the list ends up selected; sources no longer present change nothing.
    for (DeploymentSource source : selected) {
      myDeploymentModelsList.setSelectedValue(source, true);
    }
    // With no earlier selection, the first source is selected so its settings show straight away.
    if (selected.isEmpty() && myDeploymentModelsList.getItemsCount() > 0) {
      myDeploymentModelsList.setSelectedIndex(0);
    }
  }

  private void createPanel(@NotNull CommonStrategy commonStrategy, @NotNull DeploymentModel model) {
    DeploymentModelSettingsPanel panel = new DeploymentModelSettingsPanel(model, commonStrategy, myDeploymentProvider);
    // Registering with the editor makes the panel disposed along with the editor, even if it is
    // never disposed explicitly.
    Disposer.register(this, panel);
    DeploymentSource source = model.getDeploymentSource();
    myPropertiesPanel.add(panel.getComponent(), getCardName(source));
    myPanels.put(source, panel);
    myDeployOrderHandler.addItem(source);
    // The card is filled from the model only after it is registered, mapped and listed.
    panel.resetFrom(model);
  }

  /**
   * Writes the list back as models: each listed source reuses its stored model if one exists,
   * otherwise gets a new one from the provider, and its panel's values are applied to it.
   */
  protected void applyEditorTo(@NotNull CommonStrategy s) throws ConfigurationException {
    final DeploymentSettingsImpl deploymentSettings = (DeploymentSettingsImpl)s.getDeploymentSettings();
    LOG.assertTrue(deploymentSettings != null, myDeploymentProvider);
    Map<DeploymentSource, DeploymentModel> source2model = new HashMap<>();
    for (DeploymentModel model : deploymentSettings.getDeploymentModels()) {
      source2model.put(model.getDeploymentSource(), model);
    }
    List<DeploymentModel> result = new ArrayList<>();
    for (DeploymentSource source : myDeployOrderHandler.getItems()) {
      // Removing from the map leaves only unmatched models behind; those are not added to the
      // result. Example: stored A and B, list now B and C, gives B reused, C newly created, and A
      // gone.
      DeploymentModel resultModel = source2model.remove(source);
      if (resultModel == null) {
        resultModel = myDeploymentProvider.createNewDeploymentModel(s, source);
      }
      DeploymentModelSettingsPanel panel = myPanels.get(source);
      // A source without a panel keeps its model's values unchanged.
      if (panel != null) {
        panel.applyTo(resultModel);
      }
      result.add(resultModel);
    }
    // The result replaces the stored models in list order, which is the deploy order when the
    // custom-order handler is used.
    deploymentSettings.setModels(result);
  }

  public void markForDeployment(Artifact artifact) {
    // An artifact already in the list is not added again.
    if (getAddedArtifacts().contains(artifact)) {
      return;
    }
    // The source holds a pointer to the artifact rather than the artifact itself.
    ArtifactPointer pointer = ArtifactPointerManager.getInstance(myProject).createPointer(artifact);
    final ArtifactDeploymentSource source = JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer);
    addDeploymentModel(source);
  }

  @NotNull
  protected JComponent createEditor() {
    return myMainPanel;
  }

  /**
   * For each source: drops it from the list, takes its card out of the properties panel and lets
   * its type update build-before-run options; one change event is fired at the end, even for an
   * empty list.
   */
  public void removeModels(List<DeploymentSource> sources) {
    for (DeploymentSource source : sources) {
      myDeployOrderHandler.removeItem(source);
      final DeploymentModelSettingsPanel panel = myPanels.remove(source);
      if (panel != null) {
        myPropertiesPanel.remove(panel.getComponent());
      }
      onDeploymentChanged(source, false);
    }
    myEditorContext.fireDeploymentSettingsChanged();
  }

  public DeploymentProvider getDeploymentProvider() {
    return myDeploymentProvider;
  }

  public Set<Artifact> getAddedArtifacts() {
    Set<Artifact> result = new HashSet<>();
    for (DeploymentSource source : myDeployOrderHandler.getItems()) {
      if (source instanceof ArtifactDeploymentSource) {
        // Artifact sources whose artifact resolves to null are skipped.
        ContainerUtil.addIfNotNull(result, ((ArtifactDeploymentSource)source).getArtifact());
      }
    }
    return result;
  }

  public Set<Module> getAddedModules() {
    Set<Module> result = new HashSet<>();
    for (DeploymentSource source : myDeployOrderHandler.getItems()) {
      if (source instanceof ModuleDeploymentSource) {
        ContainerUtil.addIfNotNull(result, ((ModuleDeploymentSource)source).getModule());
      }
    }
    return result;
  }

  /**
   * Adds one source: asks the provider for a model, builds its panel, selects it and notifies.
   */
  public void addDeploymentModel(DeploymentSource deploymentSource) {
    final DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonModel, deploymentSource);
    // A null model from the provider is logged as an error and nothing is added.
    if (model == null) {
      LOG.error(myDeploymentProvider.getClass() + " uses deprecated 'createNewDeploymentModel' method");
      return;
    }
    // Uses the editor's current unsaved state when it can be built, so the new panel sees edits
    // not yet applied; if building it throws ConfigurationException, the original strategy is used
    // instead.
    CommonStrategy snapshot = myCommonModel;
    try {
      snapshot = myEditorContext.getSnapshot();
    }
    catch (ConfigurationException ignored) { }
    createPanel(snapshot, model);
    // Clears any multi-selection first so only the new source ends up selected and its card shows.
    myDeploymentModelsList.setSelectedIndices(ArrayUtilRt.EMPTY_INT_ARRAY);
    myDeploymentModelsList.setSelectedValue(deploymentSource, true);
    onDeploymentChanged(deploymentSource, true);
    myEditorContext.fireDeploymentSettingsChanged();
  }

  /**
   * Lets the source's own type decide how build-before-run settings change when the source is
   * added (true) or removed (false).
   */
  private void onDeploymentChanged(DeploymentSource deploymentSource, boolean added) {
    DeploymentSourceType type = deploymentSource.getType();
    type.updateBuildBeforeRunOption(myMainPanel, myProject, deploymentSource, added);
  }

  public Project getProject() {
    return myProject;
  }

  // Builds the form: the list of deployment sources on top and a card panel with per-source settings below.
  private void $$$setupUI$$$() {
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new BorderLayout(0, 0));
    myMainPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    // The titled border uses the same border factory named in the client property just above.
    myMainPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(null, "Deploy at the server startup", 0, 0, null, null));
    final Container contentPanel = new JPanel();
    contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(contentPanel, BorderLayout.CENTER);
    myDeploymentModelsListPanel = new JPanel();
    myDeploymentModelsListPanel.setLayout(new BorderLayout(0, 0));
    contentPanel.add(myDeploymentModelsListPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 7, null, null, null));
    myPropertiesPanel = new JPanel();
    myPropertiesPanel.setLayout(new CardLayout(0, 0));
    contentPanel.add(myPropertiesPanel, new GridConstraints(1, 0, 1, 1, 1, 1, 3, 3, null, null, null));
    final Container emptyCard = new JPanel();
    emptyCard.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The blank card shown whenever the selection is not exactly one source; its name must match
    // the one in updateArtifactPropertiesPanel.
    myPropertiesPanel.add(emptyCard, "empty");
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Hides how the list keeps its order: one implementation keeps sources sorted by name, the other
   * keeps the order the user gives them.
   */
  private interface DeployOrderHandler {
    AbstractListModel createListModel();

    Collection<DeploymentSource> getItems();

    void clearItems();

    void addItem(DeploymentSource item);

    void removeItem(DeploymentSource item);

    void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator);
  }

  /**
   * createListModel must be called before any other method, because getListModel returns the model
   * stored there; the panel's constructor does this when building the JBList.
   */
  private static abstract class DeployOrderHandlerBase<T extends AbstractListModel> implements DeployOrderHandler {
    private T myListModel;

    @Override
    public AbstractListModel createListModel() {
      myListModel = doCreateListModel();
      return myListModel;
    }

    protected final T getListModel() {
      return myListModel;
    }

    protected abstract T doCreateListModel();
  }

  /**
   * Keeps sources sorted by presentable name whatever order they are added in, so moving entries
   * up or down is meaningless and is disabled.
   */
  private static class SortedDeployOrderHandler extends DeployOrderHandlerBase<SortedListModel<DeploymentSource>> {
    @Override
    protected SortedListModel<DeploymentSource> doCreateListModel() {
      return SortedListModel.create(DEPLOYMENT_SOURCE_COMPARATOR);
    }

    @Override
    public Collection<DeploymentSource> getItems() {
      // The items come back in sorted order, which is the order applyEditorTo writes the models
      // in.
      return getListModel().getItems();
    }

    @Override
    public void clearItems() {
      getListModel().clear();
    }

    @Override
    public void addItem(DeploymentSource item) {
      getListModel().add(item);
    }

    @Override
    public void removeItem(DeploymentSource item) {
      getListModel().remove(item);
    }

    @Override
    public void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator) {
      toolbarDecorator.disableUpDownActions();
    }
  }

  /**
   * Keeps sources in the order they were added or moved, so the list order is the order
   * applyEditorTo saves.
   */
  private static class CustomDeployOrderHandler extends DeployOrderHandlerBase<DefaultListModel> {
    @Override
    protected DefaultListModel doCreateListModel() {
      return new DefaultListModel();
    }

    /**
     * Copies the model's elements into a new collection, casting each one to DeploymentSource.
     */
    @Override
    public Collection<DeploymentSource> getItems() {
      //noinspection unchecked
      return ContainerUtil.map(getListModel().toArray(), Functions.cast(DeploymentSource.class));
    }

    @Override
    public void clearItems() {
      getListModel().clear();
    }

    @Override
    public void addItem(DeploymentSource item) {
      getListModel().addElement(item);
    }

    @Override
    public void removeItem(DeploymentSource item) {
      // DefaultListModel.removeElement removes only the first equal element.
      getListModel().removeElement(item);
    }

    @Override
    public void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator) {
    }
  }
}
