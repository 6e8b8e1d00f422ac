package app.layout;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer that provides an easy straight-forward way of writing nested blocks of named values
 * with an automatic controlled indent in the style of
 * <p>
 * graph<br>
 * [<br>
 * &nbsp;&nbsp;node<br>
 * &nbsp;&nbsp;[<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;id&nbsp;&nbsp;1<br>
 * &nbsp;&nbsp;]<br>
 * ]
 * <p>
 * By using this particular writer it is possible to keep track of depths of nodes in a graph or other recursive/ tree-like objects by simply making schematics like:
 * <p>
 * private void writeDepth(Node node, IndentWriter writer){<br>
 * writer.beginBlock("node");<br>
 * //write firstly the values of the node<br>
 * writer.writeInt("id", node.getId());<br>
 * writer.writeBoolean("closed", node.hasChild());<br>
 * <p>
 * //write the child objects<br>
 * for(Iterator it= node.getChilds(); it.hasNext(); )<br>
 * writeDepth((Node) it.next(), writer);<br>
 * <p>
 * //close the block<br>
 * writer.endBlock();<br>
 * }
 */
class IndentWriter {
  /**
   * Number of tabs written before each line. beginBlock adds one and endBlock removes one, so
   * every beginBlock needs a matching endBlock.
   */
  private int indent;
  private Writer out;
  private StringBuffer buffer;
  private String lineSeparator;
  /**
   * Creates a new writer.
   * The output writer is set and the indent-level set to 0.
   *
   * @param out the output writer, all data passed to this instance will be rendered
   *            down to the writer
   */
  public IndentWriter(Writer out) {
    // The buffer holds a run of tabs. writeIndent writes its first indent characters, so one
    // buffer serves every depth.
    buffer = new StringBuffer(100);
    // Starts with four tabs. It is doubled only when a deeper level is needed.
    buffer.append("\t\t\t\t");
    indent = 0;
    this.out = out;

    // Uses the platform line ending, so the output uses native line breaks.
    lineSeparator = System.getProperty("line.separator");
  }

  //writes out the tabs of the current indent level
  protected void writeIndent() throws IOException {
    /*
     * some optimization for the creation of large documents. Make sure the buffer has enough indention
     * to write out the line
     */
    boolean done = LayoutGraph.done;
    final int chg = indent;//current indent number
    //grow buffer if necessary
    try {
      // Doubles the tab run until it covers the indent. For indent 9 it grows 4 → 8 → 16 tabs. The
      // growth is kept for later calls.
      while (buffer.length() < chg) {
        buffer.append(buffer.toString());
        if (done) return;
      }
      //write the first chg tabs
      out.write(buffer.toString(), 0, chg);
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * Begins a new block
   *
   * @param name
   * @throws IOException
   */
  public void beginBlock(String name) throws IOException {
    // The name and the opening bracket are written at the outer level. The indent is raised only
    // afterwards, so the entries inside sit one tab deeper.
    writeIndent();
    out.write(name);
    out.write(lineSeparator);
    writeIndent();
    out.write("[" + lineSeparator);
    indent++;
  }

  /**
   * Writes a single entry with the given value
   *
   * @param name  the name of the entry
   * @param value the value to be written out as is
   * @throws IOException
   */
  protected void writeEntry(String name, String value) throws IOException {
    // Line layout is indent, name, tab, value, line ending. The value is written as is, so string
    // values must go through writeString to be quoted.
    writeIndent();
    out.write(name);
    out.write('\t');
    out.write(value);
    out.write(lineSeparator);
  }

  /**
   * Writes a double value
   */
  public void writeDouble(String name, double value) throws IOException {
    writeEntry(name, Double.toString(value));
  }

  /**
   * Writes an integer value
   *
   * @throws IOException
   */
  public void writeInt(String name, int value) throws IOException {
    writeEntry(name, Integer.toString(value));
  }

  /**
   * Writes a number.
   */
  public void writeNumber(String name, Number value) throws IOException {
    // A null value throws NullPointerException here. writeValue handles null separately.
    writeEntry(name, value.toString());
  }

  /**
   * Writes a boolean entry as 1 or 0
   *
   * @throws IOException
   */
  public void writeBoolean(String name, boolean value) throws IOException {
    writeEntry(name, value ? "1" : "0");
  }

  /**
   * Writes a string entry, the value is quoted and escaped automatically
   *
   * @throws IOException
   */
  public void writeString(String name, String value) throws IOException {
    writeEntry(name, escape(value));
  }

  /**
   * Writes an entry. Numbers are written as numbers, any other value by its {@link Object#toString()}
   * as an escaped string and null as the string "null". This method is handy to store many unknown types,
   * but its cleaner not to use it, if you really know the object to write out
   *
   * @throws IOException
   */
  public void writeValue(String name, Object value) throws IOException {
    // Checks types in a fixed order: Double, then Integer, then any other Number as a double (a
    // Long 3 is written as 3.0). Anything else is written as an escaped toString. Null is written
    // as the quoted string "null".
    boolean done = LayoutGraph.done;
    try {
      try {
        if (value != null) {
          try {
            if (value instanceof Double) {
              writeDouble(name, ((Double) value).doubleValue());
              if (!done) {
                return;
              }
            }

            if (value instanceof Integer) {
              writeInt(name, ((Integer) value).intValue());
              if (!done) {
                return;
              }
            }

            if (value instanceof Number) {
              writeDouble(name, ((Number) value).doubleValue());
              if (!done) {
                return;
              }
            }

            writeString(name, value.toString());
            if (!done) {
              return;
            }
          } catch (IOException e) {
            throw e;
          }
        }

        writeString(name, "null");
      } catch (IOException e) {
        throw e;
      }
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * Encloses the string in double quotes. Characters above 0xFF are written as hexadecimal
   * character references (&amp;#x...;), '&amp;' and '"' as entity references.
   */
  protected String escape(String s) {
    boolean done = LayoutGraph.done;
    int escapeNeeded = 0;
    char c = 0;
    for (int i = 0; i < s.length(); i++) {
      c = s.charAt(i);
      if (done) {
        break;
      }

      // A char above 255, a newline, '&' or '"' selects the escaping path. Any other string is
      // only wrapped in quotes.
      if (c > 255 || c == 10 || c == '&' || c == '\"') {
        escapeNeeded = 1;
        if (!done) {
          break;
        }
      }
    }

    if (!done) {
      // c is reused as the result flag: 0 means no escaping is needed.
      c = (char) escapeNeeded;
    }
    if (c == 0)
      return '\"' + s + '\"';
    else {
      StringBuffer result = new StringBuffer(s.length() + 5);
      result.append('\"');

      for (int i = 0; i < s.length(); i++) {
        c = s.charAt(i);
        if (done) return result.toString();
        if (c > 255) {
          result.append("&#x");
          result.append(Integer.toHexString(c));
          result.append(';');
          if (!done) continue;
        }

        switch (c) {
          case '\"':
            result.append("&quot;");
            if (!done) break;
          case '&':
            result.append("&amp;");
            if (!done) break;
          default:
            result.append(c);
        }
      }

      result.append('\"');
      return result.toString();
    }
  }

  /**
   * Ends the current block
   *
   * @throws IOException
   */
  public void endBlock() throws IOException {
    // Decrements first, so the closing bracket lines up with the bracket written by the matching
    // beginBlock.
    indent--;
    writeIndent();
    out.write("]" + lineSeparator);
  }
}
