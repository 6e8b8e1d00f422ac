/*
 * Shows the value of an environment variable read as process.env.NAME, both for a hovered
 * reference and for a completion item. For references, a leaf at the caret is lifted to its
 * reference expression, which counts only when NodeFrameworkIndexingHandler reports its qualifier
 * as process.env. For completion, getDocumentationElementForLookupItem wraps the implicit
 * element's name in a private fake PSI element parented to the completion position, and
 * generateDoc recognises that wrapper. In both cases the value comes from the environment
 * NodeEnvironmentVariablesProvider reports for the element's file.
 */
package com.intellij.javascript.nodejs.documentation;

import com.intellij.javascript.nodejs.codeInsight.NodeFrameworkIndexingHandler;
import com.intellij.javascript.nodejs.env.NodeEnvironmentVariablesProvider;
import com.intellij.lang.javascript.documentation.JavaScriptDocumentationProvider;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeProcessEnvDocumentationProvider extends JavaScriptDocumentationProvider {

  @Nullable
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    // The resolved element is ignored; the variable name always comes from the reference at the
    // original position.
    return generateInfoByReferenceElement(originalElement);
  }

  @Nullable
  @Override
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    // For completion items the name comes from the wrapper built from the lookup item, not from
    // the text at the caret.
    if (element instanceof MyFakeCompletionElement) {
      VirtualFile contextFile = PsiUtilCore.getVirtualFile(originalElement);
      return generateInfo(element.getProject(), ((MyFakeCompletionElement)element).myEnvName, contextFile);
    }
    else {
      return generateInfoByReferenceElement(originalElement);
    }
  }

  @Nullable
  @Override
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    // Lookup items get a documentation element only when completion happens at a process.env
    // member position.
    if (getEnvName(element) != null) {
      if (object instanceof SmartPsiElementPointer) {
        // A pointer whose element no longer exists yields null, which fails the instanceof check
        // and results in null.
        object = ((SmartPsiElementPointer)object).getElement();
      }
      if (object instanceof JSImplicitElement) {
        String envName = ((JSImplicitElement)object).getName();
        if (envName != null) {
          return new MyFakeCompletionElement(element, envName);
        }
      }
    }
    return null;
  }

  @Nullable
  private static String getEnvName(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }
    // The caret usually sits on the identifier leaf, whose parent is the reference expression to
    // test.
    if (element instanceof LeafPsiElement) {
      element = element.getParent();
    }
    JSReferenceExpression env = ObjectUtils.tryCast(element, JSReferenceExpression.class);
    if (env != null && NodeFrameworkIndexingHandler.isProcessEnv(ObjectUtils.tryCast(env.getQualifier(), JSReferenceExpression.class))) {
      // For process.env.PORT this returns PORT.
      return env.getReferenceName();
    }
    return null;
  }

  @Nullable
  private static String generateInfoByReferenceElement(@Nullable PsiElement originalElement) {
    String envName = getEnvName(originalElement);
    if (originalElement != null && envName != null) {
      return generateInfo(originalElement.getProject(), envName, PsiUtilCore.getVirtualFile(originalElement));
    }
    return null;
  }

  @Nullable
  private static String generateInfo(@NotNull Project project, @NotNull String envName, @Nullable VirtualFile contextFile) {
    if (StringUtil.isEmptyOrSpaces(envName)) {
      return null;
    }
    NodeEnvironmentVariablesProvider envProvider = NodeEnvironmentVariablesProvider.getInstance(project);
    Map<String, String> environment = envProvider.getEnvironment(contextFile);
    // Three outcomes: with PORT missing the text is PORT is undefined, with an empty or null value
    // PORT is empty, and with 3000 it is PORT = 3000.
    if (!environment.containsKey(envName)) {
      return envName + " is undefined";
    }
    String envValue = environment.get(envName);
    if (StringUtil.isEmpty(envValue)) {
      return envName + " is empty";
    }
    return envName + " = " + envValue;
  }

  /**
   * Besides holding the name, its only behaviour is reporting the completion position as its
   * parent.
   */
  private static final class MyFakeCompletionElement extends FakePsiElement {

    private final PsiElement myParent;
    private final String myEnvName;

    private MyFakeCompletionElement(@NotNull PsiElement parent, @NotNull String envName) {
      myParent = parent;
      myEnvName = envName;
    }

    @Nullable
    @Override
    public PsiElement getParent() {
      return myParent;
    }
  }

}
