package comic.server;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Test-only: a user with every daily task done, and a count of the finish requests after that. */
public final class Tasks {
    public static AtomicInteger allDone(ComicServer s, ComicServer.User user) {
        MyRoutes.Mine m = MyRoutes.mine(s.mine, user);
        for (String[] task : MyRoutes.NORMAL) {
            MyRoutes.done(m, task[0]);
        }
        AtomicInteger finishes = new AtomicInteger();
        // all done: finishing one again changes nothing, as on the server
        s.route("task/finish", r -> {
            finishes.incrementAndGet();
            return Map.of("taskId", r.param("task_id"));
        });
        return finishes;
    }
}
