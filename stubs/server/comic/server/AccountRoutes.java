// Stand-in server (see ComicServer): accounts — logins, tokens, the user's info.
package comic.server;

import java.util.UUID;

final class AccountRoutes {
    static void register(ComicServer s) {
        s.route("user/tours", r -> s.guest(r.param("ssid")));
        s.route("user/info", r -> r.user());
        s.route("user/token", r -> {
            ComicServer.User user = s.refreshTokens.get(r.param("refresh_token"));
            if (user == null) {
                throw new ComicServer.Fail(402, "登录已过期，请重新登录");
            }
            s.tokens.remove(user.access_token);
            user.access_token = UUID.randomUUID().toString();
            s.tokens.put(user.access_token, user);
            return user.access_token;
        });
    }
}
