package com.veltevio.sdk.view;

import android.view.View;

/**
 * What CommonDialog shows: the text, one or two buttons and what they do.
 */
public class CommonDialogData {
    public boolean isSingleBtn;
    public String positiveBtnString;
    public String negativeBtnString;
    public String content;
    public View.OnClickListener positiveBtnListener;
    public View.OnClickListener negativeBtnListener;
    /**
     * Whether the user may close the dialog without a button, with the back key.
     */
    public boolean isCanFinish = true;
}
