/*
 * Tests which XML files the provider gives a flow structure view and how that view filters and
 * shapes its nodes. A fake DomManager, registered in the host registry, returns a Flow file
 * element only when the file is in flowFiles and Flow.class is asked for; any other lookup yields
 * null. The first test sets apart flow files, JSP files and plain XML files. The second builds the
 * structure model from a flow file's builder and checks its one filter and its leaf rule on tree
 * nodes that wrap bare DOM elements.
 */
package com.intellij.spring.webflow.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.If;
import com.intellij.spring.webflow.model.xml.Var;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.structure.DomStructureTreeElement;
import com.intellij.util.xml.structure.DomStructureViewBuilder;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebflowStructureViewBuilderProviderTest {
  /** The files whose root element is a flow. */
  private final Set<XmlFile> flowFiles = new HashSet<>();
  private final WebflowStructureViewBuilderProvider provider = new WebflowStructureViewBuilderProvider();

  {
    Registry.addService(DomManager.class.getName(), new DomManager() {
      @Override
      @SuppressWarnings("unchecked")
      public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> domClass) {
        // The unchecked cast holds because the returned element is a new, empty DomFileElement
        // that the test never reads as any other type.
        return flowFiles.contains(file) && domClass == Flow.class ? (DomFileElement<T>)new DomFileElement<Flow>() {} : null;
      }
    });
  }

  @AfterEach
  void restoreHost() {
    // Registers a plain DomManager again so this instance's fake does not answer for later tests.
    Registry.addService(DomManager.class.getName(), new DomManager());
  }

  /**
   * Wraps an element in a tree node, because the filter and the leaf check take nodes, not DOM
   * elements.
   */
  private static DomStructureTreeElement node(DomElement element) {
    return new DomStructureTreeElement() {
      @Override
      public DomElement getElement() {
        return element;
      }
    };
  }

  @Test
  void onlyFlowFilesThatAreNoJspGetTheFlowStructure() {
    XmlFile flow = new XmlFile() {};
    JspFile jsp = new JspFile() {};
    flowFiles.add(flow);
    // The JSP is put in flowFiles too, so its null result below comes from its being a JSP, not
    // from the DOM lookup.
    flowFiles.add(jsp);

    assertTrue(provider.createStructureViewBuilder(flow) instanceof DomStructureViewBuilder);
    assertNull(provider.createStructureViewBuilder(jsp));
    // A file never added to flowFiles gets no Flow element, so the provider gives no builder.
    assertNull(provider.createStructureViewBuilder(new XmlFile() {}));
  }

  @Test
  void statesFilterKeepsStatesAndPlainElementsAreLeaves() {
    XmlFile flow = new XmlFile() {};
    flowFiles.add(flow);
    StructureViewBuilder builder = provider.createStructureViewBuilder(flow);
    StructureViewModel model = ((DomStructureViewBuilder)builder).createStructureViewModel(null);

    Filter[] filters = model.getFilters();
    // Exactly one filter exists; a view state passes it and a var does not.
    assertEquals(1, filters.length);
    assertEquals(WebflowStructureViewBuilderProvider.FILTER_STATES_ONLY, filters[0].getName());
    assertTrue(filters[0].isVisible(node(new ViewState() {})));
    assertFalse(filters[0].isVisible(node(new Var() {})));

    StructureViewModel.ElementInfoProvider info = (StructureViewModel.ElementInfoProvider)model;
    // An if element is always a leaf, while a view state is not.
    assertTrue(info.isAlwaysLeaf(node(new If() {})));
    assertFalse(info.isAlwaysLeaf(node(new ViewState() {})));
  }
}
