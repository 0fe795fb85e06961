/*
 * Collects scanned codes in memory, ignoring empty codes and any that arrive before the time set
 * by restartPreviewAfterDelay.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;

/**
 * 扫码的 Fragment 形式（批量扫码）：记下扫到的码；restartPreviewAfterDelay 之后的这段时间内不再收码，
 * 免得同一个码连着记多次。
 */
public class CaptureFragment extends Fragment {

    private final ArrayList<String> mCodeList = new ArrayList<String>();
    private long mResumeTime;

    public void setCodeList(String code) {
        // mResumeTime starts at 0, so codes are accepted until a delay is set; for example, a
        // delay of 1500 at uptime 10000 drops codes until 11500.
        if (StringUtil.isEmpty(code) || SystemClock.uptimeMillis() < mResumeTime) {
            return;
        }
        // A code that repeats after the window is added again.
        mCodeList.add(code);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        mResumeTime = SystemClock.uptimeMillis() + delayMS;
    }

}
