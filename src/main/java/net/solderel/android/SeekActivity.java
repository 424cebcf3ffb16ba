/*
 * Activity whose startup is entirely inherited from DYSupportActivity.
 */
package net.solderel.android;

import android.os.Bundle;

import com.game.dy.support.DYSupportActivity;

public class SeekActivity extends DYSupportActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if this super call is dropped.
        super.onCreate(savedInstanceState);
    }

}
