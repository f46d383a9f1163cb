/*
 * A single test checks how the feedback screen's FlowLayout wraps its 11 tags. The layout is
 * measured at an exact width of 120 px with unbounded height and then laid out. The loop walks the
 * children: it checks that each fits inside the right padding, that a tag on the same line sits
 * right after its predecessor, margins included, and that a new line starts only when the tag
 * would not fit. Finally the measured height must equal the lowest bottom plus padding.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privelio.aunt.member.view.FeedbackActivity;
import com.privelio.common.widget.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 25: the feedback screen's tags in the FlowLayout. */
public class FeedbackTest extends AppTestSupport {

    @Test
    public void tagsWrapOntoNewLinesOnlyWhenTheLineIsFull() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FlowLayout tags = activity.findViewById(R.id.fl_tag);
        assertEquals(11, tags.getChildCount());
        assertEquals("5口人", ((TextView) tags.getChildAt(1)).getText().toString());

        // 120 px is narrow enough for the tags to need at least three lines.
        int width = 120;
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, width, tags.getMeasuredHeight());

        // Every line is expected to begin at the x of the first tag, that is, the left padding
        // plus child 0's left margin.
        int lineStart = tags.getPaddingLeft() + margins(tags.getChildAt(0)).leftMargin;
        int lines = 1;
        int lastBottom = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            assertTrue("tag " + i + " fits", tag.getRight() + margins(tag).rightMargin <= width - tags.getPaddingRight());
            if (i == 0) {
                assertEquals(tags.getPaddingTop() + margins(tag).topMargin, tag.getTop());
            } else {
                View before = tags.getChildAt(i - 1);
                // A tag starts a line when it is back at lineStart and sits lower than the tag
                // before it.
                if (tag.getLeft() == lineStart && tag.getTop() > before.getTop()) {
                    lines++;
                    // it starts a line because it did not fit behind the tag before it
                    assertTrue(before.getRight() + margins(before).rightMargin + tag.getMeasuredWidth()
                            + margins(tag).leftMargin + margins(tag).rightMargin > width - tags.getPaddingRight());
                    assertTrue(tag.getTop() >= before.getBottom());
                } else {
                    assertEquals(before.getTop(), tag.getTop());
                    // On the same line, the next tag's left edge equals the previous right edge
                    // plus that tag's right margin plus this tag's left margin.
                    assertEquals(before.getRight() + margins(before).rightMargin + margins(tag).leftMargin, tag.getLeft());
                }
            }
            lastBottom = Math.max(lastBottom, tag.getBottom() + margins(tag).bottomMargin);
        }
        assertTrue("several lines: " + lines, lines >= 3);
        // The layout's height must be the lowest tag bottom (margin included) plus the bottom
        // padding, with no extra slack.
        assertEquals(lastBottom + tags.getPaddingBottom(), tags.getMeasuredHeight());
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
