/*
 * Calls the static LobiJNI methods after a BraveFrontier activity is set up, then checks the
 * result code each reports to the engine and the account, group and unread state the Lobi server
 * objects then hold. Reports are read as game.* system properties; the game helper clears what it
 * reads, so each assertion sees only calls made since the previous read of that name. A result of
 * "1" marks success and "0" failure; the chat path is followed by building, in turn, each activity
 * the previous one starts.
 */
package jp.co.prilevia.brave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.activity.RootActivity;
import com.melvodor.lobi.sdk.chat.activity.ChatActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's Lobi calls (LobiJNI) and the movie-created receiver. */
@RunWith(RobolectricTestRunner.class)
public class LobiJNITest {

    @Before
    public void setUp() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
        // Launching the game activity sets up LobiCore, which the calls below rely on.
        Robolectric.buildActivity(BraveFrontier.class).setup();
    }

    /** The engine's last call of the method (cleared); null if none. */
    static String game(String method) {
        return System.clearProperty("game." + method);
    }

    /**
     * Reads and removes the next intent started anywhere in the application.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static UserValue me() {
        return AccountDatastore.getCurrentUser();
    }

    @Test
    public void accountCalls() throws Exception {
        LobiJNI.signupWithBasename("Hero", "ex1", "iv");
        assertEquals("1", game("lobiCallback"));
        LobiJNI.updateUserName("Bob");
        assertEquals("1", game("lobiCallback"));
        // The icon file has to exist; the errors test shows that a missing path reports 0.
        LobiJNI.updateUserIcon(File.createTempFile("icon", ".png").getPath());
        assertEquals("1", game("lobiCallback"));
    }

    @Test
    public void errors() {
        // No account has been signed up yet, so both calls fail; the 1-on-1 failure also fires the
        // separate error callback with no arguments.
        LobiJNI.updateUserName("Bob");
        assertEquals("0", game("lobiCallback"));
        LobiJNI.create1on1GroupWithUserExternalId("friend");
        assertEquals("0", game("lobiCallback"));
        assertEquals("", game("lobiChatCallbackForCreate1on1GroupError"));
        // A stale count of 5 must drop to 0, with the busy flag left false, when there is no user
        // to ask.
        LobiJNI.m_unreadGroupCount = 5;
        LobiJNI.updateUnreadGroupCount();
        assertEquals(0, LobiJNI.getUnreadGroupCount());
        assertFalse(LobiJNI.getUnreadGroupCountFlag());
        // An empty base name fails the signup; a valid signup follows, so the later failures come
        // from their empty or missing arguments rather than from a missing account.
        LobiJNI.signupWithBasename("", "ex1", "iv");
        assertEquals("0", game("lobiCallback"));
        LobiJNI.signupWithBasename("Hero", "ex1", "iv");
        LobiJNI.updateUserName("");
        assertEquals("0", game("lobiCallback"));
        LobiJNI.updateUserIcon("/no/icon.png");
        assertEquals("0", game("lobiCallback"));
        LobiJNI.joinGroupWithExternalId("", "Quest");
        assertEquals("0", game("lobiCallback"));
        LobiJNI.create1on1GroupWithUserExternalId("");
        assertEquals("0", game("lobiCallback"));
        assertEquals("", game("lobiChatCallbackForCreate1on1GroupError"));
    }

    @Test
    public void joinAndCreate1on1() {
        LobiJNI.signupWithBasename("Hero", "ex1", "iv");
        LobiJNI.joinGroupWithExternalId("g1", "Quest");
        assertEquals("1", game("lobiCallback"));
        // The joined group is stored under the given display name.
        assertEquals("Quest", LobiServer.groupsOf(me()).get(0).getName());
        LobiJNI.create1on1GroupWithUserExternalId("friend");
        assertEquals("1", game("lobiCallback"));
        assertNull(game("lobiChatCallbackForCreate1on1GroupError"));
        // The 1-on-1 group becomes the account's second group, next to Quest.
        assertEquals(2, LobiServer.groupsOf(me()).size());
    }

    @Test
    public void openChat() {
        // Starts RootActivity; building it with that intent starts ChatActivity, and setting that
        // one up leaves group g1 on the server under the name Quest.
        LobiJNI.openChatWithGroupExternalId("g1", "Quest");
        Robolectric.buildActivity(RootActivity.class, next()).setup();
        final Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertEquals("Quest", LobiServer.group("g1").getName());
    }

    @Test
    public void unreadGroupCount() {
        LobiJNI.signupWithBasename("Hero", "ex1", "iv");
        // A second user shares all three groups and posts in two of them, so two groups hold
        // messages unread by the signed-up user.
        final UserValue other = LobiServer.addUser("Other", "ex2", false, false);
        for (String g : new String[] {"g1", "g2", "g3"}) {
            LobiServer.join(me(), g, null);
            LobiServer.join(other, g, null);
        }
        LobiServer.post(other, "g1", "hi");
        LobiServer.post(other, "g2", "hi");
        // Sees whether the flag is set while the server is read.
        final boolean[] seen = {false};
        // getApplicationContext returns the wrapper itself, so the shared-preferences override
        // stays in use; each preferences read during the update records whether the busy flag was
        // up at that moment.
        LobiCore.setup(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                seen[0] |= LobiJNI.getUnreadGroupCountFlag();
                return super.getSharedPreferences(name, mode);
            }
        });
        LobiJNI.updateUnreadGroupCount();
        // The flag is raised while the server is read and lowered once the count is in.
        assertTrue(seen[0]);
        assertFalse(LobiJNI.getUnreadGroupCountFlag());
        assertEquals(2, LobiJNI.getUnreadGroupCount());
        LobiJNI.resetUnreadGroupCount();
        assertEquals(0, LobiJNI.getUnreadGroupCount());
    }

    @Test
    public void movieCreated() {
        // Delivered only after the main looper runs; the receiver then calls
        // lobiRecCallbackForPostMovie with no arguments.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.melvodor.lobi.sdk.rec.MOVIE_CREATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", game("lobiRecCallbackForPostMovie"));
    }
}
