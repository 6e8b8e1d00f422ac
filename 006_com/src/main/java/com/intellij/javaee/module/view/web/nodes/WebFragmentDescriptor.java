/*
 * Represents one web fragment in the tree, labelled with its jar file name or its module name and
 * a matching icon. Both public constructors delegate to the private one, which stores the
 * directory and the parameters. There are at most two children: the directory's web-fragment.xml
 * file and its resources subdirectory, and each is added only if it is present.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.DirectoryNodeDescriptor;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebFragmentDescriptor extends SimpleNode {
  private final PsiDirectory myDirectory;
  private final Object myParameters;

  public WebFragmentDescriptor(PsiDirectory d, VirtualFile jar, NodeDescriptor parent, Object param) {
    this(d, parent, param);
    // Name and icon are set after delegation because the private constructor leaves them unset.
    myName = jar.getName();
    setIcon(PlatformIcons.JAR_ICON);
  }
  public WebFragmentDescriptor(PsiDirectory d, @NotNull final Module m, NodeDescriptor parent, Object param) {
    this(d, parent, param);
    setIcon(PlatformIcons.CONTENT_ROOT_ICON_CLOSED);
    myName = m.getName();
  }
  private WebFragmentDescriptor(PsiDirectory d, NodeDescriptor parent, Object param) {
    // The project is taken from the directory, so the directory must not be null.
    super(d.getProject(), parent);
    myDirectory = d;
    myParameters = param;
  }

  @NotNull
  public SimpleNode[] getChildren(){
    // A capacity of 2 matches the two possible children.
    List<SimpleNode> nodes = new ArrayList<SimpleNode>(2);
    PsiFile file = myDirectory.findFile("web-fragment.xml");
    if (file != null)
      nodes.add(new FileNodeDescriptor(file, this, myParameters));
    PsiDirectory dir = myDirectory.findSubdirectory("resources");
    if (dir != null)
      nodes.add(new DirectoryNodeDescriptor(dir, this, myParameters));
    return nodes.toArray(new SimpleNode[0]);
  }

  public int getWeight(){ //after all modules
    // Integer.MAX_VALUE is the largest possible weight, so no sibling can have a higher one.
    return Integer.MAX_VALUE;
  }
}
