/*
 * Writes a Jetty XML file in four steps. It parses the base descriptor's text into JDOM, or else
 * starts a bare Configure tag for the given class. It sets the version's DOCTYPE and lets the
 * subclass fill the root through a proxy model. It then pretty-prints the document into configDir.
 * The proxies implement the model interfaces directly over the JDOM elements, so every add or set
 * call made in createContent edits the document that is written out afterwards. The setup helpers
 * chain New and Set tags under an Arg for the subclass.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.jetty.model.JettyConfigArgElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigNewElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigSetElement;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.util.JavaeeJdomUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.Attribute;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes a Jetty XML configuration file (a context file, the startup file of the context deployer): a {@code Configure}
 * of the given class, or a copy of the given descriptor, with the content the subclass adds through the file's model.
 */
public abstract class JettyConfigFileWriter {
  /**
   * Kept as text because it becomes the Set tag's body through setValue.
   */
  private static final String SCAN_INTERVAL = "1";

  protected abstract void createContent(JettyWebRootElement rootElement);

  /**
   * Returns the written file, replacing any file of that name. A missing configDir fails the
   * FileOutputStream with an IOException.
   */
  public File writeConfigFile(Project project, JettyVersionHandler versionHandler, String fileName, String rootClassName,
                              File configDir, XmlFile baseDescriptor) throws IOException {
    Document document = null;
    // A null or empty descriptor falls through to the bare root below.
    if (baseDescriptor != null && baseDescriptor.getText() != null) {
      try {
        document = JavaeeJdomUtil.loadDocument(new ByteArrayInputStream(baseDescriptor.getText().getBytes(StandardCharsets.UTF_8)));
      }
      catch (JDOMException e) {
        document = null; // a malformed descriptor is not copied
      }
    }
    // Reached with no descriptor, or a malformed one; the root's class attribute is rootClassName.
    if (document == null) {
      Element root = new Element("Configure");
      root.setAttribute("class", rootClassName);
      document = new Document(root);
    }
    // Applied to a copied descriptor too, so the written file always carries the given version's
    // public and system ids.
    document.setDocType(new DocType("Configure", versionHandler.getConfigDocTypePublicId(), versionHandler.getConfigDocTypeSystemId()));
    // The model edits the document in place, so the content must be added before the output below.
    createContent(element(JettyWebRootElement.class, document.getRootElement()));
    File file = new File(configDir, fileName);
    // The stream is closed even when the output fails.
    try (OutputStream out = new FileOutputStream(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(document, out);
    }
    return file;
  }

  /**
   * Appends a New tag under the Arg with its class attribute, and returns it so Set tags can be
   * added.
   */
  protected JettyConfigNewElement setupNewElement(JettyConfigArgElement argElement, String className) {
    JettyConfigNewElement newElement = argElement.addNew();
    newElement.getClazz().setValue(className);
    return newElement;
  }

  protected JettyConfigSetElement setupSetElement(JettyConfigNewElement newElement, String name) {
    JettyConfigSetElement setElement = newElement.addSet();
    setElement.getName().setValue(name);
    return setElement;
  }

  /** The deployer scans its folder every second. */
  protected void setupScanIntervalSetElement(JettyConfigNewElement newElement) {
    setupSetElement(newElement, "scanInterval").setValue(SCAN_INTERVAL);
  }

  /**
   * The file's model over its JDOM elements: {@code addX()} appends an {@code X} tag, a list getter gives the tags of its
   * singular name, an attribute getter the tag's attribute (its {@link Attribute} name), {@code setValue} the text.
   */
  private static <T> T element(Class<T> type, Element tag) {
    // Object's methods also reach this handler; equality and hash are by proxy identity, and
    // toString gives the tag's name.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      String name = method.getName();
      int count = args == null ? 0 : args.length;
      if (name.equals("equals") && count == 1) return proxy == args[0];
      if (name.equals("hashCode") && count == 0) return System.identityHashCode(proxy);
      if (name.equals("toString") && count == 0) return tag.getName();
      // For example addSet appends a Set tag after the existing children, so tags appear in the
      // order of the add calls. The proxy returned takes the method's return type.
      if (name.startsWith("add") && count == 0) {
        Element child = new Element(name.substring(3));
        tag.addContent(child);
        return element(method.getReturnType(), child);
      }
      if (name.equals("setValue") && count == 1) {
        tag.setText(args[0] == null ? null : args[0].toString());
        return null;
      }
      // Reads the tag's text with surrounding whitespace trimmed.
      if ((name.equals("getValue") || name.equals("getStringValue")) && count == 0) return tag.getTextTrim();
      Attribute attribute = method.getAnnotation(Attribute.class);
      // For example getClazz, marked @Attribute("class"), yields a value over the tag's class
      // attribute.
      if (attribute != null && count == 0) return attributeValue(method.getReturnType(), tag, attribute.value());
      if (method.getReturnType() == List.class && name.startsWith("get") && count == 0) {
        // Drops "get" and the last letter: getSets lists the direct Set children.
        String singular = name.substring(3, name.length() - 1);
        // Takes the element type from the List's generic argument.
        Class<?> elementType = (Class<?>)((java.lang.reflect.ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
        List<Object> result = new ArrayList<>();
        for (Object child : tag.getChildren(singular)) {
          result.add(element(elementType, (Element)child));
        }
        return result;
      }
      // Any method not handled above is answered by defaultValue.
      return defaultValue(method);
    }));
  }

  /**
   * A value over one attribute of the tag; setting null removes the attribute, and getValue
   * returns null while it is absent.
   */
  private static Object attributeValue(Class<?> type, Element tag, String attribute) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      String name = method.getName();
      int count = args == null ? 0 : args.length;
      if (name.equals("equals") && count == 1) return proxy == args[0];
      if (name.equals("hashCode") && count == 0) return System.identityHashCode(proxy);
      if (name.equals("toString") && count == 0) return attribute;
      if ((name.equals("setValue") || name.equals("setStringValue")) && count == 1) {
        if (args[0] == null) tag.removeAttribute(attribute);
        else tag.setAttribute(attribute, args[0].toString());
        return null;
      }
      if ((name.equals("getValue") || name.equals("getStringValue")) && count == 0) return tag.getAttributeValue(attribute);
      return defaultValue(method);
    });
  }

  /**
   * The answer for unhandled methods: null for object and void results, false for boolean.
   */
  private static Object defaultValue(Method method) {
    Class<?> type = method.getReturnType();
    if (type == boolean.class) return false;
    if (type.isPrimitive() && type != void.class) return 0;
    return null;
  }
}
