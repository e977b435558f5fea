/*
 * A single callback method that hands a Fragment to its implementer.
 */
package quadatro.support;

import androidx.fragment.app.Fragment;

public interface IGIViewNotificationItemCallback {
    void onViewItemClick(Fragment fragment);
}
