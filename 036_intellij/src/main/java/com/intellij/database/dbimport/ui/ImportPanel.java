/*
 * Hosts a list of import components in a loading panel and wires them into a GraphObservable, so a
 * change in one component feeds the components that depend on it. init runs the first propagation,
 * then lays out the editor, preview tabs, settings and format panels, ends the loading state and
 * focuses the editor. Any propagation error is shown in a notification panel along the bottom.
 * getImportInfo and validationInfo visit every component in list order.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;
import com.intellij.database.dbimport.ui.csv.CharsetComponent;
import com.intellij.database.dbimport.ui.csv.CsvFormatComponent;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.view.ui.ErrorNotificationWrapperPanel;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.roots.ui.componentsList.layout.VerticalStackLayout;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportPanel extends JBLoadingPanel {
  private static final int INSET = 3;

  private final TabbedPaneWrapper myPane;
  private final List<ImportComponent<?, ?>> myComponents;
  private final ImportInfo.Builder myBuilder;
  private final ImportAction.ImportEditorContext myContext;
  private final GraphObservable<?> myObservable;
  private final ErrorNotificationWrapperPanel myErrorNotificationPanel;

  public ImportPanel(@NotNull List<ImportComponent<?, ?>> components, @NotNull ImportAction.ImportEditorContext context) {
    super(new BorderLayout(), context.getDisposable());
    // myComponents must be assigned before createObservable, which finds components through it.
    myComponents = components;
    myBuilder = context.getBuilder();
    myContext = context;
    // Created before the observable's listener is attached, since that listener reports errors
    // into this panel.
    myErrorNotificationPanel = new ErrorNotificationWrapperPanel();
    myObservable = createObservable(components);
    // Runs after every propagation settles, including ones a component starts later, and shows the
    // error when there is one.
    myObservable.addListener(throwable -> {
      reportError(throwable);
      revalidate();
      repaint();
    });
    startLoading();
    myPane = new TabbedPaneWrapper(context.getDisposable());
  }

  @NotNull
  public CompletionStage<?> init() {
    // This callback runs on success and on failure alike, so the panel is laid out and leaves the
    // loading state even when the first propagation fails.
    return myObservable.init().whenComplete((o, e) -> {
      reportError(AsyncUtil.unwrap(e));
      fillPanel();
      stopLoading();
      requestFocusOnEditor();
    });
  }

  public void reportError(@Nullable @NlsContexts.NotificationContent String message) {
    if (message == null) return;
    myErrorNotificationPanel.reportError(message);
  }

  private void reportError(@Nullable Throwable e) {
    // A null throwable reports nothing; otherwise ErrorHandler turns it into a summary for the
    // string overload, which in turn ignores a null summary.
    Optional.ofNullable(e).ifPresent(it -> {
      ErrorHandler errorHandler = new ErrorHandler();
      errorHandler.addError(null, it);
      reportError(errorHandler.getSummary());
    });
  }

  private void requestFocusOnEditor() {
    IdeFocusManager instance = IdeFocusManager.getInstance(myContext.getProject());
    // Focus is requested only once pending focus changes finish, and nothing happens while the
    // table editor has no editor.
    instance.doWhenFocusSettlesDown(() -> {
      ImportDatabaseTableEditor<?> editor = getTableEditorComponent().getEditor();
      if (editor != null) {
        instance.requestFocus(editor.getPreferredFocusedComponent(), true);
      }
    });
  }

  @NotNull
  public ImportInfo getImportInfo() {
    // Each component writes its settings into the shared builder from the context, in list order,
    // before the import description is built.
    for (ImportComponent<?, ?> component : myComponents) {
      component.build(myBuilder);
    }
    return myBuilder.build();
  }

  @Nullable
  public ValidationInfo validationInfo() {
    for (ImportComponent<?, ?> component : myComponents) {
      ValidationInfo validationInfo = component.validate();
      if (validationInfo != null) {
        return validationInfo;
      }
    }
    return null;
  }

  private void fillPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    fillTabbedPane();
    JComponent component = myPane.getComponent();
    component.setBorder(JBUI.Borders.emptyTop(INSET));
    JComponent editor = getTableEditorComponent().getComponent();
    editor.setBorder(JBUI.Borders.emptyBottom(INSET));

    // The table editor sits above the tabs in a vertical one-pixel splitter, with the settings
    // panel underneath; the CSV format panel goes on the west side when present, and the error
    // panel spans the bottom of the whole loading panel.
    JBSplitter splitter = new OnePixelSplitter(true);
    splitter.setFirstComponent(editor);
    splitter.setSecondComponent(component);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(splitter, BorderLayout.CENTER);
    panel.add(createSettingsPanel(), BorderLayout.SOUTH);

    mainPanel.add(panel, BorderLayout.CENTER);

    CsvFormatComponent formatComponent = getFormatComponent();
    if (formatComponent != null) {
      mainPanel.add(formatComponent.getComponent(), BorderLayout.WEST);
    }

    add(mainPanel, BorderLayout.CENTER);
    add(myErrorNotificationPanel, BorderLayout.SOUTH);
  }

  private void fillTabbedPane() {
    // i tracks the next tab index: with a data preview the DDL tab lands at index 1, without one
    // at index 0.
    int i = 0;
    DataPreviewComponent<?> previewComponent = getPreviewComponent();
    if (previewComponent != null) {
      myPane.insertTab(DatabaseBundle.message("database.data.import.data.preview.tab.title"), null, previewComponent.getComponent(), null, i++);
    }

    // an import into an existing table has no DDL preview among its components
    DdlPreviewComponent ddlComponent = getComponent(DdlPreviewComponent.class);
    if (ddlComponent == null) return;
    String ddlPreviewTitle = DatabaseBundle.message("database.data.import.ddl.preview.tab.title");
    myPane.insertTab(ddlPreviewTitle, null, ddlComponent.getComponent(), null, i);
    listenText(ddlComponent, i);
  }

  private void listenText(@NotNull DdlPreviewComponent component, int index) {
    // Only for import types that create a table does the DDL tab show a warning icon, which
    // appears while the preview text is non-blank and is removed when the text becomes empty or
    // whitespace.
    if (!myBuilder.getImportType().isTableCreated()) return;
    component.getDdlPreview().getTextField().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        String previewText = component.getDdlPreview().getPreviewText();
        myPane.setIconAt(index, StringUtil.isEmptyOrSpaces(previewText) ? null : AllIcons.General.Warning);
      }
    });
  }

  @NotNull
  public DdlPreviewComponent getDdlComponent() {
    return Objects.requireNonNull(getComponent(DdlPreviewComponent.class));
  }

  @NotNull
  public TableEditorComponent<?> getTableEditorComponent() {
    return Objects.requireNonNull(getComponent(TableEditorComponent.class));
  }

  @NotNull
  protected ImportSettingsComponent getSettingsComponent() {
    return Objects.requireNonNull(getComponent(ImportSettingsComponent.class));
  }

  @Nullable
  protected DataPreviewComponent<?> getPreviewComponent() {
    return getComponent(DataPreviewComponent.class);
  }

  @Nullable
  protected CsvFormatComponent getFormatComponent() {
    return getComponent(CsvFormatComponent.class);
  }

  @Nullable
  protected CharsetComponent getCharsetComponent() {
    return getComponent(CharsetComponent.class);
  }

  @NotNull
  private JComponent createSettingsPanel() {
    JPanel result = new JPanel(new VerticalStackLayout());
    ImportSettingsComponent comp = getSettingsComponent();
    CharsetComponent charsetComponent = getCharsetComponent();
    // Without a charset component the settings component is returned alone and result is
    // discarded; otherwise one strut precedes the charset and two separate it from the settings.
    if (charsetComponent == null) {
      return comp.getComponent();
    }
    ImportSettingsComponent.addStrut(result);
    result.add(charsetComponent.getComponent());
    ImportSettingsComponent.addStrut(result);
    ImportSettingsComponent.addStrut(result);
    result.add(comp.getComponent());
    return result;
  }

  @NotNull
  private GraphObservable createObservable(@NotNull List<ImportComponent<?, ?>> components) {
    // Root precedence is CSV format, then data preview, then table editor; getTableEditorComponent
    // throws if that one is missing too.
    GraphObservable.GraphObserver root = getFormatComponent() != null ? getFormatComponent() : getPreviewComponent() != null ? getPreviewComponent() : getTableEditorComponent();
    // The root starts from a null input, and every component is added, so dependencies are found
    // across the whole list.
    return new GraphObservable.Builder<>().add(components).root(Objects.requireNonNull(root)).initializer(null).build();
  }

  @Nullable
  private <T extends ImportComponent<?, ?>> T getComponent(Class<T> filterBy) {
    // Returns the first component that is an instance of filterBy, or null when none is; the
    // getters that wrap this in requireNonNull throw for a missing required component.
    return JBIterable.from(myComponents).filter(filterBy).first();
  }
}
