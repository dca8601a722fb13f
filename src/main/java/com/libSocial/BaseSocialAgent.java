/*
 * Abstract social platform agent. Subclasses report their platform and implement login (plain or
 * by type), logout, share, invite, user info refresh (plain or by type) and opening the app, with
 * results going to a SocialResultCallback.
 */
package com.libSocial;

import java.util.HashMap;

import unnamed.SocialResultCallback;

public abstract class BaseSocialAgent {
    public abstract int getPlatform();

    public abstract void login(SocialResultCallback callback);

    public abstract void login(int type, SocialResultCallback callback);

    public abstract void logout();

    public abstract void share(HashMap params, SocialResultCallback callback);

    public abstract void invite(HashMap params, SocialResultCallback callback);

    public abstract void updateUserInfo(SocialResultCallback callback);

    public abstract void updateUserInfo(SocialResultCallback callback, int type);

    public abstract void openApplication();
}
