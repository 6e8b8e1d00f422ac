/*
 * Lets the user pick a Go release and a target folder in a modal dialog, then hands a
 * GoDownloadingSdk for that pair to the SDK chooser combo that owns the action. The dialog fills
 * its version list first from a process-wide cache and then from a paginated remote listing read
 * on a pooled thread. Each page is merged into the combo model on the UI thread. A load failure
 * sets a flag that doValidateAll turns into a message with a reload link, and that link's listener
 * restarts the fetch. The confirmed folder is stored in application properties and offered as the
 * default next time.
 */
package com.selradex.sdk.download;

import com.selradex.GoOsManager;
import com.selradex.configuration.ColoredListCellRendererWithProgressIcon;
import com.selradex.configuration.GoUIUtil;
import com.selradex.execution.GoRunUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.util.GoUtil;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentValidator;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.SmartList;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.RequestBuilder;
import com.intellij.util.text.VersionComparatorUtil;
import com.intellij.util.ui.AsyncProcessIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDownloadSdkAction extends DumbAwareAction {
  /**
   * Key for the application-level property holding the last confirmed target folder;
   * actionPerformed writes it and getDefaultTargetPath reads it.
   */
  private static final String DOWNLOAD_SDK_LAST_TARGET_PATH_KEY = "go.download.sdk.last.target.path";

  /**
   * Interface fields are implicitly static and final, so this one set of version names outlives
   * each dialog and is shared by all of them; it is only added to inside invokeLater callbacks.
   */
  private interface Cache {
    Set<String> versions = new HashSet<>();
  }
  private static final Logger LOG = Logger.getInstance(GoDownloadSdkAction.class);
  
  /**
   * Receives the new SDK, parents the dialog and supplies the version validator.
   */
  @NotNull private final GoSdkChooserCombo myCombo;

  public GoDownloadSdkAction(@NotNull GoSdkChooserCombo combo) {
    super(() -> GoBundle.message("go.settings.sdk.download.action.name"));
    myCombo = combo;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    GoDownloadSdkDialog dialog = new GoDownloadSdkDialog(e.getProject());
    // Only an OK close stores the folder and adds the SDK; cancelling changes nothing.
    if (dialog.showAndGet()) {
      String targetPath = dialog.myTargetDirectoryTextField.getText();
      PropertiesComponent.getInstance().setValue(DOWNLOAD_SDK_LAST_TARGET_PATH_KEY, targetPath);
      myCombo.addSdk(new GoDownloadingSdk(String.valueOf(dialog.myVersionsCombo.getSelectedItem()), targetPath), true);
    }
  }

  /**
   * Falls back in order: the last confirmed folder, then the first root from
   * GoSdkUtil.getGoPathRoots, then an sdk folder in the user's home, e.g. <home>/sdk.
   */
  private static String getDefaultTargetPath() {
    String lastTarget = PropertiesComponent.getInstance().getValue(DOWNLOAD_SDK_LAST_TARGET_PATH_KEY);
    if (lastTarget != null) {
      return lastTarget;
    }
    Collection<VirtualFile> roots = GoSdkUtil.getGoPathRoots(null, null);
    VirtualFile firstItem = ContainerUtil.getFirstItem(roots);
    return firstItem != null ? firstItem.getPresentableUrl() : FileUtil.join(SystemProperties.getUserHome(), "sdk");
  }

  private final class GoDownloadSdkDialog extends DialogWrapper {
    private final ComboBox<String> myVersionsCombo;
    private final ProgressIndicator myProgressIndicator;
    private final AsyncProcessIcon myAsyncProcessIcon;
    /**
     * Written by the loader thread and read by validation on the UI thread, hence volatile; it is
     * true only between a failed load and the next discoverSdkVersions call.
     */
    private volatile boolean myFailedToLoadVersions = false;
    private final TextFieldWithBrowseButton myTargetDirectoryTextField;

    private GoDownloadSdkDialog(@Nullable Project project) {
      super(project, GoDownloadSdkAction.this.myCombo, false, IdeModalityType.IDE);
      setTitle(GoBundle.message("go.settings.sdk.download.dialog.title"));
      myVersionsCombo = new ComboBox<>();
      myAsyncProcessIcon = GoUIUtil.createProcessIcon("Go SDK versions", getDisposable(), () -> myVersionsCombo.repaint());
      myProgressIndicator = new EmptyProgressIndicator();
      // Disposing the dialog cancels the indicator, so a fetch that is still running stops at its
      // next request read or checkCanceled.
      Disposer.register(getDisposable(), () -> myProgressIndicator.cancel());
      myTargetDirectoryTextField = new TextFieldWithBrowseButton(null, getDisposable());
      myTargetDirectoryTextField.setText(getDefaultTargetPath());
      GoRunUtil.installDirectoryChooser(null, myTargetDirectoryTextField);
      // init builds the UI through createCenterPanel, so it has to come after every field that
      // method uses is assigned.
      init();
    }

    @Override
    protected JComponent createCenterPanel() {
      new ComboboxSpeedSearch(myVersionsCombo);
      myVersionsCombo.setRenderer(new VersionsRenderer(myAsyncProcessIcon));
      CollectionComboBoxModel<String> versionsModel = new CollectionComboBoxModel<>();
      myVersionsCombo.setModel(versionsModel);
      // Cached versions show at once, before the first network page arrives.
      initFromCache(versionsModel);
      new ComponentValidator(getDisposable())
        .withHyperlinkListener(e -> {
          // The description matches the href built in doValidateAll, so clicking that link retries
          // the load into the same model.
          if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && "#reload.versions".equals(e.getDescription())) {
            discoverSdkVersions(versionsModel);
          }
        })
        .installOn(myVersionsCombo);
      discoverSdkVersions(versionsModel);

      JPanel panel = UI.PanelFactory.grid()
          .add(UI.PanelFactory.panel(myVersionsCombo).withLabel(GoBundle.message("go.settings.sdk.download.dialog.version.label")))
          .add(UI.PanelFactory.panel(myTargetDirectoryTextField).withLabel(GoBundle.message("go.settings.sdk.download.dialog.location.label")))
          .createPanel();
      panel.setPreferredSize(JBUI.size(450, -1));
      return panel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
      return myVersionsCombo;
    }

    @NotNull
    @Override
    protected String getHelpId() {
      return "go.download.sdk";
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
      // A load failure replaces all other checks with one message. It is a warning when the model
      // already holds versions, e.g. from the cache, so one can still be chosen, and an error when
      // the list is empty.
      if (myFailedToLoadVersions) {
        String reloadLink = "<a href=\"#reload.versions\">" + 
                            GoBundle.message("go.settings.sdk.download.dialog.reload.versions.action.name") + 
                            "</a>";
        ValidationInfo validationInfo = new ValidationInfo(
          GoBundle.message("go.settings.sdk.download.dialog.cannot.load.go.versions.validation.message", reloadLink),
          myVersionsCombo);
        if (myVersionsCombo.getModel().getSize() > 0) {
          validationInfo.asWarning();
        }
        return Collections.singletonList(validationInfo);
      }
      List<ValidationInfo> result = new SmartList<>();
      if (myVersionsCombo.getSelectedIndex() == -1) {
        result.add(new ValidationInfo(GoBundle.message("go.settings.sdk.download.dialog.version.is.not.specified.validation.message"),
                                      myVersionsCombo));
      }
      else {
        String selectedVersion = String.valueOf(myVersionsCombo.getSelectedItem());
        // The validator sees the version with an empty path, so it judges the version alone.
        ValidationResult validationResult = myCombo.getValidator().validate(new GoDownloadingSdk(selectedVersion, ""));
        if (!validationResult.isOk()) {
          result.add(new ValidationInfo(validationResult.getErrorMessage()));
        }
      }
      String text = myTargetDirectoryTextField.getText();
      if (StringUtil.isEmpty(text)) {
        result.add(new ValidationInfo(
          GoBundle.message("go.settings.sdk.download.dialog.location.is.not.specified.validation.message"),
          myTargetDirectoryTextField.getTextField()));
      }
      else {
        File file = new File(text);
        // Walks up to the nearest existing ancestor, e.g. for /opt/sdk/go1 when only /opt exists
        // it stops at /opt, which then has to be a writable directory.
        while (file != null && !file.exists()) {
          file = FileUtil.getParentFile(file);
        }
        if (file == null || !file.isDirectory() || !file.canWrite()) {
          result.add(new ValidationInfo(
            GoBundle.message("go.settings.sdk.download.dialog.cannot.create.directory.validation.message"),
            myTargetDirectoryTextField.getTextField()));
        }
      }
      return result;
    }

    private void discoverSdkVersions(@NotNull CollectionComboBoxModel<String> versions) {
      // Clearing the flag first lets a retry drop the earlier failure message at the next
      // validation.
      myFailedToLoadVersions = false;
      myAsyncProcessIcon.resume();
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          // An empty marker asks for the first page; the loop ends when a response has no
          // NextMarker element, because getChildText then returns null.
          String nextMarker = "";
          while (nextMarker != null) {
            Namespace namespace = Namespace.getNamespace("http://doc.s3.amazonaws.com/2006-03-01");
            // Only archives for this platform are kept, e.g. if systemOS and systemArch give linux
            // and amd64, the suffix is .linux-amd64.tar.gz and the key go1.21.0.linux-amd64.tar.gz
            // yields go1.21.0.
            String suffix = "." + GoUtil.systemOS() + '-' + GoUtil.systemArch() + '.' + (GoOsManager.isWindows() ? "zip" : "tar.gz");
            RequestBuilder request = HttpRequests.request("https://storage.googleapis.com/golang/?prefix=go&marker=" + nextMarker);
            Element response = JDOMUtil.load(request.readString(myProgressIndicator));
            List<String> pageVersions = new ArrayList<>();
            for (Element contents : (List<Element>)response.getChildren("Contents", namespace)) {
              // Cancellation from dialog disposal surfaces here; the finally block still stops the
              // spinner.
              myProgressIndicator.checkCanceled();
              String key = contents.getChildText("Key", namespace);
              if (StringUtil.endsWith(key, suffix)) {
                pageVersions.add(StringUtil.trimEnd(key, suffix));
              }
            }
            
            // ModalityState.any lets the update run while the modal dialog is open; a name reaches
            // the model only when the cache set accepts it, which keeps out duplicates across
            // pages and cached entries.
            ApplicationManager.getApplication().invokeLater(() -> {
              for (String version : pageVersions) {
                if (Cache.versions.add(version)) {
                  versions.add(version);
                }
              }
              // The reversed comparator puts the newest version first, e.g. go1.21.0 before go1.9.
              versions.sort(VersionComparatorUtil.COMPARATOR.reversed());
              versions.update();
              myVersionsCombo.repaint();
            }, ModalityState.any());
            
            nextMarker = response.getChildText("NextMarker", namespace);
          }
          // After the last page, selects the newest entry unless one is already selected.
          ApplicationManager.getApplication().invokeLater(() -> {
            if (myVersionsCombo.getSelectedIndex() == -1 && myVersionsCombo.getItemCount() > 0) {
              myVersionsCombo.setSelectedIndex(0);
            }
          }, ModalityState.any());
          Disposer.dispose(myAsyncProcessIcon);
        }
        catch (JDOMException | IOException ex) {
          // Network and parse errors are logged and turned into the validation message; tracking
          // validation makes doValidateAll run and show it with the reload link.
          LOG.info(ex);
          myFailedToLoadVersions = true;
          startTrackingValidation();
        }
        finally {
          myAsyncProcessIcon.suspend();
        }
      });
    }

    private void initFromCache(@NotNull CollectionComboBoxModel<String> versions) {
      if (!Cache.versions.isEmpty()) {
        // The cache set is copied and sorted, since set order is arbitrary, so index 0 is the
        // newest known version.
        versions.addAll(0, new ArrayList<>(Cache.versions));
        versions.sort(VersionComparatorUtil.COMPARATOR.reversed());
        versions.update();
        myVersionsCombo.setSelectedIndex(0);
      }
    }
  }

  private static class VersionsRenderer extends ColoredListCellRendererWithProgressIcon<String> {
    VersionsRenderer(@NotNull AsyncProcessIcon icon) {
      super(icon);
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends String> list,
                                         @NlsSafe String value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
      // notNullize shows a null value as empty text.
      append(StringUtil.notNullize(value), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
  }
}
