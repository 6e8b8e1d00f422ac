package com.intellij.j2ee.webSphere.configuration;

import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.oss.util.ConfigBase;
import com.intellij.openapi.diagnostic.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Liberty server's files, for the model's server (SERVER_NAME) under the home's servers folder: its server.xml, which a
 * {@link Processor} reads and, where it asks to, writes back, and the file where the running server leaves its local JMX
 * address.
 */
public class WebSphereLibertyConfigAccessor extends WebSphereLibertyFilesProvider {
  private static final Logger LOG = Logger.getInstance(WebSphereLibertyConfigAccessor.class);
  static final String JMX_ADDRESS_FILE = "logs/state/com.ibm.ws.jmx.local.address";

  private final WebSphereModel myServerModel;

  public WebSphereLibertyConfigAccessor(WebSphereModel serverModel) {
    super(serverModel);
    myServerModel = serverModel;
  }

  public WebSphereModel getServerModel() {
    return myServerModel;
  }

  public File getServerDir() {
    return new File(getServersDir(), myServerModel.SERVER_NAME);
  }

  public File getConfigFile() {
    return new File(getServerDir(), SERVER_CONFIG_FILE);
  }

  /** The stamp of server.xml (0 while it is missing): a change makes the cached readings read it again. */
  public long getStamp() {
    return getConfigFile().lastModified();
  }

  public File getJmxFile() {
    return new File(getServerDir(), JMX_ADDRESS_FILE);
  }

  /** Reads server.xml and hands its root element on; where {@link #doProcess} answers true, the changed tree is written back. */
  public abstract class Processor extends ConfigBase {
    protected abstract boolean doProcess(Element rootElement);

    /** The element's first child of that name, added where there is none. */
    protected static Element getOrCreateChild(Element parent, String name) {
      Element child = parent.getChild(name);
      if (child == null) {
        child = new Element(name);
        parent.addContent(child);
      }
      return child;
    }

    public void process() throws IOException, JDOMException {
      File file = getConfigFile();
      SAXBuilder builder = new SAXBuilder();
      builder.setValidation(false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document document = builder.build(file);
      if (doProcess(document.getRootElement())) {
        try (OutputStream output = new FileOutputStream(file)) {
          new XMLOutputter(Format.getPrettyFormat()).output(document, output);
        }
      }
    }

    /** As {@link #process()}; a file that is missing or cannot be read is logged and left alone. */
    public void silentProcess() {
      try {
        process();
      }
      catch (IOException | JDOMException e) {
        LOG.info("cannot process " + getConfigFile() + ": " + e);
      }
    }
  }
}
