/*
 * Invoked by the draft board's club row when it is tapped and holds a non-null Team.
 */
package com.belravel.nfl.mobile.fanzone.draft.results;

import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;

/** Asked to open a club's draft analysis. */
public interface DraftAnalysisListener {
	void onDraftAnalysisRequested(Team team);
}
