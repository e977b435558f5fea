/*
 * Settings screen where the user opts in or out of the ZDA messaging feature. populateViews reads
 * the saved opt-in flag, shows it as two mutually exclusive check boxes and loads the terms text
 * from a raw resource. Each click keeps the boxes opposite and passes the resulting choice to
 * setZosServiceState. That method starts or stops ZDAManager only when the choice changes, then
 * saves both the opt-in and acknowledged flags.
 */
package com.belravel.nfl.mobile.zos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ZosSettingsActivity extends YinzMenuActivity implements View.OnClickListener
{
	private boolean zosServiceEnabled;
	private CheckBox enabled, disabled;
	private TextView tosView;

	@Override
	protected void populateViews()
	{
        // Reads the same preferences file and key that setZosServiceState writes, so the screen
        // reopens with the last choice. The value is false if nothing has been saved.
        zosServiceEnabled = super.getSharedPreferences("Autoupdate manager preferences file name",
                Context.MODE_PRIVATE).getBoolean(ZDAManager.PREFERENCE_OPTED_IN, false);

        super.setContentView(R.layout.zos_settings_activity);

        this.enabled = (CheckBox) super.findViewById(R.id.zos_enabled_checkbox);
        this.disabled = (CheckBox) super.findViewById(R.id.zos_disabled_checkbox);

        enabled.setOnClickListener(this);
        disabled.setOnClickListener(this);

        // The two boxes act as a radio pair, and exactly one is checked at start.
        enabled.setChecked(zosServiceEnabled);
        disabled.setChecked(!zosServiceEnabled);

        tosView = (TextView) super.findViewById(R.id.tos_text);
        tosView.setText(loadTOS());
	}

	@Override
	protected void populateTitlebar()
	{
		super.titlebar.setCenterTitle("FAN CONNECT Settings");
	}

    private String loadTOS()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads the whole raw resource in 4096-byte chunks. new String then decodes the bytes
            // with the platform default charset.
            InputStream is = getResources().openRawResource(R.raw.zos_tos);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1)
            {
                baos.write(buffer, 0, bytesRead);
            }

            return new String(baos.toByteArray());

        }
        catch (IOException e)
        {
            DLog.e("Error reading policy", e);
            // Shown in place of the terms text when reading fails, so the view is never left
            // without text.
            return "Error loading policy.  Please visit fanapp.example to view the privacy policy";
        }
    }

    /**
     * Decodes the same resource as UTF-8 one character at a time, and returns null on failure
     * instead of a message.
     */
    private String readTOS()
    {
      StringBuffer contents = new StringBuffer();

      try
      {
         InputStream fIn = getResources().openRawResource(R.raw.zos_tos);
         InputStreamReader isr = new InputStreamReader(fIn, "UTF8");

         Reader in = new BufferedReader(isr);
     
         int ch;
         while ((ch = in.read()) > -1) 
         {
             contents.append((char) ch);
         }
     
         in.close();
     
         return contents.toString();
      }
      catch (IOException e)
      {
         e.printStackTrace();
     
         return null;
      }
    }

	@Override
	public void onClick(View v)
	{
		// The click has already toggled the clicked box, so its new state is the requested choice;
		// unchecking enabled therefore means off. The other box is forced to the opposite state.
		if (v.equals(enabled))
		{
			if (enabled.isChecked()) {
				disabled.setChecked(false);
				setZosServiceState(true);
			} else {
				disabled.setChecked(true);
				setZosServiceState(false);
			}

		}
		else if (v.equals(disabled))
		{
			if (disabled.isChecked()) {
				enabled.setChecked(false);
				setZosServiceState(false);
			} else {
				enabled.setChecked(true);
				setZosServiceState(true);
			}
		}
	}
	
	private void setZosServiceState(boolean enabled)
	{
		// ZDAManager is called only on a transition: going from on to off disables the service,
		// and going from off to on runs init.
		if (this.zosServiceEnabled)
		{
			if (!enabled) {
                ZDAManager.disableService(this);
            }
		}
		else
		{
			if (enabled) {
                ZDAManager.init(this);
            }
		}
		
		this.zosServiceEnabled = enabled;
		SharedPreferences settings = getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// ACK becomes true on any choice, recording that the user answered, while OPTED_IN stores
		// the choice itself. commit writes synchronously.
		editor.putBoolean(ZDAManager.PREFERENCE_ACK, true);
		editor.putBoolean(ZDAManager.PREFERENCE_OPTED_IN, enabled);
		editor.commit();
	}
}
