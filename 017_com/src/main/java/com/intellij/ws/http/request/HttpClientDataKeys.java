package com.intellij.ws.http.request;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.ui.HyperlinkLabel;

/**
 * The links of the notification panel over an HTTP request file, as its actions look them up.
 */
public interface HttpClientDataKeys {
  DataKey<HyperlinkLabel> EXAMPLES_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.ExamplesToolbarHyperlinkLabel");
  DataKey<HyperlinkLabel> ADD_REQUEST_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.AddRequestToolbarHyperlinkLabel");
  DataKey<HyperlinkLabel> RUN_ALL_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.RunAllToolbarHyperlinkLabel");
  DataKey<HyperlinkLabel> CREATE_ENV_FILE_HYPERLINK_LABEL = DataKey.create("HttpClient.CreateEnvFileHyperlinkLabel");
  DataKey<HyperlinkLabel> CONVERT_FROM_HYPERLINK_LABEL = DataKey.create("HttpClient.ConvertFromHyperlinkLabel");
}
