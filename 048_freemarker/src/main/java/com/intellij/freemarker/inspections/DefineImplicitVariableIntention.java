/*
 * Builds `@ftlvariable` comment declarations for FreeMarker references that do not resolve, and,
 * in Local, for a macro parameter under the caret. isAvailable filters the reference at the caret.
 * fillTemplate then assembles a live template with a NAME variable seeded from getNameVariants, a
 * TYPE variable from createTypeExpression, and an optional file attribute. getNameVariants walks
 * up through parent references and turns each split name into a string with combineVarNames. Local
 * adds the parameter case with its own insertion offset, ModuleWide and LocalExternal delegate to
 * chooseTargetFile, and only LocalExternal enables the file attribute.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DefineImplicitVariableIntention extends DefineInCommentIntentionBase {
  /**
   * When true, fillTemplate appends a file attribute pointing back to the source file after the
   * type.
   */
  private final boolean myAddFileReference;

  protected DefineImplicitVariableIntention(String text, boolean addFileReference) {
    super(text);
    myAddFileReference = addFileReference;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("add.implicit.variable.fix.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!FtlPsiUtil.hasFtlViewProvider(file)) {
      return false;
    }

    FtlQualifiedReference expr = findQualifiedReference(editor, file);
    // Only unresolved references qualify, since a resolving one needs no declaration.
    if (expr == null || expr.resolve() != null) {
      return false;
    }

    // A null split means the reference cannot be expressed as variable names, so nothing can be
    // declared.
    String[] strings = FtlPsiUtil.splitVarNames(expr);
    if (strings == null) {
      return false;
    }

    PsiElement parent = expr.getExpressionParent();

    // The name side of a name=value pair is not a variable use, so it is excluded.
    if (parent instanceof FtlNameValuePair && ((FtlNameValuePair)parent).getNameElement() == expr.getElement()) {
      return false;
    }

    if (parent instanceof FtlMacro) {
      return false;
    }

    if (!isAvailableOnCall(expr)) {
      return false;
    }

    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module == null) {
      return false;
    }

    return true;
  }

  protected boolean isAvailableOnCall(FtlQualifiedReference expr) {
    // By default a reference used as a method callee is rejected. Subclasses may relax this.
    return !(expr.getExpressionParent() instanceof FtlMethodCallExpression);
  }

  /**
   * Joins name parts into a dotted path and brackets the parts that are not valid identifiers. If
   * isValidVariableName rejects "my key", then ["user", "my key"] gives `user['my key']`. ["my
   * key", "x"] gives `.vars['my key'].x`, because an invalid first part is prefixed with `.vars`
   * and a following valid part gets a dot.
   */
  private static String combineVarNames(String[] strings) {
    StringBuilder namesBuilder = new StringBuilder();
    for (int i = 0; i < strings.length; i++) {
      String string = strings[i];
      boolean isId = FtlPsiUtil.isValidVariableName(string);
      if (i > 0 && isId) {
        namesBuilder.append('.');
      }
      if (i == 0 && !isId) {
        namesBuilder.append(".vars");
      }
      if (isId) {
        namesBuilder.append(string);
      }
      else {
        namesBuilder.append("['").append(string).append("']");
      }
    }
    return namesBuilder.toString();
  }

  @Override
  protected void fillTemplate(Template template,
                              PsiFile targetFile,
                              PsiFile sourceFile,
                              FtlDirectiveStyle style,
                              Editor editor) throws IncorrectOperationException {
    Expression typeExpression;
    List<String> allNames;

    // With a reference at the caret, names and type come from it. Otherwise the caret must be on a
    // macro parameter, which only Local.isAvailable admits.
    FtlQualifiedReference reference = findQualifiedReference(editor, sourceFile);
    if (reference != null) {
      typeExpression = createTypeExpression(reference);
      allNames = getNameVariants(reference);
    } else {
      FtlParameterDeclaration param = PsiTreeUtil
        .findElementOfClassAtOffset(sourceFile, getAdjustedCaretOffset(editor), FtlParameterDeclaration.class, false);
      assert param != null;

      allNames = Collections.singletonList(param.getName());
      typeExpression = completeSmart();
    }

    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(targetFile.getProject());
    Document document = documentManager.getDocument(targetFile);
    assert document != null;

    String fileRef = "";
    // The file attribute text is produced by the reference machinery rather than built by hand. A
    // dummy declaration is inserted at offset 0 and committed so PSI sees it. Its file reference
    // is then bound to the source file, and the rewritten text is read back through
    // VAR_DECL_PATTERN.
    if (myAddFileReference) {
      // temporarily insert mock variable declaration
      final String mockVar = "<#-- @ftlvariable name=\"a\" type=\"b\" file=\"abc\" -->";
      document.insertString(0, mockVar);
      documentManager.commitDocument(document);

      // Offset 1 falls inside the inserted comment. Binding the first file reference to sourceFile
      // rewrites its path.
      PsiReference psiReference = FtlReferenceContributor.getFileReferences(targetFile.findElementAt(1))[0];
      psiReference.bindToElement(sourceFile);

      // and analyze bound result
      final String text = targetFile.findElementAt(1).getText();
      Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(text);
      if (!matcher.matches()) {
        // If the rebound text no longer matches the declaration pattern, this aborts with
        // AssertionError.
        throw new AssertionError();
      }
      // Group 3 is appended verbatim after the type's closing quote in the template below.
      fileRef = matcher.group(3);

      // and undo mock insertion
      PostprocessReformattingAspect.getInstance(targetFile.getProject()).doPostponedFormatting();

      // The length is taken from the rebound text, not the dummy string, because binding may have
      // changed how many characters the comment spans.
      document.deleteString(0, text.length());
      documentManager.commitDocument(document);
    }

    // At least one variant is required. The first one is the reference itself, because
    // getNameVariants adds it before its parents.
    String name = allNames.get(0);
    template.addTextSegment(style.getDirectiveStartChar() + "#-- @ftlvariable name=\"");

    // A single non-empty variant pre-fills NAME. Otherwise there is no default, and the variants
    // are offered as lookup strings.
    Expression nameExpression = new ConstantNode(allNames.size() == 1 && !name.isEmpty() ? new TextResult(name) : null)
      .withLookupStrings(allNames);
    //noinspection deprecation
    template.addVariable("NAME", nameExpression, nameExpression, false);

    template.addTextSegment("\" type=\"");

    //noinspection deprecation
    template.addVariable("TYPE", typeExpression, typeExpression, true);

    // fileRef stays empty unless myAddFileReference is set, so the declaration then ends right
    // after the type.
    template.addTextSegment("\"" + fileRef + " --" + style.getDirectiveEndChar() + "\n");
    template.addEndVariable();
  }

  protected Expression createTypeExpression(FtlQualifiedReference reference) {
    return completeSmart();
  }

  private static MacroCallNode completeSmart() {
    return new MacroCallNode(new CompleteSmartMacro());
  }

  /**
   * Starting at the given reference, each step adds the combined name and moves to
   * getParentReference. The walk stops at a null parent, a call, or a reference that cannot be
   * split, so the list holds candidates for every enclosing non-call reference.
   */
  protected List<String> getNameVariants(FtlQualifiedReference reference) {
    List<String> allNames = new SmartList<String>();
    FtlQualifiedReference each = reference;
    while (each != null && !each.isCall()) {
      String[] strings = FtlPsiUtil.splitVarNames(each);
      if (strings == null) {
        break;
      }
      allNames.add(combineVarNames(strings));
      each = each.getParentReference();
    }
    return allNames;
  }

  public static class Local extends DefineImplicitVariableIntention {
    public Local() {
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.local"), false);
    }

    @Nullable
    private static FtlParameterDeclaration findParameterDeclaration(@Nullable PsiElement leaf) {
      PsiElement context = leaf == null ? null : leaf.getContext();
      PsiElement grand = context != null ? context.getContext() : null;
      return grand instanceof FtlParameterDeclaration ? (FtlParameterDeclaration)grand : null;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      PsiElement leaf = file.findElementAt(getAdjustedCaretOffset(editor));
      FtlParameterDeclaration param = findParameterDeclaration(leaf);
      if (param != null) {
        assert leaf != null;
        // The parameter case applies only when the caret is on the parameter's name and the
        // parameter has no comment type yet. A scope directive whose start tag end is known is
        // also required, because calcInsertionIndex needs those offsets.
        return leaf.getParent() == param.getNameElement() &&
               param.getCommentType() == null &&
               // the element offsets are needed when choosing appropriate insertion position
               param.getScopeDirective() != null &&
               param.getScopeDirective().getStartTagEndElement() != null;
      }

      // Outside a parameter declaration, the ordinary reference checks apply.
      return super.isAvailable(project, editor, file);
    }

    @Override
    protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
      PsiElement leaf = psiFile.findElementAt(getAdjustedCaretOffset(editor));
      FtlParameterDeclaration param = findParameterDeclaration(leaf);
      if (param != null) {
        FtlSignatureDirective directive = param.getScopeDirective();
        PsiElement element = directive.getStartTagEndElement();
        assert element != null;
        int start = directive.getTextRange().getStartOffset();
        int end = element.getTextRange().getEndOffset();
        int nextLine = editor.logicalPositionToOffset(
            new LogicalPosition(editor.offsetToLogicalPosition(end).line + 1,
                                editor.offsetToLogicalPosition(start).column));
        if (StringUtil.isEmptyOrSpaces(editor.getDocument().getCharsSequence().subSequence(end, nextLine).toString())) {
          return nextLine;
        }
        return end;
      }
      // Non-parameter cases use the inherited insertion position.
      return super.calcInsertionIndex(psiFile, editor, style);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      addDeclaration(file, editor, file);
    }
  }

  public static class ModuleWide extends DefineImplicitVariableIntention {
    public ModuleWide() {
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.module.wide"), false);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }

  public static class LocalExternal extends DefineImplicitVariableIntention {
    public LocalExternal() {
      // Passing true is what makes fillTemplate add the file attribute for declarations made
      // through chooseTargetFile.
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.external"), true);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }
}
