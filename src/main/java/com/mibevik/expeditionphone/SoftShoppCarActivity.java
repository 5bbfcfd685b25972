package com.mibevik.expeditionphone;

import android.app.Activity;

/**
 * The shopping cart (issue "Orders"); the software details lead to it.
 */
public class SoftShoppCarActivity extends Activity {
}
