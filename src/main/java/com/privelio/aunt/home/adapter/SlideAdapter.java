/*
 * Pager adapter that shows each SlideInfo as a stretched image loaded by Picasso. In mode 2, when
 * there is more than one slide, it reports a large page count so the user can keep swiping past
 * the last slide. Each page is mapped back to a slide by modulo, and a tap opens DoTaskActivity
 * with the slide's jump URL.
 */
package com.privelio.aunt.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privelio.aunt.home.bean.SlideInfo;
import com.privelio.aunt.home.view.DoTaskActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlideAdapter extends PagerAdapter {

    private Context context;
    private List<SlideInfo> slides;
    private int mode;

    public SlideAdapter(Context context, List<SlideInfo> slides, int mode) {
        this.context = context;
        this.slides = slides;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (mode == 2) {
            // a large count lets the pager loop through the slides
            return slides.size() > 1 ? 4000 : slides.size();
        } else {
            return slides.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 slides, page 7 shows slide 7 % 3 = 1. An empty list reports zero pages in every
        // mode, so this modulo never divides by zero.
        final SlideInfo slide = slides.get(position%slides.size());
        final ImageView ivSlide = new ImageView(context);
        ivSlide.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(slide.getPicUrl()).into(ivSlide);
        ivSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2) {
                    Intent intent = new Intent(context, DoTaskActivity.class);
                    intent.putExtra("url", slide.getJumpUrl() + "?device=Android");
                    context.startActivity(intent);
                } else if (mode == 3) {
                }
            }
        });
        container.addView(ivSlide);
        return ivSlide;
    }
}
