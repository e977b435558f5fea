package com.belravel.common.android.radio;

import android.view.View;

/**
 * The activity that hosts radio buttons and is informed when one of them starts or stops the radio.
 *
 */
public interface RadioButtonParent {
	
		//Set the id of the stream that is playing, or an empty string when the radio stops.
		public void setPlayingStreamId(String playing_id);
		
		//Called when a radio has been started by a button in this parent.
		public void onRadioStarted(View button);
		//Called when a radio has been stopped by a button in this parent.
		public void onRadioStopped(View button);
}
