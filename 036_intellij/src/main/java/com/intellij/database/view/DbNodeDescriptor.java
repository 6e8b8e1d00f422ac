package com.intellij.database.view;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbPresentation;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.tree.TreePath;

/** How the database view shows a node (its icon, name and, greyed, its comment) and the data it gives the actions. */
public final class DbNodeDescriptor {
  /** The greyed text after a node's name. */
  public static final SimpleTextAttributes INFO_ATTRS = SimpleTextAttributes.GRAYED_ATTRIBUTES;
  /** A link in a node's text (the hidden schemas of a data source). */
  private static final SimpleTextAttributes LINK_ATTRS = new SimpleTextAttributes(SimpleTextAttributes.STYLE_CLICKABLE, null);

  private DbNodeDescriptor() {
  }

  /** The node itself as the element and what is navigated to, and the project. */
  public static @Nullable Object getData(@NotNull String dataId, @NotNull Project project, @Nullable Object node) {
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return node instanceof PsiElement ? node : null;
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) return node instanceof Navigatable ? node : null;
    if (CommonDataKeys.PROJECT.is(dataId)) return project;
    return null;
  }

  public static void updatePresentation(@NotNull PresentationData presentation,
                                        @NotNull DasObject object,
                                        @NotNull Project project,
                                        @NotNull DatabaseViewOptions options,
                                        @Nullable TreePath pathUnderMouse) {
    presentation.clear();
    presentation.setIcon(DbPresentation.getIcon(object));
    String name = DbPresentation.getPresentableName(object, true);
    presentation.setPresentableText(name);
    presentation.addText(name, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    String comment = object.getComment();
    if (StringUtil.isNotEmpty(comment)) presentation.addText("  " + StringUtil.first(comment, 100, true), INFO_ATTRS);
  }

  /** A family group with nothing in the introspection scope: a link to choose the schemas to show. */
  public static void updatePresentation(@NotNull PresentationData presentation,
                                        @NotNull DatabaseStructure.FamilyGroup.EmptyScopeLeaf leaf,
                                        @NotNull Project project,
                                        @NotNull DatabaseViewOptions options,
                                        @Nullable TreePath pathUnderMouse) {
    presentation.clear();
    presentation.setIcon(leaf.getIcon(false));
    String text = DatabaseBundle.message("database.view.empty.scope.link");
    presentation.setPresentableText(text);
    presentation.addText(text, LINK_ATTRS);
  }
}
