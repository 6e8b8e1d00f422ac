package com.intellij.lang.javascript.hierarchy;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Comparator;

public final class JSHierarchyUtils {
  private JSHierarchyUtils() {
  }

  /** The function that the call's method expression resolves to, or null. */
  public static JSFunction getJSFunction(JSCallExpression call) {
    JSExpression method = call.getMethodExpression();
    PsiElement resolved = method instanceof JSReferenceExpression ? ((JSReferenceExpression)method).resolve() : null;
    return resolved instanceof JSFunction ? (JSFunction)resolved : null;
  }

  /** The element's qualified name, else its name. */
  public static String getQName(JSPsiElementBase element) {
    String qName = element.getQualifiedName();
    return qName != null ? qName : element.getName();
  }

  /** Orders the nodes as their elements stand in the code: by file name, then by place in the file. */
  public static Comparator<NodeDescriptor<?>> getComparator(Project project) {
    return Comparator.comparing((NodeDescriptor<?> d) -> {
      PsiFile file = element(d) == null ? null : element(d).getContainingFile();
      return file == null || file.getName() == null ? "" : file.getName();
    }).thenComparingInt(d -> element(d) == null ? 0 : element(d).getTextOffset());
  }

  private static PsiElement element(NodeDescriptor<?> descriptor) {
    return descriptor instanceof HierarchyNodeDescriptor ? ((HierarchyNodeDescriptor)descriptor).getPsiElement() : null;
  }

  /** The element a hierarchy is asked for: the context's element, else the one around the caret, where it is of the kind. */
  public static <T extends PsiElement> T getTarget(DataContext dataContext, Class<T> kind) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    if (kind.isInstance(element)) return kind.cast(element);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    if (file == null || editor == null) return null;
    return PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), kind);
  }
}
