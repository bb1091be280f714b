/*
 * Robolectric tests of the group list screen, opened the same way the app opens it.
 * LobiChat.presentGroupList starts RootActivity, which starts GroupListActivity; open builds that
 * activity with extra test extras and idles the main looper. Helpers read the action bar title and
 * the names shown on the list page. tearDown destroys every opened screen so no receiver outlives
 * its test.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.components.CustomDialog;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.activity.RootActivity;
import com.melvodor.lobi.sdk.chat.LobiChat;
import com.melvodor.lobi.sdk.chat.R;

import jp.co.prilevia.brave.BraveFrontier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The group list screen (presentGroupList), opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    /** Screens opened by the test, destroyed after it so no receiver outlives it. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.buildActivity(BraveFrontier.class).setup();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    private static void idle() {
        // Runs work posted to the main thread, such as local broadcasts and deferred dialogs,
        // before the assertions check state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LobiChat → RootActivity → the activity PathRouter starts, with extras added. */
    private ActivityController<GroupListActivity> open(Intent extras) {
        final Application app = RuntimeEnvironment.getApplication();
        LobiChat.presentGroupList();
        Robolectric.buildActivity(RootActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        final ActivityController<GroupListActivity> c =
                Robolectric.buildActivity(GroupListActivity.class, intent.putExtras(extras)).setup();
        opened.add(c);
        idle();
        return c;
    }

    private static String title(GroupListActivity a) {
        // The title is the first child of the action bar's content view.
        return ((TextView) ((ViewGroup) a.mActionBar.getContent()).getChildAt(0)).getText().toString();
    }

    /** The names the group list page shows. */
    private static List<String> groups(GroupListActivity a) {
        // The pager's first page is the FrameLayout built by GroupListFragment, and its first
        // child is the ListView.
        final ListView list = (ListView) ((ViewGroup) a.mViewPager.getChildAt(0)).getChildAt(0);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void opensForCurrentUserAndSwitchesAccount() {
        final UserValue guest = AccountDatastore.getCurrentUser();
        // The guest is in Guild and Taro is in Raid, so the list shows which account is current.
        LobiServer.join(guest, "g1", "Guild");
        final UserValue taro = LobiServer.addUser("Taro", "t1", false, true);
        LobiServer.join(taro, "g2", "Raid");
        final GroupListActivity a = open(new Intent()).get();
        assertEquals(guest.getName(), title(a));
        assertEquals(Arrays.asList("Guild"), groups(a));

        ((ListView) a.mUserAccountPopupWindow.getContentView().findViewById(android.R.id.list))
                .performItemClick(null, 1, 1);
        // Clicking row 1 of the account popup picks Taro; idling delivers ON_ACCOUNT_CHANGE so the
        // title and list follow the new account.
        idle();
        assertEquals(taro.getUid(), AccountDatastore.getCurrentUser().getUid());
        assertEquals(taro.getApp().getName(), title(a));
        assertEquals(Arrays.asList("Raid"), groups(a));
        // The fragment's view is still the one the pager shows, so the page was reloaded in place.
        assertSame(a.mAdapter.getFragment(0).getView(), a.mViewPager.getChildAt(0));
    }

    @Test
    public void closeAndBackFinishAndAuthorizedGroupButtonOpensItsPage() {
        final GroupListActivity a = open(new Intent()).get();
        // The action bar's last child holds its buttons, and the last of those closes the screen.
        final ViewGroup buttons = (ViewGroup) a.mActionBar.getChildAt(a.mActionBar.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        idle();
        assertTrue(a.isFinishing());

        final GroupListActivity b = open(new Intent()).get();
        // The action bar's first child acts as back and also finishes the screen.
        b.mActionBar.getChildAt(0).performClick();
        assertTrue(b.isFinishing());
        // The authorized group button opens a web category page through a VIEW intent.
        b.findViewById(R.id.lobi_open_authorized_group_button).performClick();
        final Intent web = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://web.lobi.co/category/54584", web.getDataString());
    }

    @Test
    public void refreshBroadcastReloadsTheGroupList() {
        final GroupListActivity a = open(new Intent()).get();
        assertTrue(groups(a).isEmpty());
        LobiServer.join(AccountDatastore.getCurrentUser(), "g1", "Guild");
        // ACTION_REFRESH, delivered on idle, makes the registered page reload from the server and
        // pick up the new group.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(GroupListActivity.ACTION_REFRESH));
        idle();
        assertEquals(Arrays.asList("Guild"), groups(a));
    }

    @Test
    public void openNotificationOpensTheListOnce() {
        final ActivityController<GroupListActivity> c =
                open(new Intent().putExtra(GroupListActivity.EXTRA_OPEN_NOTIFICATION, true));
        // The notification flag shows a dialog when the screen opens; pausing and resuming must
        // not show a second one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.pause().resume();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tutorialHintsShowOnceForDefaultUser() {
        final UserValue guest = AccountDatastore.getCurrentUser();
        final Intent bind = new Intent().putExtra(GroupListActivity.EXTRA_AUTO_BIND_USER, guest);
        // When the current user differs from the bound one, the account change hint stays unshown.
        // Binding the same user marks it shown, with no dialog.
        AccountDatastore.setCurrentUser(LobiServer.addUser("Taro", "t1", false, true));
        open(bind);
        assertFalse(TutorialUtil.getIsShown("ACCOUNT_CHANGE_HINT_SHOWN"));
        AccountDatastore.setCurrentUser(guest);
        open(bind);
        assertTrue(TutorialUtil.getIsShown("ACCOUNT_CHANGE_HINT_SHOWN"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With JOINED_PUBLIC_GROUP marked, the next open shows a CustomDialog and records
        // TUTORIAL_GROUP_JOIN_SHOWN.
        TutorialUtil.setIsShown("JOINED_PUBLIC_GROUP");
        final ActivityController<GroupListActivity> c = open(new Intent());
        final Dialog popular = ShadowDialog.getLatestDialog();
        assertTrue(popular instanceof CustomDialog && popular.isShowing());
        assertTrue(TutorialUtil.getIsShown("TUTORIAL_GROUP_JOIN_SHOWN"));
        // While that dialog is showing, a resume adds no other dialog.
        c.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        popular.dismiss();
        idle();
        // Once it is dismissed, the next resume shows a tutorial hint.
        c.pause().resume();
        final Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof TutorialUtil.CommonTutorial.Tutorial);
        // Another resume while the hint is showing adds nothing.
        c.pause().resume();
        hint.dismiss();
        idle();
        // The hint chain is recorded only after its second hint is dismissed as well.
        assertFalse(TutorialUtil.getIsShown("INTRO_HINT_CHAIN_SHOWN"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(TutorialUtil.getIsShown("INTRO_HINT_CHAIN_SHOWN"));
        c.pause().resume();
        // Three dialogs in all: the first dialog and two hints. A resume after the chain shows
        // none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
