/*
 * Builds the editor structure view for XML files whose DOM root maps to a Web Flow `Flow`,
 * declining JSP files and files without that root. The returned builder creates a tree model that
 * shows every DOM element. It adds one filter that keeps only action, decision, subflow and view
 * states, and it marks bean imports, bindings, ifs, inputs, outputs, secured and vars as leaves.
 * The filter and the leaf check share one helper, which casts the node to a DOM tree element and
 * tests its element against a list of classes.
 */
package com.intellij.spring.webflow.structure;

import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.xml.XmlStructureViewBuilderProvider;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.model.xml.ActionState;
import com.intellij.spring.webflow.model.xml.BeanImport;
import com.intellij.spring.webflow.model.xml.Binding;
import com.intellij.spring.webflow.model.xml.DecisionState;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.If;
import com.intellij.spring.webflow.model.xml.Input;
import com.intellij.spring.webflow.model.xml.Output;
import com.intellij.spring.webflow.model.xml.Secured;
import com.intellij.spring.webflow.model.xml.SubflowState;
import com.intellij.spring.webflow.model.xml.Var;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.util.ConstantFunction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.structure.DomStructureTreeElement;
import com.intellij.util.xml.structure.DomStructureViewBuilder;
import com.intellij.util.xml.structure.DomStructureViewTreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebflowStructureViewBuilderProvider implements XmlStructureViewBuilderProvider {

  public StructureViewBuilder createStructureViewBuilder(@NotNull final XmlFile file) {
    // JSP files are also `XmlFile` instances; returning null gives no webflow view for them.
    if (file instanceof JspFile) return null;

    final DomFileElement<Flow> flow = DomManager.getDomManager(file.getProject()).getFileElement(file, Flow.class);
    // A null file element means the file is not mapped to `Flow`, so no structure view is offered.
    if (flow == null) return null;

    return new DomStructureViewBuilder(file, ALWAYS_SHOW) {
      @NotNull
      @Override
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        return new MyStructureViewTreeModel(file, ALWAYS_SHOW, editor);
      }
    };
  }

  /**
   * Maps every element to SHOW whatever its type; the same function goes to both builder and model
   * so they agree on what appears.
   */
  private static final ConstantFunction<DomElement, DomService.StructureViewMode> ALWAYS_SHOW =
    new ConstantFunction<>(DomService.StructureViewMode.SHOW);

  /**
   * Returned by the filter's `getName` and identifies the filter, separate from its displayed
   * label "States".
   */
  public static final String FILTER_STATES_ONLY = "States only";

  private static class MyStructureViewTreeModel extends DomStructureViewTreeModel implements StructureViewModel.ElementInfoProvider {

    private MyStructureViewTreeModel(final XmlFile xmlFile,
                                     final ConstantFunction<DomElement, DomService.StructureViewMode> strategy,
                                     @Nullable Editor editor) {
      super(xmlFile, strategy, editor);
    }

    @NotNull
    @Override
    public Filter[] getFilters() {
      return new Filter[]{
        new Filter() {
          @Override
          public boolean isVisible(final TreeElement treeNode) {
            // The cast assumes every node handed to this filter is a `DomStructureTreeElement`;
            // any other node type would throw `ClassCastException`.
            return isDomElementOfKind((DomStructureTreeElement) treeNode,
                                     ActionState.class,
                                     DecisionState.class,
                                     SubflowState.class, ViewState.class);
          }

          @Override
          public boolean isReverted() {
            // Not reverted, so nodes for which `isVisible` returns true are kept and all others
            // are hidden while the filter is on.
            return false;
          }

          @NotNull
          public ActionPresentation getPresentation() {
            return new ActionPresentationData("States", "Show states only", AllIcons.Actions.GroupByPackage);
          }

          @NotNull
          @Override
          public String getName() {
            return FILTER_STATES_ONLY;
          }
        }
      };
    }


    @Override
    public boolean isAlwaysShowsPlus(final StructureViewTreeElement element) {
      // No node is forced to show an expand arrow before its children are known.
      return false;
    }

    @Override
    public boolean isAlwaysLeaf(final StructureViewTreeElement element) {
      // These element kinds are reported as leaves, so the tree never offers to expand them.
      return isDomElementOfKind(element, BeanImport.class, Binding.class, If.class,
                                Input.class, Output.class, Secured.class, Var.class);
    }

  }

  /**
   * Returns true on the first class the node's DOM element is an instance of, and false for an
   * empty class list or no match.
   */
  private static boolean isDomElementOfKind(StructureViewTreeElement treeElement, Class... klass) {
    final DomElement domElement = ((DomStructureTreeElement) treeElement).getElement();

    for (Class aClass : klass) {
      if (aClass.isInstance(domElement)) return true;
    }
    return false;
  }

}
