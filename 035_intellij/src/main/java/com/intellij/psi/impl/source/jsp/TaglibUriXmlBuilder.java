/*
 * Streams a taglib or facelet-taglib descriptor through NanoXml and records the URI, short name
 * and version. The URI comes from a uri, namespace or library-class child of the root. Parsing
 * stops at the first element outside those two roots, and again as soon as the URI element closes.
 * So only the root and the elements before the URI are ever read.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.util.xml.NanoXmlBuilder;
import com.intellij.util.xml.NanoXmlUtil;

import java.io.Reader;

import org.jetbrains.annotations.NonNls;

public class TaglibUriXmlBuilder extends NanoXmlUtil.BaseXmlBuilder {
  @NonNls private static final String TAGLIB_TAG = "taglib";
  @NonNls private static final String FACELET_TAGLIB_TAG = "facelet-taglib";
  @NonNls private static final String URI_TAG = "uri";
  @NonNls private static final String NAMESPACE_TAG = "namespace";
  @NonNls private static final String LIBRARY_CLASS_TAG = "library-class";

  private static final String TAGLIB_URI_LOCATION = NanoXmlUtil.createLocation(TAGLIB_TAG, URI_TAG);
  private static final String FACELET_NAMESPACE_LOCATION = NanoXmlUtil.createLocation(FACELET_TAGLIB_TAG, NAMESPACE_TAG);
  private static final String FACELET_NAMESPACE_LOCATION2 =
    NanoXmlUtil.createLocation(FACELET_TAGLIB_TAG, LIBRARY_CLASS_TAG);

  private static final String TAGLIB_LOCATION = NanoXmlUtil.createLocation(TAGLIB_TAG);
  private static final String FACELET_LOCATION = NanoXmlUtil.createLocation(FACELET_TAGLIB_TAG);

  private String myUri;
  /**
   * Set when the root element is taglib or facelet-taglib.
   */
  private boolean myTagLib;
  private boolean myUriFound;
  private String myShortName;
  private String myVersion;

  @Override
  public void addPCData(final Reader reader, final String systemID, final int lineNr) throws Exception {
    super.addPCData(reader, systemID, lineNr);
    if (isInUri()) {
      // The text is trimmed, so whitespace around the URI does not become part of the index key.
      myUri = readText(reader).trim();
    } else {
      String location = getLocation();
      // Both spellings are accepted for each field, such as taglib.shortname and
      // taglib.short-name. No facelet-taglib locations are checked here, so facelets descriptors
      // leave both values null.
      if (location.equals("taglib.short-name") || location.equals("taglib.shortname")) {
        myShortName = readText(reader).trim();
      } else if (location.equals("taglib.tlib-version") || location.equals("taglib.tlibversion")) {
        myVersion = readText(reader).trim();
      }
    }
  }

  @Override
  public void startElement(final String name, final String nsPrefix, final String nsURI, final String systemID, final int lineNr) throws Exception {
    super.startElement(name, nsPrefix, nsURI, systemID, lineNr);

    String location = getLocation();
    if (location.equals(TAGLIB_LOCATION) || location.equals(FACELET_LOCATION)) {
      myTagLib = true;
    }

    // A document with any other root stops at its first element, which leaves isUriFound false.
    if (!location.startsWith(TAGLIB_LOCATION) && !location.startsWith(FACELET_LOCATION)) {
      NanoXmlBuilder.stop();
    }
  }

  @Override
  public void endElement(final String name, final String nsPrefix, final String nsURI) throws Exception {
    // This is checked before the base call, so the location still names the element being closed.
    if (isInUri()) {
      myUriFound = true;
      // An empty URI element still counts as found and yields "" rather than null.
      if (myUri == null) {
        myUri = "";
      }
      stopAfterUriFound();
    }
    super.endElement(name, nsPrefix, nsURI);
  }

  protected static void stopAfterUriFound() throws Exception {
    NanoXmlBuilder.stop();
  }

  private boolean isInUri() {
    return getLocation().equals(TAGLIB_URI_LOCATION) ||
           getLocation().equals(FACELET_NAMESPACE_LOCATION) ||
           getLocation().equals(FACELET_NAMESPACE_LOCATION2);
  }

  public boolean isTagLib() {
    return myTagLib;
  }

  public boolean isUriFound() {
    return myUriFound;
  }

  public String getUri() {
    return myUri;
  }

  public String getShortName() {
    return myShortName;
  }

  public String getVersion() {
    return myVersion;
  }
}
