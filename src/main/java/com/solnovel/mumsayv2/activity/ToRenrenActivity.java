package com.solnovel.mumsayv2.activity;

/**
 * 分享到人人网: the share screen of ToSinaWeiBoActivity.
 */
public class ToRenrenActivity extends ToSinaWeiBoActivity {
}
