// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public class SimpleClasspathElementFactory {
  /** A library element's roots: every {@code url} attribute under it, in order; its {@code name} names it. */
  public static List<SimpleClasspathElement> createElements(Project project, Element element) {
    List<String> urls = new ArrayList<>();
    collectUrls(element, urls);
    List<SimpleClasspathElement> result = new ArrayList<>();
    if (urls.isEmpty()) return result;
    String name = element.getAttributeValue("name");
    result.add(new Plain(name != null ? name : urls.get(0), urls));
    return result;
  }

  /** An element for each root url. */
  public static List<SimpleClasspathElement> createElements(String[] urls) {
    List<SimpleClasspathElement> result = new ArrayList<>();
    for (String url : urls) result.add(new Plain(url, List.of(url)));
    return result;
  }

  /** The local files of the elements' roots (a jar's url taken without its {@code !/} suffix). */
  public static List<java.io.File> convertToFiles(List<? extends SimpleClasspathElement> elements) {
    List<java.io.File> files = new ArrayList<>();
    for (SimpleClasspathElement element : elements) {
      for (String url : element.getClassesRootUrls()) {
        String path = url.replaceFirst("^(jar|file)://", "");
        if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
        files.add(new java.io.File(path));
      }
    }
    return files;
  }

  private static void collectUrls(Element element, List<String> urls) {
    for (Object child : element.getChildren()) {
      Element e = (Element)child;
      String url = e.getAttributeValue("url");
      if (url != null) urls.add(url);
      collectUrls(e, urls);
    }
  }

  private record Plain(String name, List<String> urls) implements SimpleClasspathElement {
    @Override
    public String getPresentableName() {
      return name;
    }

    @Override
    public List<String> getClassesRootUrls() {
      return urls;
    }

    @Override
    public void serialize(Element element) {
      element.setAttribute("name", name);
      for (String url : urls) element.addContent(new Element("root").setAttribute("url", url));
    }
  }
}
