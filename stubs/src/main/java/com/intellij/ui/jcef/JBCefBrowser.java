// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.jcef;

import com.intellij.openapi.Disposable;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefLoadHandlerAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A browser in a component. The stand-in renders nothing and runs no JavaScript: a page loaded becomes its current URL
 * (the given one, else "about:blank") and the load handlers hear that its load ended.
 */
public class JBCefBrowser implements Disposable {
  private final JPanel myComponent = new JPanel();
  private final JBCefClient myClient = new JBCefClient();
  private String myUrl = "about:blank";
  private final CefBrowser myBrowser = new CefBrowser() {
    @Override
    public String getURL() {
      return myUrl;
    }
  };

  public JComponent getComponent() {
    return myComponent;
  }

  public JBCefClient getJBCefClient() {
    return myClient;
  }

  public CefBrowser getCefBrowser() {
    return myBrowser;
  }

  public void loadHTML(String html, String url) {
    myUrl = url;
    CefFrame frame = new CefFrame() {};
    for (CefLoadHandlerAdapter handler : myClient.myLoadHandlers) handler.onLoadEnd(myBrowser, frame, 200);
  }

  public void loadHTML(String html) {
    loadHTML(html, "about:blank");
  }

  @Override
  public void dispose() {
  }
}
