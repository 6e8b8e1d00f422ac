/*
 * Builds one ProblemsHolder over a fresh checked.go in the given folder, finds the registered
 * inspection of the requested class and keeps its visitor, so a test can feed parsed or
 * hand-assembled elements to it and read back what it registered. The constructor does all setup;
 * visit returns this so calls chain into problems() or descriptors(). All of these share the same
 * holder, so problems pile up across repeated visit calls.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs a registered inspection's visitor over elements of a Go file, as the host's inspection pass does, and lists the problems. */
class InspectionRun {
  private final ProblemsHolder holder;
  private final PsiElementVisitor visitor;

  InspectionRun(Class<? extends LocalInspectionTool> type, Path dir) throws Exception {
    // The host must load without failures before any extension lookup; a failing report fails the
    // test with its own text.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The first registered LocalInspectionTool that is an instance of type is used; orElseThrow
    // fails the test if none is registered.
    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(type::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = Registry.project();
    // checked.go is written as "package main", overwriting any earlier file of that name, and the
    // holder reports against the PSI file found for it; the final true is the holder's on-the-fly
    // flag.
    holder = new ProblemsHolder(InspectionManager.getInstance(project), PsiManager.getInstance(project).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("checked.go"), "package main\n"))), true);
    visitor = inspection.buildVisitor(holder, true);
  }

  InspectionRun visit(PsiElement... elements) {
    // Elements are visited in the order given, so the problem list follows that order.
    for (PsiElement element : elements) element.accept(visitor);
    return this;
  }

  PsiFile file() {
    return holder.getFile();
  }

  List<ProblemDescriptor> descriptors() {
    return holder.getResults();
  }

  /** Each problem as "element text: highlight type: description". */
  List<String> problems() {
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      // For an unused "os" import this reads "\"os\": LIKE_UNUSED_SYMBOL: Unused import
      // <code>os</code>"; the description is the raw template, markup included.
      result.add(problem.getPsiElement().getText() + ": " + problem.getHighlightType() + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }
}
