/*
 * Finishes itself as soon as it is created, showing nothing and holding no state.
 */
package com.letv.epg.activity;

import android.app.Activity;
import android.os.Bundle;

public class CloseAll extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.finish();
    }
}
