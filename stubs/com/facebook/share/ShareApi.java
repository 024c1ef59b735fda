// Stand-in for Facebook sharing: no account can sign in here, so nothing is shared.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    public static void share(SharePhotoContent content, FacebookCallback<?> callback) {
        if (callback != null) {
            callback.onError(new FacebookException("not signed in"));
        }
    }
}
