/*
 * Robolectric tests of the comment list and comment details screens against the Server rule's
 * backend. signIn creates a guest and fills UserSession's token, id, user info and live data, so
 * posts carry that user's name; close resets them. The first test posts two comments, likes the
 * older one, and switches between the new and hot tabs to check the order. The second test creates
 * a comment through a helper, replies to it and then to that reply, and checks names, reply and
 * like counts, and how the list renders the replies.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.model.bean.comment.Comment;
import com.jalvator.comic.mvvm.model.bean.comment.CommentList;
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList;
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCommentAdapterBNELKNVKL20240403;
import com.melvitix.tools.bean.Bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.comic.mvvm.comment.model.CommentReplyHelper;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Rule
    public Server server = new Server();

    @Before
    public void signIn() {
        ActivityNavigator.activities.clear();
        ComicServer.User user = server.server.guest("comment-device");
        UserSession.INSTANCE.setToken(user.access_token);
        UserSession.uid = user.idnumber;
        UserInfo info = new UserInfo();
        info.setUsername(user.username);
        UserSession.userInfo = info;
        Bean<UserInfo> bean = new Bean<>();
        bean.setData(info);
        // The live data gets a Bean wrapping the same UserInfo. Screens that observe it then see
        // the signed-in user, not only code that reads the static field.
        UserSession.userLiveData.setValue(bean);
    }

    @After
    public void close() {
        UserSession.INSTANCE.setToken(null);
        UserSession.userInfo = null;
        // The live data is reset to an empty Bean rather than to null.
        UserSession.userLiveData.setValue(new Bean<>());
    }

    /**
     * Reads the private commentAdapter field by reflection; if the field is renamed,
     * getDeclaredField throws and the test fails.
     */
    static ComicDetailsCommentAdapterBNELKNVKL20240403 adapter(ComicCommentListActivityOEMMCLEWFN20240403 screen) throws Exception {
        Field f = ComicCommentListActivityOEMMCLEWFN20240403.class.getDeclaredField("commentAdapter");
        f.setAccessible(true);
        return (ComicDetailsCommentAdapterBNELKNVKL20240403) f.get(screen);
    }

    /**
     * Every item at i must be a CommentList, or the cast throws ClassCastException.
     */
    static Comment row(ComicDetailsCommentAdapterBNELKNVKL20240403 adapter, int i) {
        return ((CommentList) adapter.items.get(i)).getComment();
    }

    @Test
    public void postLikeAndSortComments() throws Exception {
        // Comic "2" starts with no comments, so the empty view llCommentNull is what shows first.
        ComicCommentListActivityOEMMCLEWFN20240403 list = server.open(ComicCommentListActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("comic", "{\"id\":\"2\",\"title\":\"山城夜话\"}"));
        ComicDetailsCommentAdapterBNELKNVKL20240403 adapter = adapter(list);
        Server.await(() -> list.getBinding().llCommentNull.getVisibility() == android.view.View.VISIBLE);
        // Each sent comment lands at row 0, so after the loop row 0 is 第二条 and row 1 is 第一条.
        for (String text : new String[]{"第一条", "第二条"}) {
            list.getBinding().etComment.setText(text);
            list.getBinding().tvSend.performClick();
            Server.await(() -> adapter.getItemCount() > 0 && row(adapter, 0).getContent().equals(text));
        }
        // the older comment gets a like; the hot tab (opened first) puts it on top
        RecyclerView rv = list.getBinding().rv;
        // The manual measure and layout create the holders that findViewHolderForAdapterPosition
        // needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 3000);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_like).performClick();
        Server.await(() -> row(adapter, 1).isLike() == 1);
        assertEquals(1, row(adapter, 1).getLikeCount());
        // The new tab puts the latest comment first. Switching back to hot then puts the liked
        // older comment on top, with its like count of 1 kept.
        list.getBinding().layoutNew.performClick();
        Server.await(() -> adapter.getItemCount() == 2);
        assertEquals("第二条", row(adapter, 0).getContent());
        list.getBinding().layoutHot.performClick();
        Server.await(() -> adapter.getItemCount() == 2);
        assertEquals("第一条", row(adapter, 0).getContent());
        assertEquals(1, row(adapter, 0).getLikeCount());
    }

    @Test
    public void replyToACommentAndToAReply() throws Exception {
        // Creates a comment on comic "3" directly through the helper. getData returns the new
        // comment's id, which is passed as "commentId".
        String comment = (String) new app.comic.mvvm.module.model.CommentReplyHelper().sendComment("3", null, "好看").blockingFirst().getData();
        ComicCommentDetailsActivity details = server.open(ComicCommentDetailsActivity.class, new Intent().putExtra("commentId", comment));
        Server.await(() -> details.getBinding().rv.getAdapter().getItemCount() == 2);
        details.getBinding().etComment.setText("同意");
        details.getBinding().tvSend.performClick();
        // The row count is already 2 before any reply, so the reply count label reaching "1" is
        // what shows the reply landed.
        Server.await(() -> details.getBinding().rv.getAdapter().getItemCount() == 2 && "1".equals(details.getBinding().tvReplyCount.getText().toString()));

        RecyclerView rv = details.getBinding().rv;
        // The count stays at two while row 1 changes to view type 1 once the reply is listed. That
        // row is then tapped as a reply.
        Server.await(() -> rv.getAdapter().getItemCount() == 2 && rv.getAdapter().getItemViewType(1) == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 3000);
        // Tapping a reply row makes the next post answer that reply, and the hint becomes "@" plus
        // its writer's name.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("@" + UserSession.userInfo.getUsername(), details.getBinding().etComment.getHint().toString());
        details.getBinding().etComment.setText("我也同意");
        details.getBinding().tvSend.performClick();
        Server.await(() -> "2".equals(details.getBinding().tvReplyCount.getText().toString()) && rv.getAdapter().getItemCount() == 3);
        // On the server, the second reply's toName equals the first reply's fromName.
        ReplyList replies = new CommentReplyHelper().getReplyList(comment, null, 1, 30).blockingFirst().getData();
        assertEquals(replies.getList().get(0).getFromName(), replies.getList().get(1).getToName());
        // as in the comment list: a reply to the comment shows its writer; "回复 @" names a reply's writer
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 3000);
        String me = UserSession.userInfo.getUsername();
        // A reply to the comment shows only its writer, while a reply to a reply reads "name 回复
        // @name" with spaces on both sides.
        assertEquals(me, ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(me + " 回复 @" + me, ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());

        details.getBinding().llLike.performClick();
        // Runs the posted like handler before waiting for the count label to read "1".
        shadowOf(Looper.getMainLooper()).idle();
        Server.await(() -> "1".equals(details.getBinding().tvLikeCount.getText().toString()));

        // the comment list shows both replies under the comment
        ComicCommentListActivityOEMMCLEWFN20240403 list = server.open(ComicCommentListActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("comic", "{\"id\":\"3\",\"title\":\"剑与茶\"}"));
        ComicDetailsCommentAdapterBNELKNVKL20240403 adapter = adapter(list);
        Server.await(() -> adapter.getItemCount() == 1);
        RecyclerView rows = list.getBinding().rv;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        // Each comment row holds a nested rv_reply list, which needs its own measure and layout
        // before its children exist. Each child is a TextView.
        RecyclerView replyRows = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_reply);
        replyRows.measure(0, 0);
        replyRows.layout(0, 0, 1080, 1000);
        assertEquals(me + "：同意", ((TextView) replyRows.getChildAt(0)).getText().toString());
        // The list writes replies differently from the details screen: a full-width colon follows
        // the name, and a reply to a reply puts no space before 回复 but one before the colon.
        assertEquals(me + "回复 @" + me + " ：我也同意", ((TextView) replyRows.getChildAt(1)).getText().toString());
    }
}
