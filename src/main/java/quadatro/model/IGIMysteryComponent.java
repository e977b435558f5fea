/*
 * Reads a component's id, title and optional photo list from JSON. A missing id or title prints
 * the exception and leaves the photo list empty.
 */
package quadatro.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIMysteryComponent {

    public String ID;
    public String title;
    public ArrayList<IGIPhoto> photos = new ArrayList<>();

    public IGIMysteryComponent(JSONObject jsonObject){
        try {
            this.ID = jsonObject.getString("id");
            this.title = jsonObject.getString("title");

            if (jsonObject.has("photos") && !jsonObject.isNull("photos")) {
                JSONArray photosArray = jsonObject.getJSONArray("photos");
                for (int i = 0; i < photosArray.length(); i++) {
                    JSONObject photoJSONObj = (JSONObject) photosArray.get(i);
                    // Each entry must be a JSONObject whose "photo" object wraps another "photo"
                    // object; only the inner one is passed to IGIPhoto.
                    this.photos.add( new IGIPhoto(photoJSONObj.getJSONObject("photo").getJSONObject("photo")));

                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
