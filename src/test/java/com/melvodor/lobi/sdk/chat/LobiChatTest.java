/*
 * Robolectric tests that drive LobiChat's public entry points and check the intents they start,
 * the fake server's groups and the stored preferences. Most entry points start RootActivity with a
 * path extra; viaRoot runs it and takes the intent it starts in turn. setUp clears the cached app
 * link and the listener, then creates the game activity.
 */
package com.melvodor.lobi.sdk.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.ProfileValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.activity.RootActivity;
import com.melvodor.lobi.sdk.chat.activity.ChatActivity;
import com.melvodor.lobi.sdk.chat.activity.community.CommunityActivity;
import com.melvodor.lobi.sdk.chat.activity.community.SearchCommunityActivity;
import com.melvodor.lobi.sdk.chat.activity.group.GroupListActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.prilevia.brave.AppActivity;
import jp.co.prilevia.brave.BraveFrontier;
import jp.co.prilevia.brave.LobiJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** LobiChat's screens, invitations and app links, and LobiChatModule's routing. */
@RunWith(RobolectricTestRunner.class)
public class LobiChatTest {

    private Activity game;
    /**
     * Links handed to the app link listener, in the order they arrive.
     */
    private final List<String> links = new ArrayList<>();

    @Before
    public void setUp() {
        TransactionDatastore.deleteValue("applinkDataCache");
        LobiChat.setAppLinkListener(null);
        // setup drives the game activity through create, start and resume.
        game = Robolectric.buildActivity(BraveFrontier.class).setup().get();
    }

    /** The newest started activity's intent, taken off the list. */
    static Intent next() {
        // Returns null once no started intent is left; showInvitation relies on this to prove only
        // one screen opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the started RootActivity; gives what it starts, of the given class. */
    static Intent viaRoot(Class<?> started) {
        // Running RootActivity on the intent it was started with makes it start the activity its
        // path routes to.
        Robolectric.buildActivity(RootActivity.class, next()).setup();
        final Intent intent = next();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static UserValue me() {
        return AccountDatastore.getCurrentUser();
    }

    @Test
    public void peekAndOpenById() {
        // Peeking does not join: after the chat screen runs, the user still has no groups. Opening
        // by ID joins, so g3 becomes the first group.
        LobiChat.peekChatWithGroupExternalId("g2");
        Robolectric.buildActivity(ChatActivity.class, viaRoot(ChatActivity.class)).setup();
        assertTrue(LobiServer.groupsOf(me()).isEmpty());
        LobiChat.openChatWithGroupID("g3");
        Robolectric.buildActivity(ChatActivity.class, viaRoot(ChatActivity.class)).setup();
        assertEquals("g3", LobiServer.groupsOf(me()).get(0).getAddress());
    }

    @Test
    public void openWithMessage() {
        LobiChat.openChatWithGroupExternalIdWithMessage("g1", "hello");
        // Before the terms of use are accepted, the call only starts a screen that carries the
        // chat path, group and message as pending extras.
        final Intent pending = next();
        assertEquals("/grouplist/chat", pending.getStringExtra("path"));
        assertEquals("g1", pending.getStringExtra("pending_group_ex_id"));
        assertEquals("hello", pending.getStringExtra("pending_message"));
        // Once the terms are accepted, the message is posted to g1 at once and the chat opens
        // directly. A null message still joins g2, which makes two groups.
        AccountDatastore.setValue("hasAcceptedTermsOfUse", "true");
        LobiChat.openChatWithGroupExternalIdWithMessage("g1", "hello");
        assertEquals("hello", LobiServer.group("g1").getMessages().optJSONObject(0).optString("text"));
        assertEquals("g1", next().getStringExtra(ChatActivity.EXTRA_GROUP_ID));
        LobiChat.openChatWithGroupExternalIdWithMessage("g2", null);
        assertEquals(2, LobiServer.groupsOf(me()).size());
        assertEquals("g2", next().getStringExtra(ChatActivity.EXTRA_GROUP_ID));
    }

    @Test
    public void friendList() {
        LobiChat.setFriendList(new String[] {"a", "b"});
        // Friend IDs are stored in the lobi_account preferences, joined by commas.
        assertEquals("a,b", game.getSharedPreferences("lobi_account", 0).getString("customFriendListExids", null));
    }

    @Test
    public void showInvitation() {
        assertTrue(LobiChat.showInvitation("http://lobi.co/invite/abc"));
        Intent intent = next();
        assertEquals("/invitation", intent.getStringExtra("path"));
        assertEquals("http://lobi.co/invite/abc", intent.getStringExtra("EXTRA_URL"));
        // The first invitation started exactly one screen.
        assertNull(next());
        // After sign-up, a valid invite starts both a root-path screen and the invitation screen.
        LobiJNI.signupWithBasename("Hero", "ex1", "iv");
        assertTrue(LobiChat.showInvitation("https://lobi.co/invite/x_1"));
        assertEquals("/invitation", next().getStringExtra("path"));
        assertEquals("/", next().getStringExtra("path"));
        // An empty code, an extra path segment or a non-http scheme is rejected, and the URL goes
        // to a plain ACTION_VIEW intent instead.
        for (String url : new String[] {"http://lobi.co/invite/", "http://lobi.co/invite/a/b", "ftp://lobi.co/invite/a"}) {
            assertFalse(LobiChat.showInvitation(url));
            intent = next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    void link(String uri) {
        Robolectric.buildActivity(RootActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    @Test
    public void appLinks() {
        final String app = "nakamapapp-" + LobiCore.sharedInstance().getClientId() + "://app/";
        // With no listener set, the decoded link starts AppActivity and is kept; the listener gets
        // it as soon as it is set.
        link(app + "a%20b");
        assertEquals(AppActivity.class.getName(), next().getComponent().getClassName());
        LobiChat.setAppLinkListener(links::add);
        assertEquals("[a b]", links.toString());
        link(app + "c");
        // A foreign scheme, the web host and the malformed escape in 100% are not delivered; only
        // c is added.
        link("nakamapapp-other://app/d");
        link(app.replace("app/", "web/") + "e");
        link(app + "100%");
        assertEquals("[a b, c]", links.toString());
        // Setting the listener again delivers nothing, so the cached link was used only once.
        LobiChat.setAppLinkListener(links::add);
        assertEquals("[a b, c]", links.toString());
    }

    @Test
    public void overrideRouting() {
        // Routing is overridden only when peek or join group extras are present; a plain or
        // path-only intent is left to the default router.
        assertFalse(LobiChatModule.overrideRouting(null, new Intent()));
        assertFalse(LobiChatModule.overrideRouting(null, new Intent().putExtra("path", "/grouplist")));
        assertTrue(LobiChatModule.overrideRouting(null, new Intent()
                .putExtra("target_peek_group_exid", "p").putExtra("target_join_group_exid", "j")));
        final Intent chat = next();
        // With both extras present, join wins: the chat opens for j, and not in peek mode.
        assertEquals("j", chat.getStringExtra(ChatActivity.EXTRA_GROUP_ID));
        assertFalse(chat.getBooleanExtra(ChatActivity.EXTRA_PEEK, false));
    }

    @Test
    public void registeredPathsAndProfile() {
        assertEquals("5.2.2", LobiChatModule.versionName());
        // Each registered path routes RootActivity to its screen, and the profile view opens a
        // dialog titled with the user's name.
        LobiChat.presentGroupList();
        viaRoot(GroupListActivity.class);
        RootActivity.startActivity("/community");
        viaRoot(CommunityActivity.class);
        RootActivity.startActivity("/community/search");
        viaRoot(SearchCommunityActivity.class);
        LobiChatModule.getProfileView(new ProfileValue(me()), null, game, false, null);
        assertEquals(me().getName(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
