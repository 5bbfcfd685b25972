package com.mibevik.expeditionphone;

public class MainActivity extends BaseActivity {
}
