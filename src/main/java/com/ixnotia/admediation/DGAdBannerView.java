/*
 * A RelativeLayout that holds a banner ad. Its size comes from one static size in dips, shared by
 * every instance and turned into pixels when layout params are built. setPosition places the view
 * with parent-alignment rules, and setFrame places it by explicit pixel margins; each replaces the
 * current layout params. A new static size reaches only params built after the change.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;

public class DGAdBannerView extends RelativeLayout {
    /**
     * Default size in dips. getBannerSize returns this same object, so changing its fields changes
     * the size for every later build.
     */
    static private Point sBannerSize = new Point(320, 50);

    static public Point getBannerSize() {return sBannerSize;}
    static public int   getBannerWidthInPixels() {
        // The cast to int truncates the converted pixel value rather than rounding it.
        return (int)DGAdDips.asFloatPixels(sBannerSize.x, DGAdUtils.getContext());
    }
    static public int   getBannerHeightInPixels() {
        return (int)DGAdDips.asFloatPixels(sBannerSize.y, DGAdUtils.getContext());
    }

    static public void setBannerSize(Point bannerSize) {
        if(bannerSize==null)
            return;

        // Keeps the caller's Point itself.
        sBannerSize = bannerSize;
    }

    /**
     * These two rules are applied by getBannerLayoutParams. They start as bottom and horizontally
     * centred.
     */
    private int mLayoutV = RelativeLayout.ALIGN_PARENT_BOTTOM;//or ALIGN_PARENT_TOP
    private int mLayoutH = RelativeLayout.CENTER_HORIZONTAL;//or CENTER_IN_PARENT, ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT

    public DGAdBannerView(Context context) {
        super(context);
        this.setLayoutParams(getBannerLayoutParams());
    }

    public void  setPosition(boolean bottom, DGAdAnchor anchor) {
        int layoutV = bottom? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP;
        // Any anchor other than Left or Center, null included, falls back to right alignment.
        int layoutH = RelativeLayout.ALIGN_PARENT_RIGHT;

        if(DGAdAnchor.Left == anchor) {
            layoutH = RelativeLayout.ALIGN_PARENT_LEFT;
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if(DGAdAnchor.Center == anchor) {
            layoutH = RelativeLayout.CENTER_IN_PARENT;
            this.setGravity(Gravity.CENTER);
        } else
            this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Gravity is always set, but params are rebuilt only when a rule changes. After setFrame,
        // a call with the stored rules keeps the frame params.
        if(mLayoutV != layoutV || mLayoutH != layoutH) {
            mLayoutV = layoutV;
            mLayoutH = layoutH;
            this.setLayoutParams(getBannerLayoutParams());
        }
    }

    public void  setFrame(float x, float y, float width, float height, boolean fromLeftBottom) {
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int)width, (int)height);
        lparams.leftMargin = (int)x;
        // Converts a bottom-up y, the frame's bottom edge, to a top margin. With a parent height
        // of 1920, y=100 and a height of 50, topMargin is 1770.
        if (fromLeftBottom) {
            lparams.topMargin = DGAdUtils.getAdParentSize().y - (int)y - (int)height;
        }else{
            lparams.topMargin = (int)y;
        }
        this.setLayoutParams(lparams);
    }

    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int w = getBannerWidthInPixels();
        int h = getBannerHeightInPixels();

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(w, h);
        lparams.addRule(mLayoutV);
        // The one-argument addRule above also stores TRUE, so both rules are applied the same way.
        lparams.addRule(mLayoutH, RelativeLayout.TRUE);

        return lparams;
    }
}
