/*
 * Inserts a new declaration for a FreeMarker reference under the caret, leaving the text of the
 * declaration to subclasses. chooseTargetFile picks where it goes. With one implicitly included
 * template in the module it uses that template, with several it offers a popup, and with none it
 * creates a new implicit file in the module's first source root, or its first content root when
 * there are no source roots. addDeclaration opens an editor on the target, commits the document
 * and looks the PSI files up again inside a write command. It then calls the subclass's
 * four-argument addDeclaration, which can use prepareInsertionPlace to put the caret and blank
 * lines in place first.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.CharArrayUtil;

import icons.FreemarkerIcons;

import java.io.IOException;
import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateFromUsageIntentionBase {

    /**
     * The file must belong to a module (asserted). Every branch ends in the three-argument
     * addDeclaration, except when the popup is cancelled or the newly created file does not come
     * back as an FtlFile.
     */
    protected void chooseTargetFile(final PsiFile file, final Editor editor) {
        final Module module = ModuleUtilCore.findModuleForPsiElement(file);
        assert module != null;
        Collection<FtlFile> files = FtlFile.getImplicitlyIncludedFiles(module);
        if (files.size() == 1) {
            addDeclaration(file, editor, files.iterator().next());
        } else if (files.size() > 1) {
            BaseListPopupStep<FtlFile> step = new BaseListPopupStep<FtlFile>(FreeMarkerBundle.message("choose.external.definitions.file"), files.toArray(new FtlFile[0])) {
                @Override
                @NotNull
                public String getTextFor(FtlFile value) {
                    return value.getViewProvider().getVirtualFile().getName();
                }

                @Override
                public PopupStep onChosen(final FtlFile selectedValue, final boolean finalChoice) {
                    if (finalChoice) {
                        addDeclaration(file, editor, selectedValue);
                    }
                    return super.onChosen(selectedValue, finalChoice);
                }

                public boolean isSpeedSearchEnabled() {
                    return true;
                }

                @Override
                public Icon getIconFor(FtlFile aValue) {
                    return FreemarkerIcons.Freemarker_icon;
                }
            };

            JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor);
        } else {
            FtlFile newTargetFile;
            try {
                // Creating and writing the file needs write access, so it runs in a write command.
                // An IOException from createChildData or saveText leaves compute and is rethrown
                // unchecked.
                newTargetFile = WriteCommandAction.writeCommandAction(file.getProject()).compute(() -> {
                    VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
                    if (roots.length == 0) {
                        roots = ModuleRootManager.getInstance(module).getContentRoots();
                    }
                    assert roots.length > 0;
                    VirtualFile root = roots[0];
                    String fileName = "freemarker_implicit.ftl";
                    // Picks the first free name. If freemarker_implicit.ftl exists it tries
                    // freemarker_implicit2.ftl, then freemarker_implicit3.ftl, and so on.
                    if (root.findChild(fileName) != null) {
                        for (int i = 2; ; i++) {
                            String candidate = "freemarker_implicit" + i + ".ftl";
                            if (root.findChild(candidate) == null) {
                                fileName = candidate;
                                break;
                            }
                        }
                    }

                    VirtualFile virtualFile = root.createChildData(CreateFromUsageIntentionBase.this, fileName);
                    // The new file gets an ftl header line and an "@implicitly included" comment
                    // line. If the PSI found for it is not an FtlFile, null comes back and no
                    // declaration is added.
                    VfsUtil.saveText(virtualFile, "[#ftl]\n[#-- @implicitly included --]\n");

                    PsiFile psiFile = file.getManager().findFile(virtualFile);
                    return psiFile instanceof FtlFile ? (FtlFile) psiFile : null;
                });
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            if (newTargetFile != null) {
                addDeclaration(file, editor, newTargetFile);
            }
        }
    }

    /**
     * Returns false so the popup and the opening of the editor happen outside a write action. Each
     * change to a document is wrapped in its own WriteCommandAction.
     */
    public boolean startInWriteAction() {
        return false;
    }

    /**
     * When source and target are the same file, the caller's editor is reused. Otherwise the
     * target is opened at offset 0 with focus, and nothing happens if no text editor can be
     * opened. Inside the write command the document is committed so the PSI matches its text. Both
     * files are then found again from their virtual files, and nothing is inserted if either one
     * can't be found.
     */
    protected final void addDeclaration(@NotNull final PsiFile sourceFile, @NotNull final Editor sourceEditor, @NotNull final PsiFile targetFile) {
        final Project project = targetFile.getProject();
        final VirtualFile sourceVFile = sourceFile.getViewProvider().getVirtualFile();
        final VirtualFile targetVFile = targetFile.getViewProvider().getVirtualFile();

        Editor editor =
                sourceFile == targetFile ? sourceEditor : FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, targetVFile, 0), true);
        if (editor == null) {
            return;
        }

        WriteCommandAction.writeCommandAction(project, targetFile).run(() -> {
            PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
            PsiManager psiManager = PsiManager.getInstance(project);
            PsiFile sourceFile2 = psiManager.findFile(sourceVFile);
            PsiFile targetFile2 = psiManager.findFile(targetVFile);
            if (sourceFile2 == null || targetFile2 == null) {
                return;
            }

            addDeclaration(sourceFile2, sourceEditor, targetFile2, editor);
        });
    }

    /**
     * Called inside the write command, with editor showing targetFile and sourceEditor still
     * holding the caret at the usage.
     */
    protected abstract void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor editor)
            throws IncorrectOperationException;

    @Nullable
    public static FtlQualifiedReference findQualifiedReference(Editor editor, PsiFile file) {
        // Returns null when the caret is not on a qualified reference.
        PsiReference reference = file.findReferenceAt(getAdjustedCaretOffset(editor));
        return reference instanceof FtlQualifiedReference ? (FtlQualifiedReference) reference : null;
    }

    /**
     * Moves the caret offset back by one when the character under it is not part of an identifier.
     * For example, in "${foo}" with the caret just before "}", offset points at '}' and becomes
     * the offset of the last 'o', so the reference is still found. At the very end of the document
     * the offset is left as it is.
     */
    protected static int getAdjustedCaretOffset(Editor editor) {
        int offset = editor.getCaretModel().getOffset();
        CharSequence charSequence = editor.getDocument().getCharsSequence();
        if(charSequence.length() > offset) {
            if(!Character.isJavaIdentifierPart(charSequence.charAt(offset))) {
                offset--;
            }
        }
        return offset;
    }

    /**
     * Precondition for the same-file case: the caret must be on a qualified reference inside an
     * interpolation or a tag, both of which are asserted. The caller then types the declaration at
     * the caret.
     */
    protected static void prepareInsertionPlace(PsiFile sourceFile, PsiFile targetFile, Editor editor) {
        if (sourceFile == targetFile) {
            editor.getSelectionModel().removeSelection();
            FtlQualifiedReference reference = findQualifiedReference(editor, sourceFile);
            assert reference != null;
            FtlCompositeElement top = PsiTreeUtil.getParentOfType(reference.getElement(), FtlInterpolation.class, FtlXmlTag.class);
            assert top != null;

            // The declaration goes just above the interpolation or tag that holds the reference.
            // Its logical position is saved so the caret can come back to the same line and column
            // after the blank lines are inserted.
            PsiElement element = top.getPrevSibling();

            editor.getCaretModel().moveToOffset(top.getTextRange().getStartOffset());
            LogicalPosition position = editor.getCaretModel().getLogicalPosition();

            int enterOffset;
            if (element != null && element.getNode().getElementType() == FtlElementTypes.TEMPLATE_TEXT) {
                // If the text before the element contains a newline, Enter is pressed at the start
                // of its last line, for example "a\n  " starting at offset 10 gives 12. Otherwise
                // it is pressed at the start of that text. With no template text before the
                // element, Enter is pressed at the element's own start.
                int i = element.getText().lastIndexOf('\n');
                if (i < 0) {
                    enterOffset = element.getTextRange().getStartOffset();
                } else {
                    enterOffset = element.getTextRange().getStartOffset() + i + 1;
                }
            } else {
                enterOffset = top.getTextRange().getStartOffset();
            }
            editor.getCaretModel().moveToOffset(enterOffset);
            doEnter(editor);
            doEnter(editor);

            editor.getCaretModel().moveToLogicalPosition(position);
            // After the two Enter presses, the saved line and column fall on a newly inserted
            // line. If the caret lands left of the saved column, whitespace is inserted to fill
            // the gap so the declaration starts at the element's original column.
            int virtualSpaceLength = position.column - editor.getCaretModel().getLogicalPosition().column;
            if (virtualSpaceLength > 0) {
                String virtualSpace = EditorModificationUtil.calcStringToFillVirtualSpace(editor, virtualSpaceLength);
                editor.getDocument().insertString(editor.getCaretModel().getOffset(), virtualSpace);
                editor.getCaretModel().moveToLogicalPosition(position);
            }
        } else {
            int offset = editor.getDocument().getTextLength();
            // shiftBackward skips trailing spaces, tabs and newlines, and +1 gives the offset just
            // after the last other character. For "abc\n\n", it starts at index 4 and stops at 2,
            // giving offset 3. The negative check keeps an empty document at offset 0.
            offset = CharArrayUtil.shiftBackward(editor.getDocument().getCharsSequence(), offset - 1, " \t\n") + 1;
            if (offset < 0) {
                offset = 0;
            }
            editor.getCaretModel().moveToOffset(offset);
            // Selects the trailing whitespace from the insertion point to the end before the Enter
            // presses.
            editor.getSelectionModel().setSelection(offset, editor.getDocument().getTextLength());

            // A target that is not implicitly included gets one more Enter press than an implicit
            // one. The cast requires the target to be an FtlFile.
            if(!((FtlFile) targetFile).isImplicitlyIncluded()) {
                doEnter(editor);
            }
            doEnter(editor);
        }
    }

    /**
     * Runs the platform's own Enter handler with the current data context, so it behaves like
     * Enter typed in that editor.
     */
    private static void doEnter(Editor sourceEditor) {
        DataContext dataContext = DataManager.getInstance().getDataContext();
        EditorActionHandler enterHander = EditorActionManager.getInstance().getActionHandler("EditorEnter");
        enterHander.execute(sourceEditor, dataContext);
    }

}
