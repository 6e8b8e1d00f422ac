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
