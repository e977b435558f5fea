/*
 * Each constructor picks the Type and fills only its fields: pick for PICKED, or team and listener
 * for TEAM. The other fields stay null, and readers must check type before touching them.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.list;

import com.belravel.nfl.mobile.fanzone.draft.results.DraftAnalysisListener;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;

/** A row of the draft board: a pick, or the club row that opens the club's analysis. */
public class DraftResultsRow {
	/**
	 * The order of constants matters, because the adapter uses ordinals as view types.
	 */
	public enum Type { PICKED, TEAM }

	public Type type;
	public Pick pick;
	public Team team;
	public DraftAnalysisListener listener;

	public DraftResultsRow(Pick pick) {
		type = Type.PICKED;
		this.pick = pick;
	}

	public DraftResultsRow(Team team, DraftAnalysisListener listener) {
		type = Type.TEAM;
		this.team = team;
		this.listener = listener;
	}
}
