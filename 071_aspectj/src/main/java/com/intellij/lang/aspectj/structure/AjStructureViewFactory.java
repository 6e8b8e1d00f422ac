/*
 * Supplies the structure view for AspectJ files. Any other PSI file gets null, and an AspectJ file
 * gets a tree builder whose model is an AjFileTreeModel built from the file and the editor, which
 * may be null.
 */
package com.intellij.lang.aspectj.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
        if(!(psiFile instanceof PsiAspectJFile)) {
            return null;
        }

        return new TreeBasedStructureViewBuilder() {
            @NotNull
            @Override
            public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                return new AjFileTreeModel((PsiAspectJFile) psiFile, editor);
            }

            @Override
            public boolean isRootNodeShown() {
                // The file itself is not drawn as a root node, so its top-level elements form the
                // first level of the tree.
                return false;
            }
        };
    }
}
