/*
 * Implements a highlighting pass, runnable while indexes are being built, that warns when a
 * replacement target is a local path, either relative (starting with a dot) or absolute.
 * Collection walks every replacement node in the file and appends warnings to a list. The apply
 * step does nothing, and the results are exposed only through getInfos.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VgoLocalPathsHighlightingPass extends TextEditorHighlightingPass implements DumbAware {
  private final PsiFile myFile;
  /**
   * This list is never cleared, so each call to doCollectInformation appends to it. getInfos
   * returns the list itself, not a copy.
   */
  private final List<HighlightInfo> myHighlightInfos = new ArrayList<>();  

  public VgoLocalPathsHighlightingPass(@NotNull PsiFile file, @NotNull Document document) {
    super(file.getProject(), document);
    myFile = file;
  }
  
  @Override
  public void doCollectInformation(@NotNull ProgressIndicator progress) {
    // findChildrenOfType searches all descendants, not only direct children. Replacements without
    // a target are skipped.
    PsiTreeUtil.findChildrenOfType(myFile, VgoReplacement.class).forEach(replacement -> {
      VgoModuleSpec target = replacement.getTarget();
      if (target == null) return;
      PsiElement identifier = target.getIdentifier();
      String dependencyName = identifier.getText();
      // For example, "./fork" and an absolute "/home/x/lib" both get a warning on their
      // identifier, while "example.org/mod" does not.
      if (dependencyName.startsWith(".") || FileUtil.isAbsolute(dependencyName)) {
        HighlightInfo.Builder builder = HighlightInfo.newHighlightInfo(HighlightInfoType.WARNING);
        HighlightInfo highlightInfo = builder
          .range(identifier)
          .description(GoBundle.message("go.code.smells.commit.local.paths"))
          .create();
        myHighlightInfos.add(highlightInfo);
      }
    });
  }

  @Override
  public void doApplyInformationToEditor() {
    
  }

  @Override
  public @NotNull List<HighlightInfo> getInfos() {
    return myHighlightInfos;
  }
}
