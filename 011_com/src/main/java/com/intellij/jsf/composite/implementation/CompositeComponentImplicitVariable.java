/*
 * Models EL implicit variables for a composite component file, by default one named cc and typed
 * as UIComponent. When an EL expression resolves through it, process first offers every method of
 * the class registered under the interface tag's componentType attribute. It then offers a fresh
 * set of nested variables built from the processing file: attrs, clientId, parent,
 * resourceBundleMap and the bean properties of UIComponent. The parent variable is itself an
 * instance of this class whose processing file is a parent component, so resolution can step up
 * one level at a time. Each variable hangs off a fake PSI element whose parent is the file.
 */
package com.intellij.jsf.composite.implementation;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.model.jam.JsfJamComponent;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVariableWithCustomResolve;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
    
    /**
     * The composite component file this variable was created for. It locates the interface tag and
     * the module, and it is the default processing file.
     */
    private final XmlFile myContainingFile;

    private static final String COMPOSITE_COMPONENT_VAR_NAME = "cc";
    private static final String ATTRS_VAR_NAME = "attrs";
    private static final String RESOURCE_BUNDLE_VAR_NAME = "resourceBundleMap";
    private static final String PARENT_VAR_NAME = "parent";

    /**
     * UIComponent property names left out of the nested variables; parent and resourceBundleMap
     * are supplied by dedicated variables instead.
     */
    private static final List<String> DONT_SHOW_PROPERTIES = Arrays.asList("parent", RESOURCE_BUNDLE_VAR_NAME, "attributes");

    /**
     * Private, so instances come only from the create factories or the parent-variable subclass.
     * The fake element is passed as both element and declaration, and null is passed for the type
     * argument.
     */
    private CompositeComponentImplicitVariable(@NotNull final FakePsiElement psiElement, @NotNull final XmlFile xmlFile, @NotNull final String name) {
        super(psiElement, name, null, psiElement, "NESTED");
        myContainingFile = xmlFile;
    }

    public static CompositeComponentImplicitVariable create(@NotNull final XmlFile file) {
        return create(file, COMPOSITE_COMPONENT_VAR_NAME);
    }

    public static CompositeComponentImplicitVariable create(@NotNull final XmlFile file, @NotNull final String varName) {
        return new CompositeComponentImplicitVariable(createFakePsiElement(file), file, varName);
    }

    /**
     * Builds a placeholder PSI element that reports the given file as its parent and uses that
     * file's manager. Each call returns a new instance.
     */
    public static FakePsiElement createFakePsiElement(@NotNull final PsiFile containingFile) {
        return new FakePsiElement() {
            @Override
            public PsiElement getParent() {
                return containingFile;
            }

            @Override
            public PsiManager getManager() {
                return containingFile.getManager();
            }
        };
    }

    /**
     * Methods come from componentType only when the file has an interface tag carrying that
     * attribute and a component with that exact name exists in the module's JSF model. The nested
     * variables are offered afterwards. That set is empty when the processing file is null or not
     * an XmlFile.
     */
    public boolean process(final ELExpression element, final ELElementProcessor processor) {
        final XmlTag interfaceTag = CompositeUtil.findInterfaceTag(myContainingFile);
        if (interfaceTag != null) {
            final String componentType = interfaceTag.getAttributeValue("componentType"); 
            if (componentType != null) {
                final PsiClass classType = findCompositeComponentType(componentType);
                if (classType != null) {
                    // getAllMethods includes inherited methods, so superclass members are offered
                    // as well.
                    for (final PsiMethod psiMethod : classType.getAllMethods()) {
                        if (!processor.processMethod(psiMethod)) return false;
                    }
                }
            }
        }

        // A processor stopping here makes process return false, as it does during the method loop.
        for (JspImplicitVariable variable : getCompositeComponentVariables(getProcessingFile())) {
            if (!processor.processVariable(variable)) return false;
        }

        return true;
    }

    /**
     * Walks the module's JSF components and returns the PSI class of the first one whose name
     * equals componentType exactly. For example, "my.Panel" matches only a component named
     * "my.Panel". Null comes back when the file belongs to no module or nothing matches.
     */
    @Nullable
    private PsiClass findCompositeComponentType(@NotNull final String componentType) {
        final Module module = ModuleUtilCore.findModuleForPsiElement(myContainingFile);
        if (module != null) {
            final JsfJamModel jsfJamModel = JsfJamModel.getModel(module);
            final List<JsfJamComponent> components = jsfJamModel.getComponents(true);
            for (final JsfJamComponent component : components) {
                if (componentType.equals(component.getComponentName())) {
                    return component.getPsiElement();
                }
            }
        }
        return null;
    }

    /**
     * The parent variable overrides this to point at a parent component, so the same process logic
     * serves both this variable and parent.
     */
    @Nullable
    protected XmlFile getProcessingFile() {
        return myContainingFile;
    }

    @NotNull
    protected PsiType computeType() {
        return JavaPsiFacade.getElementFactory(getProject()).createTypeByFQClassName(
                "javax.faces.component.UIComponent"
            );
    }

    /**
     * Every call builds new variables and new fake elements, so nothing is cached between
     * resolutions. A non-XmlFile or a null file yields an empty array.
     */
    private static JspImplicitVariable[] getCompositeComponentVariables(@Nullable PsiFile file) {
        final Set<JspImplicitVariable> variables = new HashSet<JspImplicitVariable>();

        if (file instanceof XmlFile) {
            final FakePsiElement fakePsiElement = createFakePsiElement(file);
            variables.add(new CompositeAttributesImplicitVariable(fakePsiElement));
            // clientId is given no type argument and no custom resolve, so it exposes no members
            // of its own here.
            variables.add(new JspImplicitVariableImpl(fakePsiElement, "clientId", null, fakePsiElement, "NESTED"));
            addParentCompositeComponentVariable(variables, (XmlFile) file);
            variables.add(new CompositeResourceBundleMapImplicitVariable(fakePsiElement, file));
            addUIComponentProperties(variables, fakePsiElement, file.getProject());
        }

        return variables.toArray(JspImplicitVariable.EMPTY_ARRAY);
    }

    private static void addParentCompositeComponentVariable(final Set<JspImplicitVariable> variables, @NotNull final XmlFile file) {
        // Navigation goes to the parent component file when one exists, and falls back to the
        // default navigation element otherwise.
        final FakePsiElement element = new FakePsiElement() {
            @Override
            public PsiElement getParent() {
                return file;
            }

            @Override
            public PsiManager getManager() {
                return file.getManager();
            }

            @NotNull
            @Override
            public PsiElement getNavigationElement() {
                final XmlFile parentFile = getParentComponent(file);
                return parentFile == null ? super.getNavigationElement() : parentFile;
            }
        };
        // The subclass keeps this file as its containing file, but getProcessingFile returns the
        // parent component, so its nested variables describe that parent. With no parent the
        // result is null and no nested variables are offered.
        variables.add(new CompositeComponentImplicitVariable(element, file, PARENT_VAR_NAME) {
            @Override
            @Nullable
            protected XmlFile getProcessingFile() {
                return getParentComponent(file);
            }
        });
    }

    @Nullable
    private static XmlFile getParentComponent(@NotNull XmlFile file) {
        final Set<XmlFile> components = CompositeUtil.getParentComponents(file);
        if (components.size() > 0) {
            return components.iterator().next();
        }
        return null;
    }

    /**
     * Adds one variable per UIComponent bean property, named by the property, typed by the
     * accessor's return type and declared by that accessor. Nothing is added when UIComponent
     * cannot be found in the project's all-scope.
     */
    private static void addUIComponentProperties(final Set<JspImplicitVariable> variables,
                                                 final FakePsiElement fakePsiElement,
                                                 final Project project) {
        final PsiClass uiComponent = JavaPsiFacade.getInstance(project).findClass(
            "javax.faces.component.UIComponent", GlobalSearchScope.allScope(project)
        );

        if (uiComponent != null) {
            for (final Map.Entry<String, PsiMethod> entry : PropertyUtilBase.getAllProperties(uiComponent, false, true).entrySet()) {
                final String propertyName = entry.getKey();

                if (DONT_SHOW_PROPERTIES.contains(propertyName)) continue;

                final PsiType returnType = entry.getValue().getReturnType();

                // Entries whose method reports no return type are skipped, so each added variable
                // carries a concrete type.
                if (returnType == null) continue;

                variables.add(new JspImplicitVariableImpl(fakePsiElement, propertyName, returnType, entry.getValue(), "NESTED"));
            }
        }
    }

    /**
     * Wraps each composite attribute descriptor that has a declaration in an implicit variable
     * carrying the given prefix. Descriptors without a declaration are dropped, and an empty
     * descriptor set gives an empty list.
     */
    public static List<JspImplicitVariable> getAttributeVars(final XmlFile containingFile, final String prefix) {
        final List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
        final Set<XmlAttributeDescriptor> descriptors = CompositeUtil.getCompositeComponentXmlAttributeDescriptors(containingFile);
        for (XmlAttributeDescriptor descriptor : descriptors) {
            if (descriptor.getDeclaration() != null) {
                vars.add(new CompositeInterfaceAttributeImplicitVariable(descriptor, prefix));
            }
        }
        return vars;
    }

    /**
     * Backs the attrs variable. It is typed as a String-to-Object map, and its members are the
     * declared interface attributes of the file.
     */
    private static class CompositeAttributesImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
        CompositeAttributesImplicitVariable(final PsiElement psiElement) {
            super(psiElement, ATTRS_VAR_NAME, null, psiElement, "NESTED");
        }

        public boolean process(final ELExpression element, final ELElementProcessor processor) {
            // Uses an empty prefix, and the cast expects the containing file to be an XmlFile.
            for (PsiVariable variable : getAttributeVars((XmlFile) getContainingFile(), "")) {
                if (!processor.processVariable(variable)) return false;
            }
            return true;
        }

        @NotNull
        protected PsiType computeType() {
            return ELResolveUtil.createTypedMapType(this, "java.lang.String", "java.lang.Object");
        }
    }

    /**
     * Backs resourceBundleMap, whose members are the keys of the properties file that sits beside
     * the component file.
     */
    private static class CompositeResourceBundleMapImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
        private final PsiFile myFile;

        CompositeResourceBundleMapImplicitVariable(final PsiElement psiElement, @NotNull final PsiFile file) {
            super(psiElement, RESOURCE_BUNDLE_VAR_NAME, PsiType.VOID, psiElement, "NESTED");
            myFile = file;
        }

        public boolean process(final ELExpression element, final ELElementProcessor processor) {
            // getOriginalFile is used so that a copied file, such as one made during completion,
            // still resolves to the real directory.
            final PsiDirectory psiDirectory = myFile.getOriginalFile().getContainingDirectory();
            if (psiDirectory != null) {
                // For example, for a component file panel.xhtml the lookup is panel.properties in
                // the same directory. A missing file, or one that is not a PropertiesFile, offers
                // nothing and returns true.
                final PsiFile propertyFile = psiDirectory.findFile(
                    FileUtil.getNameWithoutExtension(myFile.getName()) + "." + "properties"
                );

                if (propertyFile instanceof PropertiesFile) {
                    for (IProperty property : ((PropertiesFile) propertyFile).getProperties()) {
                        if (!processor.processVariable(createPropertyVariable(property))) return false;
                    }
                }
            }
            return true;
        }

        /**
         * Each property becomes a String-typed variable named by its key and declared by the
         * property's PSI element, so navigation lands on that entry.
         */
        private static PsiVariable createPropertyVariable(IProperty property) {
            return new JspImplicitVariableImpl(property.getPsiElement(), property.getName(),
                    PsiType.getJavaLangString(property.getPsiElement().getManager(), GlobalSearchScope.allScope(property.getPsiElement().getProject())),
                    property.getPsiElement(), "NESTED");
        }

    }
}
