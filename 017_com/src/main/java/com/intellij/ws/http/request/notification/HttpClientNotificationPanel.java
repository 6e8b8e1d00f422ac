/*
 * Builds the toolbar-style strip shown above an HTTP request file editor: a row of hyperlink
 * labels that each run a named IDE action when clicked, plus a Run All label with an icon on the
 * left edge. The panel is also a data provider. Actions started from it can use the data keys
 * answered by getData to fetch the edited file and the individual labels, for example to change a
 * label they were launched from.
 */
package com.intellij.ws.http.request.notification;

import com.intellij.codeInsight.intention.IntentionActionWithOptions;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.rest.client.RestClientBundle;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientNotificationPanel extends EditorNotificationPanel implements DataProvider {
  /**
   * The file given to the constructor, returned for the VIRTUAL_FILE key so that actions launched
   * from a label know which request file to act on.
   */
  private final VirtualFile myHttpRequestFile;
  private final HyperlinkLabel myExamplesHyperlinkLabel;
  private final HyperlinkLabel myAddRequestHyperlinkLabel;
  private final HyperlinkLabel myRunAllRequestsHyperlinkLabel;
  private final HyperlinkLabel myCreateEnvFileHyperlinkLabel;
  @NotNull private final HyperlinkLabel myConvertFromHyperlinkLabel;

  public HttpClientNotificationPanel(@NotNull VirtualFile httpRequestFile) {
    myHttpRequestFile = httpRequestFile;

    // Each inherited createActionLabel call adds a label that runs the given action id when
    // clicked, so the order of these calls is the order the labels are built in.
    myAddRequestHyperlinkLabel =
      createActionLabel(RestClientBundle.message("action.HTTPClient.AddRequest.notification.label"), "HTTPClient.AddRequest");
    myCreateEnvFileHyperlinkLabel =
      createActionLabel(RestClientBundle.message("http.request.create.new.environment.file.action.toolbar"),
                        "HTTPClientNewEnvironmentFile");
    myConvertFromHyperlinkLabel = createActionLabel(RestClientBundle.message("http.request.convert.from.toolbar"), "HTTPClient.Convert");
    // The history label is not kept in a field, so no data key reaches it through getData; only
    // its tooltip is set here.
    createActionLabel(RestClientBundle.message("http.request.show.log.file.action.toolbar"), "RESTClient.ShowHistory")
      .setToolTipText(RestClientBundle.message("action.RESTClient.ShowHistory.text"));
    myExamplesHyperlinkLabel =
      createActionLabel(RestClientBundle.message("http.request.open.requests.collection.action.toolbar"), "HTTPClient.OpenCollection");
    myExamplesHyperlinkLabel.setToolTipText(RestClientBundle.message("action.HTTPClient.OpenCollection.text"));
    // Created last, but createRunAllActionLabel places it at BorderLayout.WEST, so it sits on the
    // left however the other labels are arranged.
    myRunAllRequestsHyperlinkLabel = createRunAllActionLabel();
  }

  @Override
  public Color getBackground() {
    // Uses the toolbar background instead of the notification default, and createRunAllActionLabel
    // reuses it so the Run All label matches the strip.
    return EditorNotificationPanel.getToolbarBackground();
  }

  @Nullable
  @Override
  public Object getData(@NotNull String dataId) {
    // Each key maps to one field. Any other id gets null, which lets the data context look for the
    // value elsewhere.
    if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) {
      return myHttpRequestFile;
    }
    if (HttpClientDataKeys.EXAMPLES_TOOLBAR_HYPERLINK_LABEL.is(dataId)) {
      return myExamplesHyperlinkLabel;
    }
    if (HttpClientDataKeys.ADD_REQUEST_TOOLBAR_HYPERLINK_LABEL.is(dataId)) {
      return myAddRequestHyperlinkLabel;
    }
    if (HttpClientDataKeys.RUN_ALL_TOOLBAR_HYPERLINK_LABEL.is(dataId)) {
      return myRunAllRequestsHyperlinkLabel;
    }
    if (HttpClientDataKeys.CREATE_ENV_FILE_HYPERLINK_LABEL.is(dataId)) {
      return myCreateEnvFileHyperlinkLabel;
    }
    if (HttpClientDataKeys.CONVERT_FROM_HYPERLINK_LABEL.is(dataId)) {
      return myConvertFromHyperlinkLabel;
    }
    return null;
  }

  @NotNull
  private HyperlinkLabel createRunAllActionLabel() {
    // Built by hand instead of with createActionLabel because it needs an icon and a fixed
    // position. A click runs "HTTPClient.RunAll" through the inherited executeAction.
    HyperlinkLabel label = new HyperlinkLabel(RestClientBundle.message("action.HTTPClient.RunAll.text.in.notification"), getBackground());
    label.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      protected void hyperlinkActivated(HyperlinkEvent e) {
        executeAction("HTTPClient.RunAll");
      }
    });
    label.setToolTipText(RestClientBundle.message("action.HTTPClient.RunAll.text"));
    label.setIcon(AllIcons.Actions.RunAll);
    add(BorderLayout.WEST, label);
    return label;
  }

  @NotNull
  @Override
  protected String getActionPlace() {
    // Place string reported with actions launched from this panel, so an action can tell a click
    // here from the same action invoked elsewhere.
    return "HttpClient.NotificationPanel";
  }

  @Nullable
  @Override
  public IntentionActionWithOptions getIntentionAction() {
    // Null means the panel offers no intention action of its own.
    return null;
  }
}
