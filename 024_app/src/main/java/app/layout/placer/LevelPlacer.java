package app.layout.placer;

import app.layout.DataProvider;

import java.util.ArrayList;
import java.util.List;

/** Places a tree's nodes by levels: it keeps the graph and the nodes and reaches of each level. */
class LevelPlacer {
	private final DataProvider graph;
	private final List<LevelLayout> levels = new ArrayList<LevelLayout>();

	LevelPlacer(final DataProvider graph) {
		this.graph = graph;
	}

	DataProvider getGraph() {
		return graph;
	}

	/** The placer's level at the depth, made when it is first asked for. */
	static LevelLayout getLevel(final LevelPlacer placer, final int depth) {
		while (placer.levels.size() <= depth) {
			placer.levels.add(new LevelLayout(placer.levels.size(), placer));
		}
		return placer.levels.get(depth);
	}
}
