package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.util.JavaeeJdomUtil;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/** Reads a domain's config/domain.xml: the HTTP and admin listeners' ports, the debug options' port. */
final class GlassfishDomainConfig {
  private static final Logger LOG = Logger.getInstance(GlassfishDomainConfig.class);
  private static final Pattern ADDRESS = Pattern.compile("address=(?:[^,:]*:)?(\\d+)");

  private GlassfishDomainConfig() {
  }

  static File getDomainXml(String home, String domain) {
    return new File(new File(new File(home, "domains"), domain), "config/domain.xml");
  }

  /** The port of the listener http-listener-1 (network-listener from 3 on, http-listener before), or null. */
  static Integer getHttpPort(File domainXml) {
    String port = valueOf(domainXml, "//network-listener[@name='http-listener-1']/@port");
    if (port == null || port.isEmpty()) port = valueOf(domainXml, "//http-listener[@id='http-listener-1']/@port");
    return parse(port);
  }

  /** The port of the listener admin-listener (network-listener from 3 on), or null. */
  static Integer getAdminPort(File domainXml) {
    return parse(valueOf(domainXml, "//network-listener[@name='admin-listener']/@port"));
  }

  /** The port of the JDWP address in the server config's debug options, or null. */
  static Integer getDebugPort(File domainXml) {
    String options = valueOf(domainXml, "//config[@name='server-config']/java-config/@debug-options");
    if (options == null || options.isEmpty()) options = valueOf(domainXml, "//java-config/@debug-options");
    if (options == null) return null;
    Matcher matcher = ADDRESS.matcher(options);
    return matcher.find() ? parse(matcher.group(1)) : null;
  }

  private static String valueOf(File file, String path) {
    if (!file.isFile()) return null;
    try {
      Document document = JavaeeJdomUtil.loadDocument(file);
      return XPath.newInstance(path).valueOf(document);
    }
    catch (JDOMException | IOException e) {
      LOG.debug(e);
      return null;
    }
  }

  private static Integer parse(String value) {
    try {
      return value == null || value.isEmpty() ? null : Integer.valueOf(value.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
