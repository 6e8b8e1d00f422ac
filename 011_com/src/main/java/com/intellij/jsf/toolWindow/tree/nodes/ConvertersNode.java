/*
 * Groups the JSF converters of a module in the tree. Annotated converters come from the module's
 * JAM model, filtered by the library flag, and each becomes an AnnotatedMembersNode. Declared
 * converters come from the converter entries of each faces-config model. Each declared converter
 * is shown by its converter class, with the class it converts for as extra text.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamConverter;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ConvertersNode extends AbstractJsfTypeNode {

  public ConvertersNode(final Module module, final JsfModuleNode jsfModuleNode, final boolean showFromLibraries) {
    super(jsfModuleNode, module,  JsfNodeTypes.CONVERTER, showFromLibraries);
    setUniformIcon(JavaUltimateIcons.Jsf.Converter);
  }

  @Override
  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("converters.node.name"));
  }

  @Override
  protected void addAnnotatedNodes(Collection<JsfModelElementNode> nodes) {
    // The same library flag that selects the config models is passed here, so the annotated and
    // the declared converters follow one setting.
    final List<JsfJamConverter> jamElements = JsfJamModel.getModel(getModule()).getConverters(isShowFromLibraries());
    for (final JsfJamConverter converter : jamElements) {
      nodes.add(new AnnotatedMembersNode<>(getModule(), converter.getPsiElement(), this));
    }
  }

  @Override
  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel domModel) {
    Collection<SimpleNode> nodes = new ArrayList<>();
    final List<JsfDomConverter> converters = domModel.getFacesConfig().getConverters();
    for (final JsfDomConverter converter : converters) {
      // The anonymous node reads the captured converter's values each time its label is computed,
      // not once when the node is created.
      nodes.add(new JsfDomModelElementNode<JsfDomConverter>(getProject(), this, converter, JavaUltimateIcons.Jsf.Converter) {
        @Override
        protected String getActualNodeName() {
          return converter.getConverterClass().getStringValue();
        }
        @Override
        protected String getNodeTextExt() {
          // The converter-for-class value becomes the extra text shown beside the converter class
          // name.
          return converter.getConverterForClass().getStringValue();
        }
      });
    }
    return nodes;
  }

}
