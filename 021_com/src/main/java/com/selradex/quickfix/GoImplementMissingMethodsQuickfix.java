/*
 * Offers to add to a named type the methods of an interface that it lacks, each with a body that
 * panics. getMethodsText finds the interface, drops the methods whose names the type already has,
 * and writes the rest as declarations. applyFix checks the type spec, parses that text into a
 * throwaway file and copies the declarations after the type's declaration. The interface's text is
 * kept from construction for the title that getName gives.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.refactor.GoImplementMethodsHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Adds to a named type the methods of an interface that it lacks, each with a body that panics. */
public class GoImplementMissingMethodsQuickfix implements LocalQuickFix {
  private final String myInterfaceText;
  private final GoType myInterfaceType;
  private final GoTypeSpec myTypeSpec;

  public GoImplementMissingMethodsQuickfix(GoExpression expression, GoType interfaceType, GoTypeSpec typeSpec) {
    myInterfaceType = interfaceType;
    myInterfaceText = interfaceType.getText();
    myTypeSpec = typeSpec;
  }

  @Override
  public String getName() {
    return GoBundle.message("go.fix.implement.missing.methods.text", myInterfaceText, myTypeSpec.getName());
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.implement.missing.methods.name");
  }

  /** The methods the interface names and the type has none of, written as declarations with a pointer receiver. */
  String getMethodsText() {
    GoType underlying = myInterfaceType.getUnderlyingType(myTypeSpec);
    // Where the underlying type seen from the type spec is not an interface, the interface type
    // itself is tried.
    if (!(underlying instanceof GoInterfaceType)) underlying = myInterfaceType;
    // An empty result makes applyFix do nothing.
    if (!(underlying instanceof GoInterfaceType)) return "";
    Set<String> existing = new HashSet<>();
    // Methods are matched by name alone, so a method of the same name but another signature counts
    // as present.
    for (GoNamedSignatureOwner method : myTypeSpec.getAllMethods()) existing.add(method.getName());
    String name = myTypeSpec.getName();
    // The receiver is the type name's first letter in lower case: "Server" gives "s", and a null
    // or empty name gives "r".
    String receiver = name == null || name.isEmpty() ? "r" : name.substring(0, 1).toLowerCase();
    StringBuilder text = new StringBuilder();
    List<GoMethodSpec> methods = ((GoInterfaceType)underlying).getMethodSpecList();
    for (GoMethodSpec method : methods) {
      if (method.getName() == null || existing.contains(method.getName())) continue;
      GoSignature signature = method.getSignature();
      // On type Buf, the method "Read(p []byte) (int, error)" becomes "func (b *Buf) Read(p
      // []byte) (int, error) {" with a panic body; a null signature gives "()". The leading blank
      // lines separate the declarations.
      text.append("\n\nfunc (").append(receiver).append(" *").append(name).append(") ").append(method.getName())
        .append(signature == null ? "()" : signature.getText()).append(" {\n\tpanic(\"implement me\")\n}");
    }
    return text.toString();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (!GoImplementMethodsHandler.isValidTypeSpec(myTypeSpec)) return;
    String methods = getMethodsText();
    if (methods.isEmpty()) return;
    // The methods go after the type's declaration.
    PsiElement declaration = myTypeSpec.getParent() instanceof GoTypeDeclaration ? myTypeSpec.getParent() : myTypeSpec;
    PsiFile file = PsiFileFactory.getInstance(project)
      .createFileFromText("a.go", myTypeSpec.getContainingFile().getFileType(), "package main" + methods);
    // The range starts after the parsed file's first child and runs to its last child, so the
    // leading blank lines and the methods are copied but the package line is not.
    declaration.getParent().addRangeAfter(file.getFirstChild().getNextSibling(), file.getLastChild(), declaration);
  }
}
