/*
 * Inflates the infohead layout into this FrameLayout and keeps references to its text fields and
 * two visibility groups, so callers can fill in address, notes, arrival and time-window text. The
 * view starts collapsed: the expanded group is hidden and the collapsed group shown. Switching
 * between the two is left to callers through the public group fields.
 */
package app.ui.infohead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import app.ui.FontCache;

import com.org.routemadeeasy.R;

public class InfoHeadView extends FrameLayout {

    public TextView addressLineTwo;
    public TextView notes;
    public TextView arrivalTime;
    public TextView timeWindow;
    public TextView completeText;

    public Group expandedGroup;
    public Group collapsedGroup;

    public InfoHeadView(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Called from the constructor. The lookups below only succeed after inflate attaches the
     * layout, since passing true makes this view the parent.
     */
    public void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.infohead, this, true);

        CardView infoCard = findViewById(R.id.info_card);
        TextView addressLineOne = findViewById(R.id.chathead_address_line_one);
        addressLineTwo = findViewById(R.id.chathead_address_line_two);
        notes = findViewById(R.id.chathead_notes);
        arrivalTime = findViewById(R.id.chathead_arrival_time);
        timeWindow = findViewById(R.id.chathead_time_window);

        CardView completeCard = findViewById(R.id.chathead_complete);
        completeText = findViewById(R.id.chathead_complete_text);


        // Set fonts for texts
        completeText.setTypeface(FontCache.loadTypeface(context, "Roboto-Medium"));
        addressLineTwo.setTypeface(FontCache.loadTypeface(context, "Roboto-Regular"));
        notes.setTypeface(FontCache.loadTypeface(context, "Roboto-Regular"));
        arrivalTime.setTypeface(FontCache.loadTypeface(context, "Roboto-Regular"));
        timeWindow.setTypeface(FontCache.loadTypeface(context, "Roboto-Regular"));


        expandedGroup = findViewById(R.id.expanded_group);
        collapsedGroup = findViewById(R.id.collapsed_group);

        // GONE rather than INVISIBLE, so the expanded views take no layout space until they are
        // shown.
        expandedGroup.setVisibility(View.GONE);
        collapsedGroup.setVisibility(View.VISIBLE);
    }
}
