/*
 * Only passes its two constructors on to MultiSampleVideo; every behaviour, including which
 * manager it uses, comes from that class and how it is set up.
 */
package com.selrivia.woaipinyin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of a sound beside a MultiSampleVideo: set to another position and tag, it has its own
 * manager, so the two don't stop each other.
 */
public class AudioSampleVideo extends MultiSampleVideo {

    public AudioSampleVideo(Context context) {
        super(context);
    }

    public AudioSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
