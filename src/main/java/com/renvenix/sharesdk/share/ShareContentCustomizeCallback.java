/*
 * Lets a caller change a platform's share parameters just before they are sent.
 */
package com.renvenix.sharesdk.share;

import cn.sharesdk.framework.Platform;

/**
 * Callback - customize the content
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
