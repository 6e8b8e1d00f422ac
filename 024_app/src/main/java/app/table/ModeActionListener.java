/*
 * On each event, hit-tests the owner's pending point, records the found edge or node into the
 * owner's state in one begin/add/commit sequence, then clears the point.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the pending hit to the owner's state depending on its mode. */
class ModeActionListener implements ActionListener {
	private final ModeHandler owner;

	ModeActionListener(ModeHandler owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e) {
		if (ModeHandler.pending(owner) != null) {
			// Kind 1 takes an edge hit, kind 2 a node hit; any other kind just discards the point.
			switch (ModeHandler.state(owner).kind) {
				case 1:
					updateEnd(owner.hitAt(ModeHandler.pending(owner).x, ModeHandler.pending(owner).y));
					break;
				case 2:
					updateStart(owner.hitAt(ModeHandler.pending(owner).x, ModeHandler.pending(owner).y));
					break;
				default:
					break;
			}
			ModeHandler.setPending(owner, null);
		}
	}

	private void updateStart(HitFinder spot) {
		// A miss leaves the state untouched, so no begin is ever issued without its commit.
		if (spot.hasNodes()) {
			ModeHandler.state(owner).beginNodes();
			ModeHandler.state(owner).addNode(spot.peekNode());
			ModeHandler.state(owner).commit();
		}
	}

	private void updateEnd(HitFinder spot) {
		if (spot.hasEdges()) {
			ModeHandler.state(owner).beginEdges();
			ModeHandler.state(owner).addEdge(spot.peekEdge());
			ModeHandler.state(owner).commit();
		}
	}
}
