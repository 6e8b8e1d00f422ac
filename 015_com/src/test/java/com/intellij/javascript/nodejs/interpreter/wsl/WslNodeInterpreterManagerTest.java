/*
 * Checks that the registered WSL node interpreter manager loads interpreters from a stored XML
 * element and writes them back. It also looks one up by its reference name and asks it for a
 * version through a callback. The test saves the manager's interpreters first and restores them in
 * `finally`, since the manager is shared by every test that loads the host.
 */
package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.openapi.util.Ref;
import com.intellij.util.text.SemVer;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class WslNodeInterpreterManagerTest {
  /**
   * The job: the registered manager reads the stored WSL interpreters (an entry without its path dropped), writes them
   * back, finds one by its reference name, and asks it for its version through wsl.exe (not here: no version, kept).
   */
  @Test
  void keepsTheStoredInterpretersAndTheirVersions() throws Exception {
    host.Launcher.load();
    WslNodeInterpreterManager manager = WslNodeInterpreterManager.getInstance();
    List<WslNodeInterpreter> old = manager.getInterpreters();
    try {
      Element state = new Element("wsl-interpreters");
      state.addContent(new Element("wsl-interpreter").setAttribute("distribution", "Ubuntu").setAttribute("path", "/usr/bin/node"));
      // This entry has a distribution but no path, so loading must drop it and leave only the
      // Ubuntu one.
      state.addContent(new Element("wsl-interpreter").setAttribute("distribution", "Debian"));
      manager.loadState(state);
      // The comparison with a new instance relies on interpreters being equal by distribution and
      // path.
      assertEquals(List.of(new WslNodeInterpreter("Ubuntu", "/usr/bin/node")), manager.getInterpreters());
      Element written = (Element)manager.getState().getChildren("wsl-interpreter").get(0);
      assertEquals("Ubuntu", written.getAttributeValue("distribution"));
      assertEquals("/usr/bin/node", written.getAttributeValue("path"));

      // Looking up by the stored interpreter's own reference name must give back an equal
      // interpreter, so the name round-trips.
      WslNodeInterpreter interpreter = manager.findByReferenceName(manager.getInterpreters().get(0).getReferenceName());
      assertEquals(manager.getInterpreters().get(0), interpreter);
      CompletableFuture<SemVer> version = new CompletableFuture<>();
      manager.fetchVersion(interpreter, version::complete);
      // The callback completes the future. Here the version comes back null, and the wait allows
      // up to 60 seconds for the call to finish.
      assertNull(version.get(60, TimeUnit.SECONDS));
      Ref<SemVer> cached = manager.getCachedVersion(new WslNodeInterpreter("Ubuntu", "/usr/bin/node"));
      // A non-null holder with a null value records that the lookup ran and found no version. A
      // null holder would mean it never ran. The key is a fresh equal instance, so the cache is
      // looked up by value.
      assertNotNull(cached);
      assertNull(cached.get());
    }
    finally {
      manager.setInterpreters(old);
    }
  }
}
