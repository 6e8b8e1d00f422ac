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
import org.jetbrains.uast.generate.UParameterInfo;
import org.jetbrains.uast.generate.UastCodeGenerationPlugin;
import org.jetbrains.uast.generate.UastElementFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The host's UAST code generation for Java, over the stand-in's Java files made from text. The factory makes references,
 * calls, returns, blocks, local variables and their declarations, lambdas, parenthesized and binary expressions and ifs from
 * their Java text (read as a Java file of its own). A replace writes the new element's text in the old one's place in its file on disk (an expression put in a
 * statement's place gets its `;`, one of operators put where an operand stands its parentheses), and gives the element at
 * that place in the Java file made anew from it. An element of a file already changed so is found at its place after those
 * changes, with the changes made inside it.
 */
public class JavaUastCodeGenerationPlugin implements UastCodeGenerationPlugin {
  public static final JavaUastCodeGenerationPlugin INSTANCE = new JavaUastCodeGenerationPlugin();
  /**
   * For each Java file changed by a replace: the file made after it, where the change starts, its old and its new length, and
   * where the new element was of that file, its range there and where its text starts in the new text.
   */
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
    Object[] place = place(old), madePlace = place(made);
    if (place == null || madePlace == null) return null;
    PsiFile file = (PsiFile)place[0];
    TextRange range = (TextRange)place[1];
    String replacement = (String)madePlace[2];
    if (old instanceof PsiStatement && !(made instanceof PsiStatement || made instanceof PsiCodeBlock) && !replacement.endsWith(";")) replacement += ";";
    boolean parenthesized = made instanceof PsiExpression && old.getParent() instanceof PsiExpression &&
                            !(made instanceof PsiLiteralExpression || made instanceof PsiReferenceExpression || made instanceof PsiCallExpression);
    if (parenthesized) replacement = "(" + replacement + ")";
    TextRange madeRange = (TextRange)madePlace[1];
    int[] moved = madePlace[0] == file ? new int[]{madeRange.getStartOffset(), madeRange.getEndOffset(), parenthesized ? 1 : 0} : null;
    PsiFile next = write(place, replacement, moved);
    if (next == null) return null;
    return elementAt(next, range.getStartOffset(), range.getStartOffset() + replacement.length(), elementType);
  }

  /**
   * Writes the text in the element's place (see {@link #place}) in its file on disk, as a replace does (a Java literal's
   * manipulator changes its text so); the outermost element that stands in the text's place in the file made anew, or null.
   */
  public static PsiElement replace(PsiElement old, String replacement) {
    PsiFile file = old.getContainingFile();
    Object[] place = file == null || file.getVirtualFile() == null || !file.getVirtualFile().isInLocalFileSystem() ? null : place(old);
    PsiFile next = place == null ? null : write(place, replacement, null);
    if (next == null) return null;
    int start = ((TextRange)place[1]).getStartOffset();
    PsiElement found = null;
    for (PsiElement e = next.findElementAt(start); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      TextRange range = e.getTextRange();
      if (range.getStartOffset() != start || range.getEndOffset() > start + replacement.length()) break;
      found = e;
    }
    return found;
  }

  /** Writes the replacement at the place in its file on disk and records the change; the file made anew, or null. */
  private static PsiFile write(Object[] place, String replacement, int[] moved) {
    PsiFile file = (PsiFile)place[0];
    TextRange range = (TextRange)place[1];
    VirtualFile virtualFile = file.getVirtualFile();
    String text = file.getText();
    if (virtualFile == null || range.getEndOffset() > text.length() || !range.substring(text).equals(place[2])) return null;
    try {
      virtualFile.setBinaryContent((text.substring(0, range.getStartOffset()) + replacement + text.substring(range.getEndOffset())).getBytes(StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e) {
      return null;
    }
    PsiFile next = PsiManager.getInstance(file.getProject()).findFile(virtualFile);
    if (next == null) return null;
    // a replace that leaves the text as it was (the same file is found again) is no change
    if (next != file) CHANGED.put(file, new Object[]{next, range.getStartOffset(), range.getLength(), replacement.length(), moved});
    return next;
  }

  /**
   * Where the element stands after the replaces made in its file since it was made: the file made last, the element's range
   * and its text there (with the replaces made inside it; an element of one put elsewhere in the file goes with it); null
   * where a replace took its place.
   */
  private static Object[] place(PsiElement element) {
    PsiFile file = element.getContainingFile();
    TextRange range = element.getTextRange();
    String text = element.getText();
    for (Object[] change = CHANGED.get(file); change != null; change = CHANGED.get(file)) {
      PsiFile next = (PsiFile)change[0];
      int start = (int)change[1], end = start + (int)change[2], delta = (int)change[3] - (int)change[2];
      if (range.getStartOffset() >= end) range = range.shiftRight(delta);
      else if (range.getStartOffset() <= start && end <= range.getEndOffset()) {
        int from = range.getStartOffset();
        text = text.substring(0, start - from) + next.getText().substring(start, start + (int)change[3]) + text.substring(end - from);
        range = new TextRange(from, range.getEndOffset() + delta);
      }
      else if (range.getEndOffset() > start) {
        int[] moved = (int[])change[4];
        if (moved == null || range.getStartOffset() < Math.max(start, moved[0]) || range.getEndOffset() > Math.min(end, moved[1])) return null;
        range = range.shiftRight(start + moved[2] - moved[0]);
      }
      file = next;
    }
    return new Object[]{file, range, text};
  }

  /** The element of the type at the element's place after the replaces made in its file since (see {@link #place}). */
  public static <T extends UElement> T current(T element, Class<T> type) {
    PsiElement psi = element.getSourcePsi();
    if (psi == null || !CHANGED.containsKey(psi.getContainingFile())) return element;
    Object[] place = place(psi);
    return place == null ? null : elementAt((PsiFile)place[0], ((TextRange)place[1]).getStartOffset(), ((TextRange)place[1]).getEndOffset(), type);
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

  /** The element's text as it stands now (see {@link #place}). */
  private static String text(UElement element) {
    Object[] place = element == null || element.getSourcePsi() == null ? null : place(element.getSourcePsi());
    return place == null ? null : (String)place[2];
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

    @Override
    public USimpleNameReferenceExpression createSimpleReference(UVariable variable) {
      return createSimpleReference(variable.getName());
    }

    /**
     * A local variable of the type (`var` where the type is none that the code can name) holding the initializer; without a
     * name, `value` (numbered where the initializer's method or field holds that name already).
     */
    @Override
    public ULocalVariable createLocalVariable(String suggestedName, PsiType type, UExpression initializer) {
      PsiClass psiClass = type instanceof PsiClassType classType ? classType.resolve() : null;
      boolean named = type instanceof PsiPrimitiveType || psiClass != null && !(psiClass instanceof PsiTypeParameter);
      String name = suggestedName;
      if (name == null) {
        PsiElement scope = initializer.getSourcePsi();
        while (scope != null && !(scope instanceof PsiMethod || scope instanceof PsiField || scope instanceof PsiFile)) scope = scope.getParent();
        String taken = scope == null ? "" : scope.getText();
        name = "value";
        for (int i = 2; java.util.regex.Pattern.compile("\\b" + name + "\\b").matcher(taken).find(); i++) name = "value" + i;
      }
      UDeclarationsExpression declaration =
        fromText((named ? type.getCanonicalText() : "var") + " " + name + " = " + text(initializer) + ";", true, UDeclarationsExpression.class);
      return declaration == null ? null : (ULocalVariable)declaration.getDeclarations().get(0);
    }

    /** The declaration of local variables made here, each with its initializer, after the first one's type. */
    @Override
    public UDeclarationsExpression createDeclarationExpression(List<? extends UDeclaration> declarations) {
      if (declarations.isEmpty() || !(declarations.get(0).getSourcePsi() instanceof PsiLocalVariable first)) return null;
      PsiElement declaration = first.getParent();
      String type = declaration.getText().substring(0, first.getTextRange().getStartOffset() - declaration.getTextRange().getStartOffset());
      String variables = declarations.stream().map(JavaUastCodeGenerationPlugin::text).collect(Collectors.joining(", "));
      return fromText(type + variables + ";", true, UDeclarationsExpression.class);
    }

    /** The parameters with their types, where each has one, else their names alone. */
    @Override
    public ULambdaExpression createLambdaExpression(List<UParameterInfo> parameters, UExpression body) {
      boolean typed = !parameters.isEmpty() && parameters.stream().allMatch(p -> p.getType() != null);
      String list = parameters.stream().map(p -> (typed ? p.getType().getCanonicalText() + " " : "") + p.getSuggestedName()).collect(Collectors.joining(", "));
      return fromText((parameters.size() == 1 && !typed ? list : "(" + list + ")") + " -> " + text(body), false, ULambdaExpression.class);
    }

    @Override
    public UExpression createParenthesizedExpression(UExpression expression) {
      return fromText("(" + text(expression) + ")", false, UExpression.class);
    }

    @Override
    public UExpression createFlatBinaryExpression(UExpression left, UExpression right, UastBinaryOperator operator) {
      return fromText(text(left) + " " + operator.getText() + " " + text(right), false, UExpression.class);
    }

    /** The then branch as it is where it is a statement or block, else as a statement of its own. */
    @Override
    public UExpression createIfExpression(UExpression condition, UExpression thenBranch) {
      PsiElement then = thenBranch.getSourcePsi();
      String branch = then instanceof PsiStatement || then instanceof PsiCodeBlock ? text(thenBranch) : text(thenBranch) + ";";
      return fromText("if (" + text(condition) + ") " + branch, true, UIfExpression.class);
    }
  };
}
