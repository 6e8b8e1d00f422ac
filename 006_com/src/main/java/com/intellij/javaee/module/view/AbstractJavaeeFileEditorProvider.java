/*
 * Base for file editor providers that open the root element of a Java EE DOM model in a
 * perspective editor, for one facet type. Both accept and createEditor find the element through
 * the private getEditedElement(Project, VirtualFile). For a FacetAsVirtualFile whose facet has the
 * configured type, the subclass's getEditedElement(F, VirtualFile) supplies the element. Any other
 * file must belong to a facet of that type and parse as an XmlFile whose DOM file element has
 * class T. createEditor wraps that lookup in a DOM stable value and pairs it with the facet from
 * getFacet, so subclasses only supply the facet-file lookup and build the editor.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractJavaeeFileEditorProvider<T extends JavaeeDomModelElement, F extends JavaeeFacet> extends PerspectiveFileEditorProvider {
    private final Class<T> myClass;
    private final FacetTypeId<F> myFacetTypeId;

    protected abstract @Nullable T getEditedElement(@NotNull final F javaeeFacet, final VirtualFile file);

    protected AbstractJavaeeFileEditorProvider(final Class<T> aClass, FacetTypeId<F> facetType) {
        myClass = aClass;
        myFacetTypeId = facetType;
    }

    /**
     * An invalid file or a disposed project gives null, so accept answers false and the stable
     * value yields no element instead of failing.
     */
    private @Nullable T getEditedElement(@NotNull final Project project, @NotNull final VirtualFile file) {
        if (!file.isValid() || project.isDisposed()) return null;

        // A FacetAsVirtualFile whose facet is missing or of another type does not return here; it
        // falls through to the generic facet lookup below.
        if (file instanceof FacetAsVirtualFile) {
            final Facet facet = ((FacetAsVirtualFile)file).findFacet();
            if (facet != null && facet.getTypeId().equals(myFacetTypeId)) {
                //noinspection unchecked
                return getEditedElement((F)facet, file);
            }
        }

        // A file that no facet of myFacetTypeId owns cannot be edited here.
        final F facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetTypeId, project);
        if (facet == null) {
            return null;
        }

        final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        // A file that is not XML, or whose DOM file element is not of myClass, ends in null.
        if (psiFile instanceof XmlFile) {
            final XmlFile xmlFile = (XmlFile)psiFile;
            final DomFileElement<T> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, myClass);
            if (fileElement != null) {
                return fileElement.getRootElement();
            }
        }

        return null;
    }

    @Override
    public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
        return getEditedElement(project, file) != null;
    }

    protected abstract @NotNull PerspectiveFileEditor createEditor(@NotNull final T element, @NotNull final F facet);

    @Override
    @NotNull
    public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
        final DomManager domManager = DomManager.getDomManager(project);
        // The stable value lets the DOM manager re-run getEditedElement(project, file) rather than
        // the editor holding one fixed instance. The double cast adapts the nullable lambda to the
        // Factory type that createStableValue takes.
        @SuppressWarnings({"unchecked"}) final T t = domManager.createStableValue((Factory<T>)(NullableFactory<T>)() -> getEditedElement(project, file));
        return createEditor(t, getFacet(project, file));
    }

    @NotNull
    private F getFacet(Project project, VirtualFile file) {
        if (file instanceof FacetAsVirtualFile) {
            JavaeeFacet facet = (JavaeeFacet)ObjectUtils.assertNotNull(((FacetAsVirtualFile)file).findFacet());
            //noinspection unchecked
            return (F)facet;
        }
        JavaeeFacet facet = ObjectUtils.assertNotNull(JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetTypeId, project));

        //noinspection unchecked
        return (F)facet;
    }
}
