// Stand-in for the host platform: only what the parts call.
package b.i.a;

import b.i.L;
import java.net.URL;

/** A module that reads or writes a graph at a URL. */
public class a_2 extends L {
  private URL url;

  public byte b_4() {
    return 0;
  }

  public void a(URL url) {
    this.url = url;
  }

  public URL c_3() {
    return url;
  }

  public Object d_3() {
    return null;
  }
}
