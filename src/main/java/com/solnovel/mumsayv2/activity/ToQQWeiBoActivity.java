package com.solnovel.mumsayv2.activity;

/**
 * 分享到腾讯微博: the share screen of ToSinaWeiBoActivity.
 */
public class ToQQWeiBoActivity extends ToSinaWeiBoActivity {
}
