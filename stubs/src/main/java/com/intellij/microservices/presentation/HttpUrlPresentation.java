// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.presentation;

import com.intellij.navigation.ItemPresentation;
import javax.swing.Icon;

public class HttpUrlPresentation implements ItemPresentation {
  private final String myUrl;
  private final String myLocation;
  private final Icon myIcon;

  public HttpUrlPresentation(String url, String location, Icon icon) {
    this(url, location, icon, null);
  }

  public HttpUrlPresentation(String url, String location, Icon icon, Object pointer) {
    myUrl = url;
    myLocation = location;
    myIcon = icon;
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
