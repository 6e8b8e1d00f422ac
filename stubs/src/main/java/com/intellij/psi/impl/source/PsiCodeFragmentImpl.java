// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/** A code fragment of its own text, named and read in its context. */
public class PsiCodeFragmentImpl extends PsiFileImpl implements PsiCodeFragment {
  private final Project myProject;
  private final String myName;
  private final String myText;
  private final PsiElement myContext;

  public PsiCodeFragmentImpl(Project project, IElementType contentElementType, boolean isPhysical, String name, CharSequence text,
                             PsiElement context) {
    super(contentElementType, contentElementType, null);
    myProject = project;
    myName = name;
    myText = text.toString();
    myContext = context;
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public PsiElement getContext() {
    return myContext;
  }
}
