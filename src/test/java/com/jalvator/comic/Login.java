package com.jalvator.comic;

import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.melvitix.tools.bean.Bean;

import app.base.common.session.UserSession;
import app.core.ui.util.GsonUtils;
import comic.server.ComicServer;

/** A guest of the stand-in server, logged in the way the app keeps its user. */
public final class Login {
    public static ComicServer.User guest(Server server) {
        ComicServer.User user = server.server.guest("device-" + System.nanoTime());
        publish(user);
        return user;
    }

    /** The user as the app holds it after a login or a refresh. */
    public static UserInfo publish(ComicServer.User user) {
        UserInfo info = GsonUtils.fromJson(GsonUtils.toJson(user), UserInfo.class);
        UserSession.INSTANCE.setToken(user.access_token);
        UserSession.uid = user.idnumber;
        UserSession.userInfo = info;
        Bean<UserInfo> bean = new Bean<>();
        bean.setCode(200);
        bean.setData(info);
        UserSession.userLiveData.setValue(bean);
        return info;
    }
}
