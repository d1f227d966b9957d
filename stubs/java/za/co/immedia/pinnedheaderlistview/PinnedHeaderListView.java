/*
 * Stand-in for the pinned-header list library's list view (no registry serves it): a ListView over
 * a SectionedBaseAdapter that keeps the header of the top section drawn at its top edge.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private View mHeader;
    private int mHeaderSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
        int section = sections.getSectionForPosition(getFirstVisiblePosition());
        mHeader = sections.getSectionHeaderView(section, section == mHeaderSection ? mHeader : null, this);
        mHeaderSection = section;
        mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
        mHeader.draw(canvas);
    }
}
