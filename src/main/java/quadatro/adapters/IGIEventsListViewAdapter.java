/*
 * Holds the caller's event list by reference and binds one row per element. Each row's three views
 * are cached in a ViewHolder, so binding avoids repeated lookups. Changes to the list appear only
 * after the caller notifies the adapter.
 */
package quadatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import quadatro.model.IGIEventObject;

/**
 * Rows of the Collections list: the event's picture, title and tag line.
 */
public class IGIEventsListViewAdapter extends RecyclerView.Adapter<IGIEventsListViewAdapter.ViewHolder> {
    private final ArrayList<IGIEventObject> events;

    public IGIEventsListViewAdapter(ArrayList<IGIEventObject> events) {
        this.events = events;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleTV;
        final TextView tagLineTV;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.event_image);
            titleTV = view.findViewById(R.id.event_title);
            tagLineTV = view.findViewById(R.id.event_tag_line);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows inflate without being attached, and the RecyclerView adds them itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.igi_event_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IGIEventObject event = events.get(position);
        holder.titleTV.setText(event.title);
        holder.tagLineTV.setText(event.tagLine);
        // Picasso loads only when the event has a photo with a non-empty large URL, and the image
        // arrives asynchronously in the row's view.
        if (event.photo != null && !event.photo.largeUrl.isEmpty()) {
            Picasso.get().load(event.photo.largeUrl).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
