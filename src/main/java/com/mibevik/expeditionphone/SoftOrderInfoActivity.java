package com.mibevik.expeditionphone;

import android.app.Activity;

/**
 * An order's details (issue "Orders"); the product's subclass extends it.
 */
public class SoftOrderInfoActivity extends Activity {
}
