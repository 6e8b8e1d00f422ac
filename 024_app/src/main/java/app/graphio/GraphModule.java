package app.graphio;

import app.option.OptionHandler;
import app.table.Graph;
import app.table.GraphView;

/**
 * <p> Basis der Module, die einen Graph verarbeiten: ein Modul hat einen
 * Namen, seine Optionen und den Graph, auf dem es laeuft. </p>
 */
public abstract class GraphModule
{
	private final String moduleName;
	private final String prefix;
	private final String defaultSuffix;
	private Graph graph;
	private GraphView view;
	private OptionHandler options;
	private boolean flag = true;

	protected GraphModule(
		String name)
	{
		this(name, null, null);
	}

	protected GraphModule(
		String name,
		String prefix,
		String defaultSuffix)
	{
		this.moduleName = name;
		this.prefix = prefix;
		this.defaultSuffix = defaultSuffix;
	}

	public String getModuleName()
	{
		return this.moduleName;
	}

	/**
	 * Erzeugt die Optionen des Moduls; ein Modul ohne Optionen liefert null.
	 */
	protected OptionHandler createOptions()
	{
		return null;
	}

	/**
	 * Liefert die Optionen, beim ersten Aufruf erzeugt.
	 */
	public OptionHandler getOptions()
	{
		if(this.options == null)
			this.options = createOptions();
		return this.options;
	}

	protected void setFlag(final boolean _f)
	{
		this.flag = _f;
	}

	public Graph getGraph()
	{
		return this.graph;
	}

	/**
	 * Liefert die Ansicht, in der der Graph beim Start des Moduls gezeigt wurde.
	 */
	public GraphView getView()
	{
		return this.view;
	}

	/**
	 * Ob ein Fehler beim Lauf gemeldet wird: jeder wird gemeldet.
	 */
	protected boolean isReportable(final Throwable _t)
	{
		return true;
	}

	/**
	 * Laesst das Modul auf dem Graph laufen.
	 */
	public void start(final Graph _g)
	{
		this.graph = _g;
		this.view = _g.getCurrentView();
		writeGraph();
	}

	/**
	 * Die Arbeit des Moduls.
	 */
	protected abstract void writeGraph();
}
