/*
 * Models one file-based dependency as a Gradle diagram element, holding its project, id, display
 * name and a classpath string pre-rendered as HTML. The constructor does the only real work, and
 * the accessors return the stored values with a fixed folder icon. Equality and hashing ignore the
 * path.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.Objects;

import javax.swing.Icon;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GradleFileDependencyElement implements GradleElement {
    @NotNull
    private final Project myProject;
    @NotNull
    private final String myId;
    @NotNull
    private final String myName;
    @NotNull
    private final String myPath;

    /**
     * For example, on a platform whose separator is ':', the path "a.jar:b&c.jar" becomes
     * "a.jar<br/>b&amp;c.jar<br/>", so every entry, including the last, ends with a break.
     */
    public GradleFileDependencyElement(@NotNull Project project, @NotNull String id, @NotNull String name, @NotNull String path) {
        this.myProject = project;
        this.myId = id;
        this.myName = name;
        // one HTML-escaped line per classpath entry
        this.myPath = StringUtil.join(path.split(File.pathSeparator), (part) -> StringEscapeUtils.escapeHtml(part) + "<br/>", "");
    }

    @Override
    @NotNull
    public Project getProject() {
        return this.myProject;
    }

    @Override
    @NotNull
    public String getId() {
        return this.myId;
    }

    @Override
    @NotNull
    public String getHtmlDescription() {
        // The "<html>" wrapper lets Swing render the stored "<br/>" breaks as line breaks rather
        // than literal text.
        return "<html>" + this.myPath + "</html>";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return AllIcons.Vcs.Folders;
    }

    @Override
    @NotNull
    public String getName() {
        return this.myName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            GradleFileDependencyElement that = (GradleFileDependencyElement)o;
            // The path is left out here and in hashCode, so elements that differ only in path
            // compare equal.
            return this.myProject.equals(that.myProject) && this.myId.equals(that.myId) && this.myName.equals(that.myName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.myProject, this.myId, this.myName);
    }
}
