/*
 * Holds an EJB facet's settings: the base class state plus a list of source-root URL strings.
 * createEditorTabs builds the facet's single editor tab and registers two validators with the
 * given manager, all inside DumbService's alternative-resolve mode. readExternal and writeExternal
 * round-trip the root list through an "ejbRoots" element, with one "root" child per URL kept in
 * its "url" attribute, after the base class handles its own part.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.module.view.ejb.EjbFacetEditor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class EjbFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements EjbFacetConfiguration {
  /**
   * The setter stores the caller's list itself and the getter hands back this same list, so
   * changes made through either reference show up here.
   */
  private List<String> mySourceRoots = new ArrayList<>();

  protected EjbFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    // The cast expects the context's facet to be an EjbFacetImpl; any other facet type throws
    // ClassCastException.
    final EjbFacetImpl facet = (EjbFacetImpl)context.getFacet();
    final DumbService dumbService = DumbService.getInstance(facet.getModule().getProject());
    return dumbService.computeWithAlternativeResolveEnabled(() -> {
      // The Java EE version derived from the facet's EJB version chooses which library infos the
      // validator checks, and its presentable name labels the validator.
      final JavaeeVersion javaeeVersion = EjbUtil.getJavaeeVersion(EjbUtil.getVersion(facet));
      final FacetLibrariesValidator validator = FacetEditorsFactory.getInstance().createLibrariesValidator(JavaeeLibrariesUtil.getJavaeeLibraryInfos(javaeeVersion), new FacetLibrariesValidatorDescription(javaeeVersion.getPresentableName()), context, validatorsManager);
      // Both validators are registered again on every call that creates the tabs.
      validatorsManager.registerValidator(validator);
      validatorsManager.registerValidator(new JavaeeFacetEditorValidator(facet, context));
      return new FacetEditorTab[]{new EjbFacetEditor(facet, context, validatorsManager)};
    });
  }

  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    super.readExternal(element);
    // A missing "ejbRoots" element leaves the list empty; roots read here replace whatever the
    // list held before.
    mySourceRoots = new ArrayList<>();
    final Element rootsElement = element.getChild("ejbRoots");
    if (rootsElement != null) {
      // Only children named "root" are read; any others under "ejbRoots" are ignored.
      final List<Element> list = (List<Element>)rootsElement.getChildren("root");
      for (Element root : list) {
        // JDOM returns null for an absent attribute, so a root without "url" adds a null entry.
        final String url = root.getAttributeValue("url");
        mySourceRoots.add(url);
      }
    }
  }

  public void setSourceRoots(List<String> sourceRoots) {
    mySourceRoots = sourceRoots;
  }

  public List<String> getSourceRoots() {
    return mySourceRoots;
  }

  @Override
  public void writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
    // The element is written even when the list is empty, so reading it back gives an empty list.
    final Element rootsElement = new Element("ejbRoots");
    for (String url : mySourceRoots) {
      final Element root = new Element("root");
      root.setAttribute("url", url);
      rootsElement.addContent(root);
    }
    element.addContent(rootsElement);
  }
}
