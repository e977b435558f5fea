/*
 * Shows a dialog with a title, an optional message and an optional two-choice control built from a
 * pair of checkboxes that act as one exclusive switch. The constructors only store the texts and
 * the visibility flag. onCreate inflates the layout, applies them and wires the checkboxes so that
 * clicking one checks it, unchecks the other and forwards the click to the listener set through
 * setOnClickListener. setSwitchLabels reads the checkboxes, so it must follow show().
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.igotitinc.igilibraryv2.R;

public class IGISwitchDialog extends Dialog {
    private TextView titleTextView, messageTextView;
    public Button okBtn, cancelBtn;
    public LinearLayout segmentedControl;
    /**
     * Defaults to visible; only the four-argument constructor can turn the control off.
     */
    private boolean showSegmentedControl = true;
    private CheckBox cbLeft, cbRight;
    String title, message;

    /**
     * performClick runs the listeners installed in onCreate, so choosing the starting side also
     * notifies any listener already set. Any index other than 0 selects the right side: 1 and -1
     * both pick cbRight.
     */
    public void setSwitchLabels(String labelLeft, String labelRight, int selectedIndex) {
        cbLeft.setText(labelLeft);
        cbRight.setText(labelRight);
        if(selectedIndex == 0){
            cbLeft.performClick();
        }
        else{
            cbRight.performClick();
        }

    }

    /**
     * Read at click time, so it may be set before or after the dialog is created.
     */
    private View.OnClickListener onClickListener;
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public IGISwitchDialog(@NonNull Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public IGISwitchDialog(@NonNull Context context, String title, String message, boolean showSegmentedControl) {
        this(context, title, message);
        this.showSegmentedControl = showSegmentedControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_i_g_i_switch_dialog);
        titleTextView = findViewById(R.id.title_text_view);
        messageTextView = findViewById(R.id.message_text_view);
        // An empty message hides the message view; a null message would throw here, so callers
        // pass at least an empty string.
        messageTextView.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
        segmentedControl = findViewById(R.id.segmented_control);
        segmentedControl.setVisibility(showSegmentedControl ? View.VISIBLE : View.GONE);
        cbLeft = findViewById(R.id.cbLeft);
        cbRight = findViewById(R.id.cbRight);
        // The tags let the outside listener tell the sides apart from the clicked view: 0 for
        // left, 1 for right.
        cbLeft.setTag(0);
        cbRight.setTag(1);
        cbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both boxes are set explicitly so that exactly one stays checked, even when the
                // already checked box is clicked again.
                cbLeft.setChecked(true);
                cbRight.setChecked(false);
                if (onClickListener != null){
                    onClickListener.onClick(view);
                }
            }
        });
        cbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbLeft.setChecked(false);
                cbRight.setChecked(true);
                if (onClickListener != null){
                    onClickListener.onClick(view);
                }
            }
        });
        okBtn = findViewById(R.id.ok_button);
        cancelBtn = findViewById(R.id.cancel_button);
        titleTextView.setText(title);
        messageTextView.setText(message);
        // Only cancel is wired here; okBtn is left public for the caller to wire.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
