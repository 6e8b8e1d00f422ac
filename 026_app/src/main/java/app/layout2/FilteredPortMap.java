package app.layout2;

import app.graph.PortMap;
import app.util.Filter;

/**
 * A view of a port map whose writes reach the map only for the edges the filter accepts; reads
 * go to the map.
 */
class FilteredPortMap extends PortMap {

	private final PortMap map;
	private final Filter filter;

	FilteredPortMap(PortMap map, Filter filter) {
		this.map = map;
		this.filter = filter;
	}

	public Object get(Object edge) {
		return map.get(edge);
	}

	public void set(Object edge, Object value) {
		if (filter.accept(edge)) {
			map.set(edge, value);
		}
	}
}
