/*
 * Stand-in for the host app's navigation to a web page (DeepLinkMHelper): starts an ACTION_VIEW
 * intent for the url.
 */
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkMHelper {
    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
