// Stand-in for zxinglibrary's ZxingConfig: the scan settings passed to CaptureActivity
// (extra "zxingConfig").
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * No getters here, unlike the library's class.
 */
public class ZxingConfig implements Serializable {
    private boolean playBeep = true;
    private boolean shake = true;

    /** Beep when a code is read. */
    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    /** Vibrate when a code is read. */
    public void setShake(boolean shake) {
        this.shake = shake;
    }
}
