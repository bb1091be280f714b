/*
 * Shows the current account's group list in a view pager, with an action bar carrying notification
 * and close buttons and a popup for switching between user accounts. onCreate builds the action
 * bar and popup, then wires the pager, then fills it, and that order matters because the pager
 * fill needs both the adapter and the notification button. A broadcast receiver is registered for
 * account-change and refresh actions and unregistered in onDestroy. onAccountChange replays most
 * of that setup against the newly current user. Each onResume reloads account data, fetches
 * notifications and decides which tutorial dialog or hint chain to show. Child fragments report
 * their tags through registerListener so that refresh() can reach every live list.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvodor.lobi.libnakamap.PathRoutedActivity;
import com.melvodor.lobi.libnakamap.cache.CacheManager;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.components.AdComponent;
import com.melvodor.lobi.libnakamap.components.CustomDialog;
import com.melvodor.lobi.libnakamap.components.CustomProgressDialog;
import com.melvodor.lobi.libnakamap.components.InterceptableViewPager;
import com.melvodor.lobi.libnakamap.components.ListPopupWindow;
import com.melvodor.lobi.libnakamap.components.ListRow;
import com.melvodor.lobi.libnakamap.components.PathRouterEventReceiver;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.utils.AdManager;
import com.melvodor.lobi.libnakamap.utils.BFUtil;
import com.melvodor.lobi.libnakamap.utils.DebugAssert;
import com.melvodor.lobi.libnakamap.utils.Log;
import com.melvodor.lobi.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.lobi.libnakamap.utils.NotificationUtil;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil.CommonTutorial.Tutorial;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil.TutorialAccountSwitch;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil.TutorialPrivateGroup;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.activity.group.sdk.UserAccountAdapter;
import com.melvodor.lobi.sdk.chat.R;
import com.melvodor.lobi.sdk.service.chat.GroupEventManager;
import com.melvodor.lobi.sdk.utils.SDKBridge;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends PathRoutedActivity {

    public static final String PATH_GROUP_LIST = "/grouplist";

    /**
     * Page indexes passed to mViewPager.setCurrentItem by the page-switching methods below.
     */
    public static final int PAGE_PRIVATE_GROUP = 0;
    public static final int PAGE_PUBLIC_GROUP = 1;
    protected static final String TAG = "[groups]";

    private static final String[] PAGE_NAME = new String[] {
            "private_group", "public_group"};
    /**
     * Added to the filter in onCreate alongside the account-change action, so local broadcasts
     * with this action reach mBroadcastReceiver.
     */
    public static final String ACTION_REFRESH =
            "com.melvodor.lobi.libnakamap.activity.group.REFRESH";

    public static final String EXTRA_OPEN_PRIVATE_TAB = "open_private_tab";
    /**
     * When true in the launching intent, onCreate forces mShouldLoadFromNetwork on even for a
     * default user.
     */
    public static final String EXTRA_AFTER_SIGNUP = "after_signup";
    /**
     * Read once in onCreate into mOpenNotification, which makes the first notification fetch also
     * open the notification list.
     */
    public static final String EXTRA_OPEN_NOTIFICATION = "open_notification";
    public static final String ON_ACCEPT_TERMS_OF_USE = "onAcceptTermsOfUse";

    ActionBar mActionBar;
    ActionBar.SelectAccountContent mActionBarcontent;
    ActionBar.TextButton mNotificationActionBarButton;
    /**
     * One-shot flag, cleared the first time getNotificationsFromServer runs, so later resumes
     * fetch notifications without reopening the list.
     */
    private boolean mOpenNotification;
    ListPopupWindow mUserAccountPopupWindow;
    /**
     * Guards against stacking dialogs: each flag is set when its dialog or hint chain is shown and
     * cleared by a dismiss listener, and startIntroductionHintChain refuses to start while either
     * is set.
     */
    boolean mHintChainShowing, mPopularGroupDialogShowing;

    /**
     * Updated from the pager's onPageSelected callback to the index the user last moved to.
     */
    int mPage;
    GroupPagerAdapter mAdapter;
    InterceptableViewPager mViewPager;

    UserValue mUser;
    Context mContext;

    /**
     * Read by fragments through shouldLoadFromNetwork(); recomputed in onCreate and forced back to
     * true on every account change.
     */
    private boolean mShouldLoadFromNetwork = true;

    /**
     * Default user goes to the private group page, any other user to the public group page.
     */
    protected void changeGroupList() {
        if (AccountDatastore.getCurrentUser().isDefault()) {
            mViewPager.setCurrentItem(PAGE_PRIVATE_GROUP);
        } else {
            mViewPager.setCurrentItem(PAGE_PUBLIC_GROUP);
        }
    }

    /**
     * 新しい公開グループに参加したユーザーにツールチップヒントを表示するか判定して表示します。
     */
    public void checkShowHintAndTutorial() {
        // 招待制グループ生成、ヒントの表示チェック 公開グループに参加していれば表示
        if (TutorialUtil.getIsShownForNewUser("JOINED_PUBLIC_GROUP")) {
            // 新しい公開グループに参加しているユーザーかつ「人気の公開グループに参加」がまだ表示されていない
            if (!TutorialUtil.getIsShownForNewUser("TUTORIAL_GROUP_JOIN_SHOWN")) {
                // The popular-group dialog wins over the hint chain; because
                // showPopularGroupJoined records its flag as soon as it shows, the next call here,
                // for example on the next resume, falls through to the hint chain instead.
                showPopularGroupJoined();

            } else if (!TutorialUtil.getIsShown("INTRO_HINT_CHAIN_SHOWN")) {
                // 新しい公開グループに参加しているユーザーかつ「はじめかたべんり案内」がまだ表示されていない
                startIntroductionHintChain();
            }
        }
    }

    /**
     * Fetches notifications into the action bar on every call; only when mOpenNotification is set
     * does it also ask, by local broadcast, for the notification list to open next to the button.
     */
    private void getNotificationsFromServer() {
        NotificationUtil.getNotifications(mContext, mActionBar);
        if (mOpenNotification) {
            mOpenNotification = false;
            Log.i(TAG, "open notification");
            // Posting to the button runs the lookup from the UI thread's queue after the current
            // work, by which time the button has been laid out and has a real window position.
            mNotificationActionBarButton.post(new Runnable() {

                @Override
                public void run() {
                    // Filled by getLocationInWindow with the button's x and y in window
                    // coordinates, which travel in the broadcast as the anchor for the list
                    // window.
                    final int[] location = new int[2];
                    mNotificationActionBarButton.getLocationInWindow(location);
                    Intent intent = new Intent(NakamapBroadcastManager.ACTION_SHOW_NOTIFICATION_LIST_WINDOW);
                    intent.putExtra(NakamapBroadcastManager.EXTRA_SHOW_NOTIFICATION_BUTTON_LOCATION, location);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Replaces the adapter's contents with one new GroupListFragment; needs mAdapter from
     * initViewPager and mNotificationActionBarButton from setActionBarNotice to be set already, or
     * it fails with a NullPointerException.
     */
    private void initGroupPager() {
        mNotificationActionBarButton.hideTopImage();
        List<BasicGroupListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new GroupListFragment());

        mAdapter.setFragments(fragmentList);
    }

    /**
     * Finds the pager, installs a listener that only records the selected page in mPage, and
     * creates the adapter that initGroupPager later fills.
     */
    private void initViewPager() {
        mViewPager = (InterceptableViewPager) findViewById(R.id.lobi_sample_view_pager);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPage = position;
            }

        });
        mAdapter = new GroupPagerAdapter(getSupportFragmentManager());

        mViewPager.setCurrentItem(PAGE_PUBLIC_GROUP);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Forces the private page; in onCreate and onAccountChange it runs after changeGroupList, so
     * it overrides whatever page that chose.
     */
    private void selectInitialPage() {
        mViewPager.setCurrentItem(PAGE_PRIVATE_GROUP);
    }

    /**
     * Removing every button first keeps repeated calls from stacking duplicates; the notice
     * buttons are added before the menu content is adjusted.
     */
    private void setActionBar() {
        DebugAssert.assertNotNull(mActionBar);
        mActionBar.removeAllActionBarButton();
        setActionBarNotice();
        setActionBarMenu();
    }

    /**
     * メニューボタンの設定
     */
    private void setActionBarMenu() {
        DebugAssert.assertNotNull(mActionBar);
        ActionBar.SelectAccountContent actionBarContent = (ActionBar.SelectAccountContent) mActionBar.getContent();
        // INVISIBLE rather than GONE, so the account label and menu button are hidden but still
        // take up their space in the bar layout.
        actionBarContent.findViewById(R.id.lobi_action_bar_account).setVisibility(View.INVISIBLE);

        // メニューボタン
        actionBarContent.findViewById(R.id.lobi_action_bar_menu_button).setVisibility(View.INVISIBLE);
        actionBarContent.setNewMarkForMenuActionButton();

    }

    /**
     * 通知ボタンの設定
     */
    private void setActionBarNotice() {
        DebugAssert.assertNotNull(mActionBar);
        // 通知
        mNotificationActionBarButton = NotificationUtil.setupActionBarNotifications(mContext, mActionBar);
        ActionBar.Button closeActionBarButton = new ActionBar.Button(mContext);
        closeActionBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The close button does not finish this activity itself; it sends a local
                // broadcast and leaves closing to whichever receiver listens for that action.
                Intent intent = new Intent(NakamapBroadcastManager.ACTION_ON_CLOSE_BUTTON_CLICK);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        closeActionBarButton.setIconImage(R.drawable.lobi_action_bar_close_selector);
        mActionBar.addActionBarButtonWithSeparator(closeActionBarButton);
    }

    /**
     * Refreshes mUser from the datastore and sets the bar title: a default user shows their own
     * name, any other user shows the name of their app.
     */
    private void setUserData() {
        mUser = AccountDatastore.getCurrentUser();
        DebugAssert.assertNotNull(mActionBarcontent);
        if (mUser.isDefault()) {
            mActionBarcontent.setText(mUser.getName());
        } else {
            mActionBarcontent.setText(mUser.getApp().getName());
        }
    }

    private void showPopularGroupJoined() {
        // 「人気の公開グループに参加」のダイアログを表示
        if (!mPopularGroupDialogShowing) {
            // Set before the dialog shows so a second call while it is still open does nothing.
            mPopularGroupDialogShowing = true;

            // create dialog
            final CustomDialog dialog = CustomDialog.createTextDialog(this, getString(R.string.lobi_public_group_list_join_popular_description));
            dialog.setTitle(getString(R.string.lobi_public_group_list_join_popular_title));
            dialog.setCancelButton(getString(R.string.lobi_ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ok ボタンが押されたらダイアログを閉じるだけ
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // Clearing the flag here, not on the OK click, also covers dismissals that
                    // happen without the button.
                    mPopularGroupDialogShowing = false;
                }
            });
            dialog.show();

            // Recorded when the dialog is shown rather than when it is dismissed, so it appears at
            // most once even if the user never taps OK.
            TutorialUtil.setIsShown("TUTORIAL_GROUP_JOIN_SHOWN");
        }
    }

    /**
     * Re-runs onCreate's page setup for a newly current user: the title first, then a forced
     * network load, then a fresh fragment and page choice, and notifications last. Passing null to
     * showTutorialWindow skips the auto-bind branch, so a default user who has not joined a public
     * group ends on the public page.
     */
    protected void onAccountChange() {
        setUserData();
        mShouldLoadFromNetwork = true;
        changeGroupList();
        initGroupPager();
        selectInitialPage();
        getNotificationsFromServer();
        showTutorialWindow(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPathRouterEventReceiver is a field initializer, so it has already been built at
        // construction time even though it is declared at the end of the class.
        super.onCreate(savedInstanceState, mPathRouterEventReceiver);
        setContentView(R.layout.lobi_group_list_activity);
        mUser = AccountDatastore.getCurrentUser();

        mActionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
        DebugAssert.assertNotNull(mActionBar);
        mActionBarcontent = (ActionBar.SelectAccountContent) mActionBar.getContent();
        // Kept so anonymous listeners and helper calls below can reach the activity as a Context.
        mContext = this;

        UserAccountAdapter adapter = new UserAccountAdapter(this);
        UserAccountAdapter.OnHasUnreadListener listener = new HasUnreadListener(this);
        // Accounts are loaded before the unread listener is attached, then the same adapter
        // becomes the popup's list adapter further down.
        adapter.load();
        adapter.setOnHasUnreadListener(listener);
        SDKBridge.setBackButtonForSDK(this, mActionBar);
        mUserAccountPopupWindow = new ListPopupWindow(this);
        mUserAccountPopupWindow.setLayoutId(R.layout.lobi_main_popup_menu); // ポップアップメニュー用のレイアウト指定
        Resources res = getResources();
        // フッター追加処理
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the popup adds it as a footer row that lets the user
        // add another account.
        View addView = inflater.inflate(R.layout.lobi_group_user_accounts_list_footer, null, false);
        ListRow listRow = (ListRow) addView.findViewById(R.id.lobi_group_user_accounts_list_item_listrow);
        ImageView imageView = (ImageView) listRow.getContent(0);
        ListRow.TwoLine listRowContent = (ListRow.TwoLine) listRow.getContent(1);
        listRowContent.getTextView(0).setTextColor(mContext.getResources().getColor(R.color.lobi_gray));
        listRowContent.getTextView(1).setTextColor(mContext.getResources().getColor(R.color.lobi_gray));
        listRowContent.setText(0, res.getString(R.string.lobi_add_game_account_title));
        listRowContent.setText(1, res.getString(R.string.lobi_add_game_account_description));
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lobi_thumb_add));
        listRow.setOnClickListener(new AddGameAccountClickListener(this));
        mUserAccountPopupWindow.addFooter(addView);

        // ポップアップから広告ビューを取り除く
        FrameLayout parent = (FrameLayout) mUserAccountPopupWindow.getContentView();
        // The popup's content view is cast to FrameLayout and the three ad views are looked up by
        // id and removed from it before the adapter is attached.
        AdComponent c;
        int[] indexes = new int[] { R.id.lobi_ad_0, R.id.lobi_ad_1, R.id.lobi_ad_2 };
        for (int id : indexes) {
            c = (AdComponent) parent.findViewById(id);
            parent.removeView(c);
        }

        mUserAccountPopupWindow.setAdapter(adapter); // ポップアップメニュー用のアダプタを指定
        mUserAccountPopupWindow.setOnItemClickListener(new UserAccountItemClickListener(this, adapter));
        boolean isAfterSignup = getIntent().getBooleanExtra(EXTRA_AFTER_SIGNUP, false);
        // Example: a default user opened without EXTRA_AFTER_SIGNUP gets false, so lists may come
        // from cache; the same user right after sign-up, or any non-default user, gets true.
        mShouldLoadFromNetwork = isAfterSignup || !AccountDatastore.getCurrentUser().isDefault();
        Log.v("nakamap [load_from_network", "EXTRA_AFTER_SIGNUP: " + getIntent().getBooleanExtra(EXTRA_AFTER_SIGNUP, false));
        Log.v("nakamap [load_from_network]", "mShouldLoadFromNetwork: " + mShouldLoadFromNetwork);

        mOpenNotification = getIntent().getBooleanExtra(EXTRA_OPEN_NOTIFICATION, false);

        // Null when the intent has no such extra; showTutorialWindow treats null as no auto-bound
        // user.
        UserValue autoBindUser = getIntent().getParcelableExtra(EXTRA_AUTO_BIND_USER);

        // Must come before initGroupPager, which calls hideTopImage on the notification button
        // that setActionBarNotice assigns here.
        setActionBar();

        // WARNING ORDER MATTER
        initViewPager();
        // initGroupPager fills the adapter created in initViewPager, and showTutorialWindow may
        // then switch pages on the pager that already has it.
        initGroupPager();
        changeGroupList();
        // Example trace: a default user who has not joined a public group and has no auto-bound
        // user gets the private page from changeGroupList and again from selectInitialPage, then
        // showTutorialWindow moves them to the public page.
        selectInitialPage();
        showTutorialWindow(autoBindUser);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melvodor.lobi.libnakamap.activity.group.ON_ACCOUNT_CHANGE");
        filter.addAction(ACTION_REFRESH);
        // The same receiver instance is unregistered in onDestroy, which keeps the registration
        // balanced over the activity's life.
        NakamapBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
        BFUtil.setupOpenAuthorizedGroupButton(this);
    }

    @Override
    protected void onDestroy() {
        // Windows still showing are dismissed first, since a popup or dialog left attached to a
        // destroyed activity leaks its window.
        if (mUserAccountPopupWindow != null && mUserAccountPopupWindow.isShowing()) {
            mUserAccountPopupWindow.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        NakamapBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        SDKBridge.onGroupListActivityDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        return super.onKeyDown(keyCode, e);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        SDKBridge.updateLastSeenAt();

        // ルームのイベントを取得するポーリングが動いている場合は停止する
        GroupEventManager eManager = GroupEventManager.getManager(getApplicationContext());
        // Stopped on every resume, so polling started elsewhere does not keep running while the
        // list is in front.
        eManager.stopPolling();

        setUserData();

        ((ActionBar.MenuButtonContent) mActionBar.getContent()).setNewMarkForMenuActionButton();

        // Reloads the accounts and the current user so the popup reflects changes made while this
        // activity was paused.
        UserAccountAdapter adapter = (UserAccountAdapter) mUserAccountPopupWindow.getAdapter();
        if (adapter != null) {
            adapter.load();
            adapter.reloadUser();
            adapter.notifyDataSetChanged();
        }

        final ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // View.setAlpha exists only from Honeycomb on, hence the version check before restoring
        // the frame to full opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentFrame.setAlpha(1.00f);
        }

        getNotificationsFromServer();
        checkShowHintAndTutorial();

        // アドボード更新
        AdManager.getInstance().updateAdRecommend(this);

    }

    @Override
    protected void onStop() {
        // Cache syncing is started each time the activity leaves the foreground, before the
        // superclass handles the stop.
        CacheManager.startSyncCache();
        super.onStop();
    }

    /**
     * Looks up each registered tag in the fragment manager and refreshes the match; a tag whose
     * fragment is no longer attached returns null and is skipped.
     */
    public void refresh() {
        for (String tag : mFragmentTagList) {
            BasicGroupListFragment fragment = (BasicGroupListFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    public void registerListener(BasicGroupListFragment fragment) {
        // The list accepts duplicates, so a fragment registered twice is refreshed twice and needs
        // two unregisterListener calls to drop out.
        mFragmentTagList.add(fragment.getTag());
    }

    public void removeTutorialGroupListFragment(Fragment fragment) {

    }

    public boolean shouldLoadFromNetwork() {
        return mShouldLoadFromNetwork;
    }

    /**
     * デフォルトユーザーの場合、チュートリアルの表示状態に応じてヒント済みの記録や表示ページの切り替えを行います。
     */
    public void showTutorialWindow(UserValue autoBindUser) {
        if (AccountDatastore.getCurrentUser().isDefault()) {
            boolean isShown_account_name = TutorialUtil.getIsShown("ACCOUNT_CHANGE_HINT_SHOWN");

            // With an auto-bound user the account hint is just marked as shown and the page is
            // left alone; otherwise a default user who has not joined a public group is moved to
            // the public group page. Only default users are affected.
            if (null != autoBindUser && !isShown_account_name) {
                TutorialUtil.setIsShown("ACCOUNT_CHANGE_HINT_SHOWN");
            } else if (!TutorialUtil.getIsShownForNewUser("JOINED_PUBLIC_GROUP")) {
                // 新しい公開グループにまだ参加していないときは公開グループのページを表示
                mViewPager.setCurrentItem(PAGE_PUBLIC_GROUP);
            }
        }
    }

    /**
     * Chains two tutorials for a default user: dismissing the private-group tutorial displays the
     * account-switch tutorial, and dismissing that one finishes the chain; for any other user
     * nothing happens and no flag changes.
     */
    public void startIntroductionHintChain() {
        // 使っていないグループ生成、ヒントの表示チェック
        if (!mPopularGroupDialogShowing && !mHintChainShowing) {
            // デフォルトユーザーのとき
            // はじめかたべんり案内
            if (AccountDatastore.getCurrentUser().isDefault()) {
                // Set before anything displays so that a call from a later resume cannot start a
                // second chain while this one runs.
                mHintChainShowing = true;

                final Tutorial groupTutorial = TutorialPrivateGroup.build(this);
                final Tutorial accountTutorial = TutorialAccountSwitch.build(this);

                groupTutorial.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        accountTutorial.display();
                    }
                });
                accountTutorial.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Recorded only after the second tutorial is dismissed, not when the chain
                        // starts, so checkShowHintAndTutorial offers the chain again until it has
                        // run to the end.
                        TutorialUtil.setIsShown("INTRO_HINT_CHAIN_SHOWN");
                        mHintChainShowing = false;
                    }
                });
                groupTutorial.display();
            }
        }
    }

    public void unregisterListener(BasicGroupListFragment fragment) {
        // ArrayList.remove(Object) drops only the first matching tag, pairing one removal with one
        // registration.
        mFragmentTagList.remove(fragment.getTag());
    }

    /**
     * Built from this class's canonical name, so the action string cannot clash with another
     * class's action names.
     */
    public static final String GROUP_LIST_REFRESHED = GroupListActivity.class.getCanonicalName() + ".GROUP_LIST_REFRESHED";

    /**
     * Read in onCreate as a Parcelable UserValue and passed to showTutorialWindow.
     */
    public static final String EXTRA_AUTO_BIND_USER = "auto_bind_user";

    /**
     * Pager adapter whose whole fragment list is swapped at once; getItemPosition and getItemId
     * together make each swap discard the old pages and create the new ones.
     */
    public static class GroupPagerAdapter extends FragmentPagerAdapter {

        private List<BasicGroupListFragment> fragments = new ArrayList<BasicGroupListFragment>();

        private int mGeneration;

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Indexes straight into the current list, so a position outside it throws
         * IndexOutOfBoundsException.
         */
        public BasicGroupListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * Example: after two setFragments calls, position 0 gets id 2 << 32 = 8589934592 and
         * position 1 gets 8589934593; the shift happens on a long, so it does not overflow the int
         * generation.
         */
        @Override
        public long getItemId(int position) {
            // Each setFragments call gets new ids, so the fragment manager's tags for them are
            // new too and instantiateItem asks getItem for the new fragments.
            return ((long) mGeneration << 32) + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and
            // re-create every page instead of keeping any old one.
            return POSITION_NONE;
        }

        /**
         * Stores the caller's list itself and bumps the generation before notifying, so the ids
         * requested during the refresh are already new.
         */
        public void setFragments(List<BasicGroupListFragment> fragments) {
            this.fragments = fragments;
            mGeneration++;
            notifyDataSetChanged();
        }
    }

    private CustomProgressDialog mProgressDialog;

    /**
     * Tags reported by fragments through registerListener and walked by refresh().
     */
    private ArrayList<String> mFragmentTagList = new ArrayList<>();

    private final PathRouterEventReceiver mPathRouterEventReceiver = new GroupListPathRouterEventReceiver(this, this);

    /**
     * Registered in onCreate for the account-change and refresh actions and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver mBroadcastReceiver = new GroupListBroadcastReceiver(this);
}
