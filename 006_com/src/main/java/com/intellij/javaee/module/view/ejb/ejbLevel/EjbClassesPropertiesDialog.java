/*
 * Shows a dialog for editing the classes of an EJB through an embedded properties panel and, on
 * OK, offers to create any entered class that the module cannot resolve. The OK handler validates
 * the panel, saves it into the data holder, then checks the holder's required class names against
 * the module's search scope. Missing classes are made from file templates in the source root of
 * the bean's first class that has source. One generic walk lists the required classes and their
 * templates for either the XML bean model or the data holder, through a ClassInfoGetter for each.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the panel, the data holder it edits, the existing bean (may be null) and the module whose
 * scope is used to resolve class names.
 */
public class EjbClassesPropertiesDialog extends DialogWrapper {
	private final EjbClassesPropertiesPanel myClassesPropertiesPanel;
	private final EjbDataHolder myEjbInfo;
	private final EjbBase myEjb;
	private final Module myModule;

	public EjbClassesPropertiesDialog(final EjbFacet ejbFacet, final EjbDataHolder ejbInfo, final String title, final Project project, final EjbBase ejb) {
		super(ejbFacet.getModule().getProject(), true);
		myModule = ejbFacet.getModule();

		myEjbInfo = ejbInfo;
		myEjb = ejb;

		// The anonymous subclass routes the panel's validity changes to this dialog's OK button.
		myClassesPropertiesPanel = new EjbClassesPropertiesPanel(ejbFacet.getMergedRoot(), ejbInfo, project, false, false) {
			protected void updateOKAction() {
				EjbClassesPropertiesDialog.this.setOKActionEnabled(isOKActionEnabled());
			}
		};

		setTitle(title);
		// Must come after the panel is built, because DialogWrapper.init builds the dialog UI by
		// calling createNorthPanel.
		init();
	}

  protected String getHelpId() {
    return "reference.javaee.change-ejb-classes";
  }

	public JComponent getPreferredFocusedComponent() {
		return myClassesPropertiesPanel.getPreferredFocusedComponent();
	}

	protected JComponent createNorthPanel() {
		return myClassesPropertiesPanel.getComponent();
	}

	@Nullable
	public JComponent createCenterPanel() {
		// All the content sits in the north panel, so no center panel is needed.
		return null;
	}

	protected void doOKAction() {
		// Invalid input leaves the dialog open with nothing saved.
		if (!myClassesPropertiesPanel.isDataValid()) {
			return;
		}

		// Saving first means the missing-class check reads the names just typed, not the old ones.
		saveEjbInfo();

		// Class creation is offered only when an existing bean was passed in, since the target
		// directory is taken from that bean's classes.
		if (myEjb != null) {
			final List<Pair<String, String>> newClasses = getNotExistingClasses(myEjbInfo);
			if (newClasses.size() > 0) {
				final int result = Messages.showYesNoCancelDialog(createWarningMessage(newClasses), J2EEBundle.message("message.title.change.ejb.classes"), Messages.getWarningIcon());
				// On Yes the classes are created and the dialog closes, even if creation shows an
				// error. On No it closes without creating anything. On Cancel it returns and stays
				// open.
				if (result == DialogWrapper.OK_EXIT_CODE) {
					// Creating PSI files changes the project, so it runs inside a write command.
					WriteCommandAction.runWriteCommandAction(myModule.getProject(), (Runnable) () -> {
						try {
							createClasses(newClasses);
						} catch (Exception e) {
							Messages.showErrorDialog(e.getLocalizedMessage(), J2EEBundle.message("message.title.change.ejb.classes"));
						}
					});
				}
				else if (result == Messages.CANCEL) {
					return;
				}
			}
		}

		super.doOKAction();
	}

	private void createClasses(final List<Pair<String, String>> newClasses) throws IncorrectOperationException {
		final PsiDirectory classDirectory = findClassDirectory();
		// If none of the bean's classes has source, there is nowhere to put new files, and nothing
		// is created.
		if (classDirectory == null) {
			return;
		}

		for (Pair<String, String> pair : newClasses) {
			// The second part of each pair is the file template name chosen by
			// collectRequiredClasses.
			myEjbInfo.createClass(pair.getFirst(), pair.getSecond(), classDirectory);
		}
	}

	@Nullable
	private PsiDirectory findClassDirectory() {
		// One-element array, so the lambda can store the result it finds.
		final PsiDirectory[] result = new PsiDirectory[] {null};

		collectRequiredClasses(myEjb, EJB_CLASS_INFO_GETTER, pair ->
		{
			 final PsiClass psiClass = pair.first;
			 // Returning true skips absent or compiled classes and keeps walking. The first class
			 // with source ends the walk. For example, if the bean class is compiled in a library
			 // but the local home lives under src, new classes go into that src root.
			 if (psiClass == null || psiClass instanceof PsiCompiledElement) {
				 return true;
			 }
			 final PsiFile psiFile = psiClass.getContainingFile();
			 result[0] = ClassUtil.sourceRoot(psiFile.getContainingDirectory());
			 return false;
		 });

		return result[0];
	}


	/**
	 * Quotes each name and puts one per line, so two classes a.B and a.C give 'a.B' newline 'a.C'.
	 * One class picks the singular message; any other count picks the plural.
	 */
	private static String createWarningMessage(List<Pair<String, String>> newClasses) {
		final StringBuilder classes = new StringBuilder();
		for (Pair<String, String> newClass1 : newClasses) {
			if (classes.length() > 0) {
				classes.append("\n");
			}
			String newClass = newClass1.getFirst();
			classes.append("'");
			classes.append(newClass);
			classes.append("'");
		}
		if (newClasses.size() == 1) {
			return J2EEBundle.message("confirmation.text.class.does.not.exist.create.it", classes.toString());
		}
		return J2EEBundle.message("confirmation.text.classes.do.not.exist.create.them", classes.toString());
	}


	/**
	 * Returns the pairs whose names no class matches in the module with its dependencies and
	 * libraries. Empty names have already been dropped by collectRequiredClasses.
	 */
	private List<Pair<String, String>> getNotExistingClasses(EjbDataHolder ejbInfo) {
		final ArrayList<Pair<String, String>> result = new ArrayList<>();
		for (Pair<String, String> pair : collectRequiredClasses(ejbInfo)) {
			if (getClass(myModule, pair.getFirst()) == null) {
				result.add(pair);
			}
		}

		return result;
	}

	/**
	 * Fixed order: main class, local home with local interface, remote home with remote interface,
	 * service endpoint for session beans, primary key class for entity beans. A message-driven
	 * bean yields only its main class. As soon as the processor returns false, the walk stops.
	 */
	private static <Info, Class> void collectRequiredClasses(final Info ejbInfo, final ClassInfoGetter<Info, Class> getter, final Processor<Pair<Class, String>> processor) {
		if (!processor.process(Pair.create(getter.getMainClass(ejbInfo), getEjbClassTemplateName(ejbInfo, getter)))) {
			return;
		}

		if (!getter.isMessage(ejbInfo)) {
			if (getter.isGenerateLocal(ejbInfo)) {
				// Because || short-circuits, the local interface is not processed once the local
				// home has stopped the walk.
				if (!processor.process(Pair.create(getter.getLocalHomeInterface(ejbInfo), getter.isEntity(ejbInfo) ? "Entity Local Home Interface.java" : "Session Local Home Interface.java")) ||
						!processor.process(Pair.create(getter.getLocalInterface(ejbInfo), "EJB Local Interface.java"))) {
					return;
				}
			}
			if (getter.isGenerateRemote(ejbInfo)) {
				if (!processor.process(Pair.create(getter.getRemoteHomeInterface(ejbInfo), getter.isEntity(ejbInfo) ? "Entity Home Interface.java" : "Session Home Interface.java")) ||
						!processor.process(Pair.create(getter.getRemoteInterface(ejbInfo), "EJB Remote Interface.java"))) {
					return;
				}
			}
			if (getter.isSession(ejbInfo) && !processor.process(Pair.create(getter.getServiceEndpointInterface(ejbInfo), "Session Service Endpoint Interface.java"))) {
				return;
			}
			if (getter.isEntity(ejbInfo)) {
				// This is the last step, so its result is not needed.
				processor.process(Pair.create(getter.getPKClass(ejbInfo), "#DEFAULT_CLASS_TEMPLATE"));
			}
		}
	}

	/**
	 * Keeps only pairs with a resolved class. The filtering and collecting processors both return
	 * true, so the walk runs to the end.
	 */
	public static List<Pair<PsiClass, String>> collectRequiredClasses(EjbBase ejb) {
		final ArrayList<Pair<PsiClass, String>> result = new ArrayList<>();
		collectRequiredClasses(ejb, EJB_CLASS_INFO_GETTER, new FilteringProcessor<>(pair -> pair.first != null, new CommonProcessors.CollectProcessor<>(result)));
		return result;
	}

	/**
	 * Reads one bean description in a uniform way. Info is the source, and Class is what a class
	 * reference resolves to; inside the interface this type parameter hides java.lang.Class.
	 */
	private interface ClassInfoGetter<Info, Class> {
		boolean isEntity(Info info);

		boolean isSession(Info info);

		boolean isMessage(Info info);

		@Nullable
    PersistenceType getPersistenceType(Info info);

		@Nullable
    CmpVersion getCmpVersion(Info info);

		@Nullable
    SessionType getSessionType(Info info);

		boolean isGenerateLocal(Info info);

		boolean isGenerateRemote(Info info);

		@Nullable
    EjbFacet getFacet(Info info);

		@Nullable
    Class getMainClass(Info info);

		@Nullable
    Class getLocalHomeInterface(Info info);

		@Nullable
    Class getLocalInterface(Info info);

		@Nullable
    Class getRemoteHomeInterface(Info info);

		@Nullable
    Class getRemoteInterface(Info info);

		@Nullable
    Class getPKClass(Info info);

		@Nullable
    Class getServiceEndpointInterface(Info info);
	}

	/**
	 * Reads the DOM bean model. The casts match the kind checks: entity-only getters run only for
	 * entity beans, and home getters run only for beans that are not message-driven.
	 */
	private static final ClassInfoGetter<EjbBase, PsiClass> EJB_CLASS_INFO_GETTER = new ClassInfoGetter<EjbBase, PsiClass>() {
		public boolean isEntity(final EjbBase info) {
			return info instanceof EntityBean;
		}

		public boolean isSession(final EjbBase info) {
			return info instanceof SessionBean;
		}

		public boolean isMessage(final EjbBase info) {
			return info instanceof MessageDrivenBean;
		}

		@Nullable
		public PersistenceType getPersistenceType(final EjbBase info) {
			return ((EntityBean) info).getPersistenceType().getValue();
		}

		@Nullable
		public CmpVersion getCmpVersion(final EjbBase info) {
			return ((EntityBean) info).getCmpVersion().getValue();
		}

		@Nullable
		public SessionType getSessionType(final EjbBase info) {
			return ((SessionBean) info).getSessionType().getValue();
		}

		// Always true here, so both local and remote pairs are produced for model beans. Unset
		// ones come through as null and are filtered out by the caller.
		public boolean isGenerateLocal(final EjbBase info) {
			return true;
		}

		public boolean isGenerateRemote(final EjbBase info) {
			return true;
		}

		public EjbFacet getFacet(final EjbBase ejbBase) {
			return EjbModuleUtil.getEjbFacet(ejbBase);
		}

		@Nullable
		public PsiClass getMainClass(final EjbBase info) {
			return info.getEjbClass().getValue();
		}

		@Nullable
		public PsiClass getLocalHomeInterface(final EjbBase info) {
			return ((EjbWithHome) info).getLocalHome().getValue();
		}

		public PsiClass getLocalInterface(final EjbBase info) {
			return ((EjbWithHome) info).getLocal().getValue();
		}

		public PsiClass getRemoteHomeInterface(final EjbBase info) {
			return ((EjbWithHome) info).getHome().getValue();
		}

		public PsiClass getRemoteInterface(final EjbBase info) {
			return ((EjbWithHome) info).getRemote().getValue();
		}

		@Nullable
		public PsiClass getPKClass(final EjbBase info) {
			return ((EntityBean) info).getPrimKeyClass().getValue();
		}

		public PsiClass getServiceEndpointInterface(final EjbBase info) {
			return ((SessionBean) info).getServiceEndpoint().getValue();
		}
	};

	/**
	 * Reads the names as the user entered them in the data holder, so empty strings stand for
	 * fields that were not filled in.
	 */
	private static final ClassInfoGetter<EjbDataHolder, String> HOLDER_GETTER = new ClassInfoGetter<EjbDataHolder, String>() {
		public boolean isEntity(final EjbDataHolder info) {
			return info.getEjbType() == EjbType.Entity;
		}

		public boolean isSession(final EjbDataHolder info) {
			return info.getEjbType() == EjbType.Session;
		}

		public boolean isMessage(final EjbDataHolder info) {
			return info.getEjbType() == EjbType.Message;
		}

  public EjbFacet getFacet(final EjbDataHolder ejbDataHolder) {
    return ejbDataHolder.getEjbFacet();
  }

  public PersistenceType getPersistenceType(final EjbDataHolder info) {
			return info.getPersistenceType();
		}

		public CmpVersion getCmpVersion(final EjbDataHolder info) {
			return info.getCmpVersion();
		}

		public SessionType getSessionType(final EjbDataHolder info) {
			return info.getSessionType();
		}

		public boolean isGenerateLocal(final EjbDataHolder info) {
			return info.isGenerateLocal();
		}

		public boolean isGenerateRemote(final EjbDataHolder info) {
			return info.isGenerateRemote();
		}

		public String getMainClass(final EjbDataHolder info) {
			return info.getClassName();
		}

		public String getLocalHomeInterface(final EjbDataHolder info) {
			return info.getLocalHomeInterfaceName();
		}

		@Nullable
		public String getLocalInterface(final EjbDataHolder info) {
			return info.getLocalInterfaceName();
		}

		@Nullable
		public String getRemoteHomeInterface(final EjbDataHolder info) {
			return info.getRemoteHomeInterfaceName();
		}

		@Nullable
		public String getRemoteInterface(final EjbDataHolder info) {
			return info.getRemoteInterfaceName();
		}

		public String getPKClass(final EjbDataHolder info) {
			return info.getPKClassName();
		}

		public String getServiceEndpointInterface(final EjbDataHolder info) {
			return info.getServiceEndpointInterface();
		}
	};

	/**
	 * Skips pairs whose name is null or empty. The walk runs to the end, because filtered pairs
	 * still return true.
	 */
	public static List<Pair<String, String>> collectRequiredClasses(EjbDataHolder ejbInfo) {
		final ArrayList<Pair<String, String>> result = new ArrayList<>();
		collectRequiredClasses(ejbInfo, HOLDER_GETTER, new FilteringProcessor<>(pair -> !StringUtil.isEmpty(pair.first), new CommonProcessors.CollectProcessor<>(result)));
		return result;
	}

	/**
	 * Entity beans: BEAN persistence picks BMP, CMP version 1.x picks CMP 1x, and anything else,
	 * including a null version, picks CMP 2x. Other beans use the 3 template variants when isEJB30
	 * is true. For example, a stateless session bean in a facet below 3.0 gets "Session Bean Class
	 * Stateless.java".
	 */
	private static <Info> String getEjbClassTemplateName(final Info ejb, final ClassInfoGetter<Info, ?> getter) {
		if (getter.isEntity(ejb)) {
			if (getter.getPersistenceType(ejb) == PersistenceType.BEAN) {
				return "Entity Bean Class BMP.java";
			}
			if (getter.getCmpVersion(ejb) ==CmpVersion.CmpVersion_1_X) {
				return "Entity Bean Class CMP 1x.java";
			}
			return "Entity Bean Class CMP 2x.java";
		}

		final EjbFacet ejbFacet = getter.getFacet(ejb);
        // A missing facet counts as 3.0. Otherwise compareTo <= 0 means the facet version is 3.0
        // or higher.
        final boolean isEJB30 = ejbFacet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) <= 0;

        if (getter.isSession(ejb)) {
			final SessionType type = getter.getSessionType(ejb);
            // Session beans must have a session type set before a template can be chosen.
            assert type != null;
            switch (type) {
                case SINGLETON:
                    return "Session Bean Class Singleton.java";
                case STATEFUL:
                    return isEJB30 ? "Session Bean Class Stateful 3.java" : "Session Bean Class Stateful.java";
                case STATELESS:
                    return isEJB30 ? "Session Bean Class Stateless 3.java" : "Session Bean Class Stateless.java";
            }
		}

		// Reached by message-driven beans and by any session type not matched above.
		return isEJB30 ? "Message Driven Bean Class 3.java" : "Message Driven Bean Class.java";
	}

	@Nullable
	private static PsiClass getClass(final Module module, final String className) {
		// Both library and dependency classes count as existing, so names found there are not
		// offered for creation.
		return JavaPsiFacade.getInstance(module.getProject()).findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
	}

	/**
	 * Key under which DialogWrapper stores this dialog's size and position.
	 */
	protected String getDimensionServiceKey() {
		return "#com.intellij.j2ee.ejb.actions.CreateNewEjbDialog";
	}

	/**
	 * Copies the panel's fields into the data holder, which every later check reads.
	 */
	private void saveEjbInfo() {
		myClassesPropertiesPanel.saveEjbInfo();
	}

}
