/*
 * Sets up messages on the test server: another guest's interaction on comment c7 addressed to me,
 * and my follow of work "6". It then opens the message activity twice. The first opening lists one
 * interaction and two system messages, the first unread. The second opening shows that message
 * read, so opening the list marks messages read. It then opens a system message's details,
 * expecting one coloured span, and details built from JSON without a body, expecting empty text.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivityMessageDetailsBinding;
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.base.common.session.UserSession;
import app.comic.mvvm.ui.model.ShelfRepository;

import comic.server.ComicServer;
import comic.server.VipTabRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void messagesShowUnreadOnceThenReadAndOpenTheirDetails() {
        ComicServer.User me = server.server.guest("device-m");
        ComicServer.User other = server.server.guest("device-o");
        // Records an interaction from other to me on comment c7 with the reply "说得对". The row
        // later reads "回复 @" plus my username, then " ：说得对".
        VipTabRoutes.interact(me, other, 5, "c7", "说得对", "这一话太好看了", me.username);
        UserSession.INSTANCE.setToken(me.access_token);
        // Following work "6" as me is what adds the update notice to the system list.
        // blockingFirst waits for the call to finish before the screen opens.
        new ShelfRepository().followWork("6").blockingFirst();

        MessageActivityOEMMCLEWFN20240403 activity = server.open(MessageActivityOEMMCLEWFN20240403.class, null);
        // the welcome and the update of the followed comic; the interaction; then all are marked read
        Server.await(() -> activity.getInteractAdapter().getItemCount() == 1 && activity.getSystemAdapter().getItemCount() == 2);
        SystemMessage welcome = (SystemMessage) activity.getSystemAdapter().items.get(0);
        assertEquals(0, welcome.isRead());

        activity.getBinding().tvInteract.performClick();
        RecyclerView rv = activity.getBinding().rv;
        Server.await(() -> rv.getChildCount() == 1);
        TextView reply = rv.getChildAt(0).findViewById(R.id.tv_from_content);
        assertEquals("回复 @" + me.username + " ：说得对", reply.getText().toString());
        // Tapping the interaction row starts a screen that receives the comment id as the
        // "commentId" extra.
        rv.getChildAt(0).performClick();
        assertEquals("c7", shadowOf(activity).getNextStartedActivity().getStringExtra("commentId"));

        MessageActivityOEMMCLEWFN20240403 again = server.open(MessageActivityOEMMCLEWFN20240403.class, null);
        Server.await(() -> again.getSystemAdapter().getItemCount() == 2);
        assertEquals(1, ((SystemMessage) again.getSystemAdapter().items.get(0)).isRead());

        // a system message opens its details, its highlight in colour
        again.getBinding().tvSystem.performClick();
        Server.await(() -> again.getBinding().rv.getChildCount() > 1);
        // Row 1 of the system list is the followed comic's update notice, and its details are
        // opened from the started intent.
        again.getBinding().rv.getChildAt(1).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        MessageDetailsActivityOEMMCLEWFN20240403 details = server.open(MessageDetailsActivityOEMMCLEWFN20240403.class, next);
        TextView content = ((ActivityMessageDetailsBinding) details.getBinding()).tvContent;
        assertTrue(content.getText().toString().startsWith("你关注的《北境来信》已更新至第4话"));
        Spanned spanned = (Spanned) content.getText();
        // Exactly one ForegroundColorSpan over the whole text is the highlight.
        assertEquals(1, spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class).length);

        // a message without a body opens with an empty text
        MessageDetailsActivityOEMMCLEWFN20240403 empty = server.open(MessageDetailsActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("data", "{\"title\":\"通知\"}"));
        // The "data" JSON has a title but no content key.
        assertEquals("", ((ActivityMessageDetailsBinding) empty.getBinding()).tvContent.getText().toString());
    }
}
