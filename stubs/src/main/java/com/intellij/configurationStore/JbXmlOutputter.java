// Stand-in for the host platform: only what the parts call.
package com.intellij.configurationStore;

import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.Writer;

public class JbXmlOutputter {
  public static void collapseMacrosAndWrite(Element element, Project project, Writer writer) throws IOException {
    new XMLOutputter(Format.getPrettyFormat()).output(element, writer);
  }
}
