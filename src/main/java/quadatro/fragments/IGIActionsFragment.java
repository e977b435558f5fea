/*
 * Loads the signed-in user's account history and shows each entry's text as one row of a list that
 * supports pull to refresh. getActions starts the request on view creation and on each refresh,
 * fills the shared actions list from the JSON response, then loadActions binds a new adapter over
 * that list. Without a current user nothing is requested and the list stays as it was.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIActionsFragment extends IGIBaseFragment {

    private ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reused across refreshes; cleared at the start of every successful response before the new
     * entries are added.
     */
    ArrayList<String> actions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_actions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Account History";
        setActionBarTitle(title);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        listView = view.findViewById(R.id.list_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActions();
            }
        });
        getActions();
    }

    private void getActions(){
        if (IGIManager.getInstance().currentUser != null) {
            // The spinner is shown only when a request is really sent and is stopped as soon as
            // any response arrives, success or error.
            swipeRefreshLayout.setRefreshing(true);
            IGIManager.getInstance().getUserAccountHistory(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object object, Error error) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (error == null){
                        try {
                            // Clearing before parsing means a JSON error halfway through leaves
                            // only the entries read so far, and loadActions is then skipped, so
                            // the screen keeps showing the old adapter.
                            actions.clear();
                            JSONObject jsonObject = (JSONObject) object;
                            // Expects an object with an activity_history array whose elements each
                            // hold a string under content; a missing key raises JSONException,
                            // which is only printed.
                            JSONArray activityHistoryArray = jsonObject.getJSONArray("activity_history");
                            for (int i = 0; i < activityHistoryArray.length(); i++) {
                                JSONObject actionObject = activityHistoryArray.getJSONObject(i);
                                String action = actionObject.getString("content");
                                actions.add(action);
                            }
                            loadActions();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }

    private void loadActions(){
        // The response can arrive after the fragment has left its activity, and without a context
        // no adapter can be built, so the update is dropped.
        if (getContext() == null){
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.igi_action_list_item, actions);
        listView.setAdapter(adapter);
    }
}
