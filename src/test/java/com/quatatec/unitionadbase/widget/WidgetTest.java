/*
 * Checks the SDK's ad widgets inside a resumed Activity under Robolectric. It covers
 * LeagueLogoLayout's look and popup, OperateActionView's drawing, AdBaseView's forwarding to an
 * AdCallbackListener and its hiding of a logo-sized image, and AllianceTemporaryView's window
 * callbacks. Views go into the activity's content frame so they are attached to a window.
 * Listeners write their names into the shared calls list so order and count can be asserted. setUp
 * calls Host.start before building the activity, and Host.await pumps the main looper while
 * waiting for popups to show or close.
 */
package com.quatatec.unitionadbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.unitionadbase.R;
import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.impl.SimpleWindowViewListener;
import com.quatatec.unitionadbase.utils.DeviceUtils;
import com.quatatec.unitionadbase.widget.corners.widget.MidasRadiusImageView;
import com.quatatec.unitionadbase.widget.listener.SelectPickPopListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Activity activity;
    private ViewGroup content;
    /**
     * JUnit makes a new instance for each test, so the list starts empty in each; only the
     * alliance test clears it between its cases.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start();
        // setup() takes the activity through create, start and resume, so views added to content
        // are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private PopupWindow clickForPopup(View view) throws InterruptedException {
        view.performClick();
        PopupWindow[] popup = new PopupWindow[1];
        // getLatestPopupWindow gives the most recently shown popup; also waiting for isShowing
        // keeps an earlier, dismissed popup from ending the wait before the new one appears.
        Host.await(() -> (popup[0] = shadowOf(activity.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        return popup[0];
    }

    @Test
    public void leagueLogoShowsLogoTextArrowAndOpensThePopup() throws Exception {
        // The look asserted below follows from color_mode 0: a white-mode arrow, a transparent
        // fill and a #30979797 stroke. a_text_size 10 is read as sp, as the text-size check shows.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.show_arrow, "true")
                .addAttribute(R.attr.color_mode, "0")
                .addAttribute(R.attr.a_text_size, "10")
                .build();
        LeagueLogoLayout logo = new LeagueLogoLayout(activity, attrs);
        logo.setSelectPickPopListener(new SelectPickPopListener() {
            @Override
            public void toClose() {
                calls.add("close");
            }

            @Override
            public void toChangeAnother() {
                calls.add("change");
            }
        });
        content.addView(logo);

        // With show_arrow the layout holds three children: round image, label and arrow image;
        // without it, two.
        assertEquals(3, logo.getChildCount());
        assertTrue(logo.getChildAt(0) instanceof MidasRadiusImageView);
        TextView text = (TextView) logo.getChildAt(1);
        assertEquals("广告", text.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
        assertEquals(R.mipmap.iv_midas_white_mode_down_arrow,
                shadowOf(((ImageView) logo.getChildAt(2)).getDrawable()).getCreatedFromResId());
        GradientDrawable background = (GradientDrawable) logo.getBackground();
        assertEquals(Color.TRANSPARENT, background.getColor().getDefaultColor());
        assertEquals(Color.parseColor("#30979797"), shadowOf(background).getStrokeColor());

        final PopupWindow popup = clickForPopup(logo);
        // Tapping the change item must both call toChangeAnother and dismiss the popup.
        popup.getContentView().findViewById(R.id.midas_change_another_tv).performClick();
        Host.await(() -> !popup.isShowing());
        assertEquals(Collections.singletonList("change"), calls);

        // The flag is set before the next click, and the popup opened after it still holds the
        // close item.
        logo.setPickOrientationTop(true);
        PopupWindow above = clickForPopup(logo);
        TextView close = above.getContentView().findViewById(R.id.midas_close_tv);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        Host.await(() -> !above.isShowing());
        assertEquals("close only dismisses", Collections.singletonList("change"), calls);
    }

    @Test
    public void blackModeAndNoArrowByDefault() {
        // No AttributeSet: the defaults give no arrow and a #80000000 fill, about half-opaque
        // black. There is also no click listener, so a tap opens no popup.
        LeagueLogoLayout logo = new LeagueLogoLayout(activity);
        assertEquals(2, logo.getChildCount());
        assertEquals(Color.parseColor("#80000000"), ((GradientDrawable) logo.getBackground()).getColor().getDefaultColor());
        assertFalse(logo.hasOnClickListeners());
    }

    @Test
    public void operateActionViewDrawsAChevronInAnOptionalCircle() {
        int size = 48;
        // Each pass draws the same 48 px square view, once with the circle and once without, after
        // measuring and laying it out at exactly that size.
        for (boolean circle : new boolean[]{true, false}) {
            OperateActionView view = new OperateActionView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.paint_color, "#FFFF0000")
                    .addAttribute(R.attr.is_show_circle, String.valueOf(circle))
                    .build());
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int right = size / 2 + view.dp2px(2f);
            // OR-ing in 0xff000000 sets alpha to full, so only the RGB must be pure red; the point
            // sits one pixel left of size/2 + dp2px(2) on the middle row.
            assertEquals("the chevron's tip", Color.RED, bitmap.getPixel(right - 1, size / 2) | 0xff000000);
            // Pixel (24, 0) is the middle of the top edge: any alpha there means the circle was
            // drawn.
            assertEquals("the circle's top", circle, Color.alpha(bitmap.getPixel(size / 2, 0)) > 0);
        }
    }

    @Test
    public void adBaseViewForwardsCallbacksAndHidesOnlyTheLogoImage() {
        // The layout only needs to contain midas_close_tv; finding it shows the layout was
        // inflated into the view.
        AdBaseView adView = new AdBaseView(activity, R.layout.midas_select_pick_pop_view);
        assertNotNull(adView.findViewById(R.id.midas_close_tv));
        List<View> clickViews = new ArrayList<>();
        // One-element array so the anonymous listener can keep the LayoutParams it was given.
        FrameLayout.LayoutParams[] logoParams = new FrameLayout.LayoutParams[1];
        adView.setAdCallbackListener(new AdCallbackListener() {
            @Override
            public void onClickView(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
                assertSame(clickViews, list);
                logoParams[0] = layoutParams;
                calls.add("click");
            }

            @Override
            public void onCloseAd() {
                calls.add("close");
            }

            @Override
            public void onChangeAnotherAd() {
                calls.add("change");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        });

        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        ImageView logo = new ImageView(activity);
        // Same 27 dp width, heights 20 and 9 dp: only the 27×9 view is expected to be hidden.
        root.addView(image, new FrameLayout.LayoutParams(DeviceUtils.dp2px(27), DeviceUtils.dp2px(20)));
        root.addView(logo, new FrameLayout.LayoutParams(DeviceUtils.dp2px(27), DeviceUtils.dp2px(9)));
        // Before setYlhRootView the click is still forwarded, but with null LayoutParams.
        adView.onClickView(root, clickViews);
        assertNull(logoParams[0]);
        adView.setYlhRootView(root);
        adView.addView(root);
        content.addView(adView);
        // Laid out by hand at 200×200 px instead of running the looper for a layout pass.
        adView.layout(0, 0, 200, 200);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, logo.getVisibility());

        // Now that the root is set, the forwarded LayoutParams carry the 27 dp width of the hidden
        // view.
        adView.onClickView(root, clickViews);
        assertEquals(DeviceUtils.dp2px(27), logoParams[0].width);
        adView.onCloseAd();
        adView.onChangeAnotherAd();
        adView.onResumeResource();
        adView.onDestroyResource();
        assertEquals(java.util.Arrays.asList("click", "click", "close", "change", "resume", "destroy"), calls);
    }

    @Test
    public void allianceViewFollowsTheWindowOutsideARecyclerView() {
        SimpleWindowViewListener listener = new SimpleWindowViewListener() {
            @Override
            public void onCreate() {
                calls.add("create");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        };
        FrameLayout oldParent = new FrameLayout(activity);
        View ad = new View(activity);
        oldParent.addView(ad);
        // The wrapper takes ad out of oldParent, so a view that already has a parent can be
        // wrapped.
        AllianceTemporaryView wrapper = new AllianceTemporaryView(activity, ad);
        assertSame(wrapper, ad.getParent());
        wrapper.setOnWindowListener(listener);
        content.addView(wrapper);
        // Attaching to and detaching from the content frame give onCreate and then onDestroy.
        content.removeView(wrapper);
        assertEquals(java.util.Arrays.asList("create", "destroy"), calls);

        calls.clear();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout row = new FrameLayout(activity);
        // The row is added straight to the RecyclerView, without an adapter, so the wrapper sits
        // under a RecyclerView when attached.
        list.addView(row);
        AllianceTemporaryView inList = new AllianceTemporaryView(activity, new View(activity));
        inList.setOnWindowListener(listener);
        row.addView(inList);
        content.addView(list);
        content.removeView(list);
        // Inside a RecyclerView only the attach is reported; removing the list gives no onDestroy.
        assertEquals(Collections.singletonList("create"), calls);

        // a window of its own, as a popup has: no content view above it
        calls.clear();
        FrameLayout popup = new FrameLayout(activity);
        AllianceTemporaryView inPopup = new AllianceTemporaryView(activity, new View(activity));
        inPopup.setOnWindowListener(listener);
        popup.addView(inPopup);
        activity.getWindowManager().addView(popup, new WindowManager.LayoutParams());
        // Running the main looper lets the new window's attach happen before it is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // removeViewImmediate detaches at once, so onDestroy is already in calls at the check.
        activity.getWindowManager().removeViewImmediate(popup);
        assertEquals(java.util.Arrays.asList("create", "destroy"), calls);
    }
}
