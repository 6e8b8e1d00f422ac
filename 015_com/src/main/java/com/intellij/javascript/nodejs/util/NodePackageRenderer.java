/*
 * Renders one list row for a Node package reference as three cells in one grid row: the
 * reference's text, a details cell showing the resolved package path or a not-found notice, and a
 * version cell. One panel and its three components are reused for every row, so each render clears
 * and refills them. The version arrives through a callback that may run later or on another
 * thread. When it lands off the event dispatch thread, the version component is written directly
 * if it is showing; otherwise the list cell at the row index is repainted so the renderer runs
 * again.
 */
package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.interpreter.LeftRightJustifyingLayoutManager;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRenderer;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.npm.WorkingDirectoryDependentNpmPackageVersionManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.function.Consumer;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class NodePackageRenderer implements ListCellRenderer<NodePackageRef> {

  /**
   * Version text is small; it keeps the default color on a selected row and is gray otherwise.
   */
  private static final SimpleTextAttributes DETAILS_ATTRS = new SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER, null);
  private static final SimpleTextAttributes GRAY_DETAILS_ATTRS = new SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER, JBColor.GRAY);

  private final Project myProject;
  private final SimpleColoredComponent myNameComp = new SimpleColoredComponent();
  private final SimpleColoredComponent myDetailsComp = new SimpleColoredComponent();
  private final SimpleColoredComponent myVersionComp = new SimpleColoredComponent();
  /**
   * Grid columns: 0 is the name at natural width, 1 is the details cell that takes all extra width
   * (weightx 1.0), 2 is the version at natural size.
   */
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private final NodePackageRefResolver myResolver;

  NodePackageRenderer(@NotNull Project project, @NotNull NodePackageRefResolver resolver) {
    myProject = project;
    myResolver = resolver;
    myNameComp.setOpaque(false);
    myNameComp.setIpad(JBUI.emptyInsets());
    myNameComp.setMyBorder(null);
    myDetailsComp.setOpaque(false);
    myDetailsComp.setIpad(JBUI.emptyInsets());
    myDetailsComp.setMyBorder(null);
    myVersionComp.setOpaque(false);
    myVersionComp.setIpad(JBUI.emptyInsets());
    myVersionComp.setMyBorder(null);
    myPanel.setBorder(JBUI.Borders.empty(0, 1));
    NodeJsInterpreterRenderer.adjustBorderHeight(myNameComp);

    // The name is wrapped so its container reports the text baseline, which the BASELINE anchors
    // below need to line up all three cells.
    JPanel nameContainer = wrapInLeftRightJustifyingContainer(myNameComp);
    myPanel.add(nameContainer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.BASELINE, GridBagConstraints.VERTICAL,
                                                      JBUI.emptyInsets(), 0, 0));
    myPanel.add(myDetailsComp, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                      GridBagConstraints.BASELINE, GridBagConstraints.BOTH,
                                                      JBUI.emptyInsets(), 0, 0));
    myPanel.add(myVersionComp, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.BASELINE, GridBagConstraints.NONE,
                                                      JBUI.emptyInsets(), 0, 0));
  }

  @NotNull
  private static JPanel wrapInLeftRightJustifyingContainer(@NotNull SimpleColoredComponent component) {
    JPanel container = new JPanel(new LeftRightJustifyingLayoutManager()) {

      // Delegating the baseline lets the GridBag BASELINE anchor align the wrapped name text with
      // the details and version text.
      @Override
      public int getBaseline(int width, int height) {
        return component.getBaseline(width, height);
      }
    };
    container.setBorder(JBUI.Borders.empty());
    container.setOpaque(false);
    container.add(component);
    return container;
  }

  @Override
  public Component getListCellRendererComponent(@NotNull JList<? extends NodePackageRef> list,
                                                @NotNull NodePackageRef ref,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    Font baseFont = list.getFont();
    myNameComp.setFont(baseFont);
    // The enabled state is pushed down the whole panel only when it differs from the list's, not
    // on every row.
    if (myPanel.isEnabled() != list.isEnabled()) {
      UIUtil.setEnabled(myPanel, list.isEnabled(), true);
    }
    myPanel.setBackground(isSelected ? list.getSelectionBackground()
                                     : list.getBackground());
    Color foreground = isSelected ? list.getSelectionForeground()
                                  : list.getForeground();
    myNameComp.setForeground(foreground);
    myDetailsComp.setForeground(foreground);
    myVersionComp.setForeground(foreground);

    // The components are shared across rows, so the previous row's text must be cleared before
    // appending.
    myNameComp.clear();
    myNameComp.append(ref.getPresentableText(), SimpleTextAttributes.REGULAR_ATTRIBUTES);

    // A null result means the reference could not be resolved and leads to the not-found notice
    // instead of a path and version.
    NodePackage pkg = myResolver.resolve(ref);
    formatDetailsAndVersionComponents(myDetailsComp, myVersionComp, ref, pkg, isSelected, myProject, list, index);

    return myPanel;
  }

  /**
   * Kept static so callers with their own components can reuse it; the list may be null and the
   * index negative, in which case late version results only reach a component that is showing.
   */
  static void formatDetailsAndVersionComponents(@NotNull SimpleColoredComponent detailsComponent,
                                                @NotNull SimpleColoredComponent versionComponent,
                                                @NotNull NodePackageRef pkgRef,
                                                @Nullable NodePackage pkg,
                                                boolean isSelected,
                                                @NotNull Project project,
                                                @Nullable JList<? extends NodePackageRef> list,
                                                int index) {
    detailsComponent.clear();
    versionComponent.clear();

    String detailsLeftSpacing = "  ";
    if(pkg != null) {
      // Constant references show no path, so the details cell stays empty for them when a package
      // resolves.
      String path = pkgRef.isConstant() ? "" : pkg.getPresentablePath();
      if (!path.isEmpty()) {
        detailsComponent.append(detailsLeftSpacing);
        detailsComponent.append(path, isSelected ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                                                 : SimpleTextAttributes.GRAY_ATTRIBUTES);
      }

      // Null versions are dropped, so the version cell stays empty when none is found.
      processVersion(pkg, project, version -> {
        if (version == null) {
          return;
        }
        // On the dispatch thread the callback may be running during this render, so the text is
        // written straight into the component before it is painted.
        if (ApplicationManager.getApplication().isDispatchThread()) {
          setVersion(versionComponent, isSelected, version);
        }
        else {
          // Off the dispatch thread the component may already be reused for another row, so the
          // update goes through repaint, which checks visibility first.
          UIUtil.invokeLaterIfNeeded(() -> repaint(versionComponent, isSelected, version, list, index));
        }
      });
    } else {
      detailsComponent.append(detailsLeftSpacing);
      detailsComponent.append(JavaScriptBundle.message("node.package.field.not_found.text") + " ",
                              isSelected ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                                         : SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  private static void repaint(@NotNull SimpleColoredComponent versionComponent,
                              boolean isSelected,
                              @NotNull SemVer version,
                              @Nullable JList<? extends NodePackageRef> list,
                              int index) {
    // A showing component is updated in place; otherwise repainting the row's bounds makes the
    // list call the renderer again for that index.
    if (versionComponent.isShowing()) {
      setVersion(versionComponent, isSelected, version);
    }
    else if (list != null
             && index >= 0
             && list.isShowing()) {
      // getCellBounds returns null when the index is outside the list, so no repaint happens then.
      Rectangle bounds = list.getCellBounds(index, index);
      if (bounds != null) {
        list.repaint(bounds);
      }
    }
  }

  private static void processVersion(@NotNull NodePackage pkg,
                                     @NotNull Project project,
                                     @NotNull Consumer<SemVer> versionConsumer) {
    // Yarn-like packages get their version from the working-directory-dependent manager, which may
    // report null; those nulls never reach the consumer. Other packages deliver the version only
    // when their promise succeeds.
    if (NpmUtil.isYarnAlikePackage(pkg)) {
      WorkingDirectoryDependentNpmPackageVersionManager.getInstance(project).fetchVersion(pkg, version -> {
        if (version != null) {
          versionConsumer.accept(version);
        }
      });
    }
    else {
      pkg.getVersionPromise(project).onSuccess(versionConsumer);
    }
  }

  private static void setVersion(@NotNull SimpleColoredComponent versionComponent,
                                 boolean isSelected,
                                 @NotNull SemVer version) {
    // Clearing first keeps a second callback for the same component from appending a duplicate
    // version.
    versionComponent.clear();
    // Fixed spaces separate the version from the details text.
    versionComponent.append("   ");
    versionComponent.append(version.getRawVersion(),
                            isSelected ? DETAILS_ATTRS
                                       : GRAY_DETAILS_ATTRS);
  }

}
