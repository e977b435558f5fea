package com.belravel.nfl.mobile.fanzone.report;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/*
Provides a list of items for the user to pick from in the IssuePickActivity. Displays each
string as a label with its icon hidden.
 */
public class IssuePickListAdapter extends ArrayListAdapter<String>
{
	public IssuePickListAdapter(Context context, ArrayList<String> items)
	{
		super( context, items );
	}

	/**
	 * Reuses convertView when given. The icon is INVISIBLE rather than GONE so labels keep the
	 * layout's icon spacing.
	 */
	@Override
	protected View getView(View convertView, String item,int position)
	{
		if( convertView == null )
		{
			convertView = inflate.inflate( R.layout.issue_list_pick_list_item, null );
		}
		
		format.formatTextView( convertView, R.id.list_pick_list_item_label, item );
		format.setViewVisibility( convertView, R.id.list_pick_item_icon, View.INVISIBLE );
		
		return( convertView );
	}
}
