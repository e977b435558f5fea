/*
 * Holds a small tile with an icon and a title, both tinted with the theme's colorPrimary when the
 * theme defines it.
 */
package quadatro.customViews;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

public class IGIMiniTileView extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView titleTextView;

    public IGIMiniTileView(View itemView) {
        super(itemView);

        this.imageView = itemView.findViewById(R.id.image_view);
        this.titleTextView = itemView.findViewById(R.id.text_view);

        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = itemView.getContext().getTheme();
        // Passing true follows attribute references to the final value, so typedValue.data holds
        // the colour. If the theme lacks the attribute, the layout's own colours stay. SRC_IN
        // keeps the icon's shape and replaces its colours with the tint.
        boolean resolved = theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);

        if (resolved) {
            int color = typedValue.data;
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            titleTextView.setTextColor(color);
        }
    }
}
