// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.java;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.uast.*;
import org.jetbrains.uast.generate.UastCodeGenerationPlugin;
import org.jetbrains.uast.generate.UastElementFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The host's UAST code generation for Java, over the stand-in's Java files made from text. The factory makes references,
 * calls, returns and blocks from their Java text (read as a Java file of its own). A replace writes the new element's
 * text in the old one's place in its file on disk (an expression put in a statement's place gets its `;`), and gives the element at that place in the Java file made anew from it. An
 * element of a file already changed so is found at its place after those changes.
 */
public class JavaUastCodeGenerationPlugin implements UastCodeGenerationPlugin {
  public static final JavaUastCodeGenerationPlugin INSTANCE = new JavaUastCodeGenerationPlugin();
  /** For each Java file changed by a replace: the file made after it, where the change starts, its old and its new length. */
  private static final Map<PsiFile, Object[]> CHANGED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public UastElementFactory getElementFactory(Project project) {
    return FACTORY;
  }

  @Override
  public <T extends UElement> T replace(UElement oldElement, T newElement, Class<T> elementType) {
    PsiElement old = oldElement.getSourcePsi();
    PsiElement made = newElement.getSourcePsi();
    if (old == null || made == null || old.getContainingFile() == null) return null;
    // a block in place of an expression statement's expression takes the statement's place, its ';' with it
    if (made instanceof PsiCodeBlock && old.getParent() instanceof PsiExpressionStatement statement) old = statement;
    PsiFile file = old.getContainingFile();
    TextRange range = old.getTextRange();
    for (Object[] change = CHANGED.get(file); change != null && range != null; change = CHANGED.get(file)) {
      int start = (int)change[1], end = start + (int)change[2], delta = (int)change[3] - (int)change[2];
      range = range.getEndOffset() <= start ? range : range.getStartOffset() >= end ? range.shiftRight(delta) : null;
      file = (PsiFile)change[0];
    }
    VirtualFile virtualFile = file.getVirtualFile();
    String text = file.getText();
    if (range == null || virtualFile == null || range.getEndOffset() > text.length() || !range.substring(text).equals(old.getText())) return null;
    String replacement = made.getText();
    if (old instanceof PsiStatement && !(made instanceof PsiStatement || made instanceof PsiCodeBlock) && !replacement.endsWith(";")) replacement += ";";
    try {
      virtualFile.setBinaryContent((text.substring(0, range.getStartOffset()) + replacement + text.substring(range.getEndOffset())).getBytes(StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e) {
      return null;
    }
    PsiFile next = PsiManager.getInstance(file.getProject()).findFile(virtualFile);
    if (next == null) return null;
    CHANGED.put(file, new Object[]{next, range.getStartOffset(), range.getLength(), replacement.length()});
    return elementAt(next, range.getStartOffset(), range.getStartOffset() + replacement.length(), elementType);
  }

  /** The UAST view of the outermost element of the type that starts at the offset and ends by the end. */
  private static <T extends UElement> T elementAt(PsiFile file, int start, int end, Class<T> type) {
    T found = null;
    for (PsiElement e = file.findElementAt(start); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      TextRange range = e.getTextRange();
      if (range.getStartOffset() != start || range.getEndOffset() > end) break;
      if (type.isInstance(JavaUastLanguagePlugin.convert(e))) found = type.cast(JavaUastLanguagePlugin.convert(e));
    }
    return found;
  }

  /** The element of the Java text (a statement, or an expression given to a variable) in a method of a file of its own; null where it is not of the type. */
  private static <T extends UElement> T fromText(String text, boolean statement, Class<T> type) {
    String before = "class $Generated { void generated() { " + (statement ? "" : "Object generated = ");
    String source = before + text + (statement ? "" : ";") + " } }";
    LightVirtualFile virtualFile = new LightVirtualFile("$Generated.java", com.intellij.ide.highlighter.JavaFileType.INSTANCE, source);
    PsiFile file = new PsiJavaFileImpl(virtualFile.getName(), new FileViewProvider() {
      @Override
      public VirtualFile getVirtualFile() {
        return virtualFile;
      }

      @Override
      public Language getBaseLanguage() {
        return JavaLanguage.INSTANCE;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.getInstance(host.Registry.project());
      }
    });
    return elementAt(file, before.length(), before.length() + text.length(), type);
  }

  private static String text(UElement element) {
    return element == null || element.getSourcePsi() == null ? null : element.getSourcePsi().getText();
  }

  private static final UastElementFactory FACTORY = new UastElementFactory() {
    @Override
    public UCallExpression createCallExpression(UExpression receiver, String methodName, List<? extends UExpression> parameters,
                                                PsiType expectedReturnType, UastCallKind kind) {
      if (kind != UastCallKind.METHOD_CALL || receiver != null && text(receiver) == null) return null;
      String arguments = parameters.stream().map(JavaUastCodeGenerationPlugin::text).collect(Collectors.joining(", "));
      return fromText((receiver == null ? "" : text(receiver) + ".") + methodName + "(" + arguments + ")", false, UCallExpression.class);
    }

    @Override
    public UCallExpression createCallExpression(UExpression receiver, String methodName, List<? extends UExpression> parameters,
                                                PsiType expectedReturnType, UastCallKind kind, PsiElement context) {
      return createCallExpression(receiver, methodName, parameters, expectedReturnType, kind);
    }

    @Override
    public USimpleNameReferenceExpression createSimpleReference(String name) {
      return fromText(name, false, USimpleNameReferenceExpression.class);
    }

    @Override
    public USimpleNameReferenceExpression createSimpleReference(String name, PsiElement context) {
      return createSimpleReference(name);
    }

    @Override
    public UQualifiedReferenceExpression createQualifiedReference(String qualifiedName, UElement context) {
      return fromText(qualifiedName, false, UQualifiedReferenceExpression.class);
    }

    @Override
    public UReturnExpression createReturnExpresion(UExpression expression) {
      return createReturnExpresion(expression, false);
    }

    @Override
    public UReturnExpression createReturnExpresion(UExpression expression, boolean inLambda) {
      String statement = expression == null ? "return;" : "return " + text(expression) + ";";
      return fromText(statement, true, UReturnExpression.class);
    }

    @Override
    public UReturnExpression createReturnExpresion(UExpression expression, boolean inLambda, PsiElement context) {
      return createReturnExpresion(expression, inLambda);
    }

    /** Each expression a statement of the block: an expression's text gets its `;`. */
    @Override
    public UBlockExpression createBlockExpression(List<? extends UExpression> expressions) {
      String statements = expressions.stream().map(e -> e.getSourcePsi() instanceof PsiStatement || e.getSourcePsi() instanceof PsiCodeBlock ? text(e) : text(e) + ";")
        .collect(Collectors.joining(" "));
      return fromText("{ " + statements + " }", true, UBlockExpression.class);
    }

    @Override
    public UBlockExpression createBlockExpression(List<? extends UExpression> expressions, PsiElement context) {
      return createBlockExpression(expressions);
    }
  };
}
