/*
 * Holds a web facet's settings, a list of web roots and a list of source root URLs, and saves them
 * to XML beside the base class's own data. readExternal clears both lists, reads the "webroots"
 * and "sourceRoots" elements with their "root" children, and then lets the base class read.
 * writeExternal runs the base class first and then appends both elements. createEditorTabs
 * registers a validator and returns a single editor tab for the facet.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.module.view.web.WebFacetEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class WebFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements WebFacetConfiguration{
  private List<WebRootData> myWebRoots = new ArrayList<WebRootData>();
  private List<String> mySourceRoots = new ArrayList<String>();

  public WebFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    // The cast assumes the context's facet is a WebFacetImpl; any other facet type throws
    // ClassCastException.
    final WebFacetImpl webFacet = (WebFacetImpl)context.getFacet();
    validatorsManager.registerValidator(new JavaeeFacetEditorValidator(webFacet, context));
    final WebFacetEditor facetEditor = new WebFacetEditor(webFacet, context, validatorsManager);
    return new FacetEditorTab[] {facetEditor};
  }

  @NotNull
  public List<WebRootData> getWebRoots() {
    // This is a read-only view of the live list, so it shows later additions and removals, which
    // go through addWebRoot, removeWebRoot or setWebRoots.
    return Collections.unmodifiableList(myWebRoots);
  }

  public List<String> getSourceRoots() {
    // Returns the stored list itself, not a copy.
    return mySourceRoots;
  }

  public void setSourceRoots(List<String> sourceRoots) {
    // Copying means later changes to the caller's list do not reach this configuration.
    mySourceRoots = new ArrayList<String>(sourceRoots);
  }

  public void readExternal(@NotNull final Element element) throws InvalidDataException {
    // Clearing first keeps a second read from adding duplicate entries to the earlier ones.
    myWebRoots.clear();
    mySourceRoots.clear();
    final Element webRootsElement = element.getChild("webroots");
    if (webRootsElement != null) {
      for (Element root : (List<Element>)webRootsElement.getChildren("root")) {
        myWebRoots.add(new WebRootData(root));
      }
    }
    final Element sourceRoots = element.getChild("sourceRoots");
    if (sourceRoots != null) {
      for (Element rootElement : (List<Element>)sourceRoots.getChildren("root")) {
        // In JDOM, getAttributeValue returns null for a root that has no "url" attribute, so such
        // a root adds a null entry.
        mySourceRoots.add(rootElement.getAttributeValue("url"));
      }
    }
    super.readExternal(element);
  }

  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    final Element roots = new Element("webroots");
    for (WebRootData webRoot : myWebRoots) {
      final Element root = new Element("root");
      webRoot.writeExternal(root);
      roots.addContent(root);
    }
    // Both container elements are written even when their lists are empty; readExternal also
    // accepts input where they are absent.
    element.addContent(roots);
    Element sourceRoots = new Element("sourceRoots");
    for (String sourceRoot : mySourceRoots) {
      sourceRoots.addContent(new Element("root").setAttribute("url", sourceRoot));
    }
    element.addContent(sourceRoots);
  }

  public void setWebRoots(@NotNull List<? extends WebRootData> webRoots) {
    myWebRoots = new ArrayList<WebRootData>(webRoots);
  }

  public void addWebRoot(@NotNull final WebRootData root) {
    myWebRoots.add(root);
  }

  public void removeWebRoot(WebRootData webRootData) {
    // List.remove(Object) removes only the first entry that is equal to the argument; it does
    // nothing if there is no match.
    myWebRoots.remove(webRootData);
  }
}
