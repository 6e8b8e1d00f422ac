// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.presentation;

import com.intellij.navigation.ItemPresentation;
import javax.swing.Icon;

public class HttpMethodPresentation implements ItemPresentation {
  private final String myUrl;
  private final String myHttpMethod;
  private final String myLocation;
  private final Icon myIcon;

  public HttpMethodPresentation(String url, String httpMethod, String location, Icon icon) {
    myUrl = url;
    myHttpMethod = httpMethod;
    myLocation = location;
    myIcon = icon;
  }

  /** The place of the HTTP method in the view's order: the common methods first, in this order; others after. */
  public static int getHttpMethodOrder(String httpMethod) {
    int i = httpMethod == null ? -1 : java.util.List.of("GET", "POST", "PUT", "PATCH", "DELETE", "HEAD", "OPTIONS", "TRACE")
      .indexOf(httpMethod.toUpperCase(java.util.Locale.ROOT));
    return i < 0 ? 100 : i;
  }

  public String getHttpMethod() {
    return myHttpMethod;
  }

  @Override
  public String getPresentableText() {
    return myUrl;
  }

  @Override
  public String getLocationString() {
    return myLocation;
  }

  @Override
  public Icon getIcon(boolean unused) {
    return myIcon;
  }
}
