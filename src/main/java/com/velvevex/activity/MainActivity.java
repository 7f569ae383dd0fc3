/*
 * Main screen: a drawer with a search box and link list, a top radio group for up to five
 * configured home tabs, and a four-button bottom navigation. Each bottom button is backed by its
 * own WebFragment. onCreate order matters: tab data is loaded before the views and fragments that
 * read it. Bottom-button changes pass through shouldSwitchTab, which blocks the cart until login.
 * Top-button changes load a new URL into the home fragment. Back closes the drawer, or exits on a
 * second press within two seconds.
 */
package com.velvevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.adapter.LinkItemAdapter;
import com.velvevex.config.ConfigStore;
import com.velvevex.ehuobang.R;
import com.velvevex.fragment.WebFragment;
import com.velvevex.model.AppConfig;
import com.velvevex.model.TabData;
import com.velvevex.update.AppExitManager;
import com.velvevex.update.AppUpdater;
import com.velvevex.update.AppUtils;
import com.velvevex.update.StringUtils;
import com.tencent.a.a.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class MainActivity extends PaddingActivity implements WebFragment.WebFragmentCallback{


    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private RelativeLayout leftDrawerLayout;
    ImageButton toggleButton;
    ImageButton shareButton;
    private RecyclerView drawerRecyclerView;

    private RadioGroup actionRadioGroup;
    private RadioGroup navigationRadioGroup;
    private TextView titleText;

    private EditText searchInput;

    private AppConfig appConfig;
    /**
     * Raw Vector of TabData from the config; entry i supplies the title and URL of the i-th top
     * radio button.
     */
    private Vector tabs;
    private WebFragment homeFragment;
    private WebFragment liveFragment;
    private WebFragment cartFragment;
    private WebFragment myFragment;
    WebFragment currentFragment;

    /**
     * Bottom-navigation button ids; shouldSwitchTab updates them on every check change, including
     * ones it then rejects.
     */
    private int previousTabId;
    private int currentTabId;
    /**
     * Set when the code itself re-checks a button, so that the next check event is swallowed
     * instead of handled.
     */
    private boolean ignoreNextCheck =false;

    /**
     * Ordinals 0 to 3 are treated by onTabSelected as child indexes in the bottom radio group; MAX
     * marks the bound.
     */
    public enum Tab{
        TAB_HOME,TAB_JOIN,TAB_CART,TAB_MY,MAX
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Relies on hasStatusBarPadding, which PaddingActivity.applyWindowStyle sets during
        // super.onCreate.
        applyStatusBarPadding();
        handleIntentUrl();
        // Must run before findViews and createFragments, since both read `tabs`.
        loadTabData();
        findViews();
        setupRecyclerView();
        createFragments();
        setupNavigation();
        setSearchListeners();
        showFragment(homeFragment);

        titleText.setText(R.string.app_name);
        // Both start on the home button so the first shouldSwitchTab call has a valid previous
        // selection to restore.
        previousTabId = currentTabId = R.id.navigation_rb_home;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Created here rather than in onCreate; confirmExit depends on it, and back presses only
        // arrive after the activity has resumed.
        if (exitHandler == null) {
            exitHandler = new ExitHandler(this);
        }
        // Passes false here, whereas the settings screen's manual check passes true.
        AppUpdater.getInstance().checkUpdate(this,false);

    }
    public void applyStatusBarPadding() {
        // With a translucent status bar the layout starts under it, so both the content and the
        // drawer are pushed down by its height.
        if (hasStatusBarPadding){
            findViewById(R.id.content).setPadding(0, getStatusBarHeight(), 0, 0);
            findViewById(R.id.left_drawer_layout).setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so handleIntentUrl reads its extras instead of those of the intent
        // that first started the activity.
        setIntent(intent);
        handleIntentUrl();
    }

    private void handleIntentUrl() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (StringUtils.isEmpty(url)) return;
        AppUtils.openUrl(this,url);
    }

    private void setSearchListeners() {

        searchInput.setOnEditorActionListener(new MainEditorActionListener(this));
        searchInput.setOnFocusChangeListener(new MainFocusListener(this));
    }

    void search(String key) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which normally hides it after the search action.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        if(StringUtils.isEmpty(key)) {
            AppUtils.showToast(this, "请输入关键字", Toast.LENGTH_SHORT);
            return;
        }
        // The key is encoded, e.g. "a b" becomes "a%20b". The whole search URL is then encoded
        // again as the url parameter, so its own ? and = do not split the outer query. share=0
        // uses the same url, title and share parameters that SecondaryActivity.parseIntent reads.
        String searchUrl = "https://m.shop.example/products/search.html" + "?key=" + Uri.encode(key);
        searchUrl = "ehb://post?title=搜索结果&url="+Uri.encode(searchUrl) + "&share=0";
        AppUtils.openUrl(this, searchUrl);
    }

    private void loadTabData(){
        appConfig = ConfigStore.create(activity);
        tabs = appConfig.getTabs();
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerRecyclerView.setLayoutManager(layoutManager);
        if (appConfig != null){
            LinkItemAdapter adapter = new LinkItemAdapter(appConfig.getLinks());
            drawerRecyclerView.setAdapter(adapter);
            drawerRecyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.recyclerview_divider));
        }
    }

    private void findViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        leftDrawerLayout = (RelativeLayout) findViewById(R.id.left_drawer_layout);
        toggleButton = (ImageButton) findViewById(R.id.actionbar_toggle);
        shareButton = (ImageButton) findViewById(R.id.actionbar_share);
        drawerRecyclerView = (RecyclerView) findViewById(R.id.drawer_recyclerview);
        actionRadioGroup = (RadioGroup) findViewById(R.id.rg_actionbar);

        // Top radio buttons in display order; at most five tabs can be shown.
        final int[] actionTabIds = new int[]{R.id.action_rb_sale,R.id.action_rb_presale,R.id.action_rb_3,R.id.action_rb_4,R.id.action_rb_5};

        // With zero or one tab the first button becomes an unclickable, unchecked 20-size title
        // label. With two or more, the buttons are filled and shown in order; e.g. seven tabs show
        // only the first five.
        if (tabs == null || tabs.size() == 0){
            RadioButton rb = (RadioButton) findViewById(R.id.action_rb_sale);
            rb.setChecked(false);
            rb.setText(R.string.app_name);
            rb.setClickable(false);
            rb.setTextSize(20);
        }else if(tabs.size() == 1) {
            RadioButton rb = (RadioButton) findViewById(R.id.action_rb_sale);
            TabData td = (TabData)tabs.get(0);
            if (td != null && td.getTitle() != null) {
                rb.setText(td.getTitle());
            }else{
                rb.setText(R.string.app_name);
            }
            rb.setChecked(false);
            rb.setClickable(false);
            rb.setTextSize(20);
        } else{
            for (int i = 0; i < tabs.size() && i < actionTabIds.length; i++){
                RadioButton rb = (RadioButton) findViewById(actionTabIds[i]);
                TabData td = (TabData)tabs.get(i);
                if (td != null && td.getTitle() != null)
                    rb.setText(td.getTitle());
                rb.setVisibility(View.VISIBLE);
            }
        }

        navigationRadioGroup = (RadioGroup) findViewById(R.id.rg_navigation);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        searchInput = (EditText) findViewById(R.id.drawer_search);
    }


    private void createFragments() {
        // The home fragment uses the first tab's URL when present, otherwise the default home
        // page; the other three pages are fixed.
        TabData td = null;
        if (tabs.size() > 0)
            td = (TabData)tabs.get(0);
        if (td != null && td.getUrl() != null) {
            homeFragment = WebFragment.newInstance(td.getUrl());
        }else {
            homeFragment = WebFragment.newInstance("https://m.shop.example/home/index.html");
        }
        liveFragment = WebFragment.newInstance("https://m.shop.example/live/index.html");
        cartFragment = WebFragment.newInstance("https://m.shop.example/buy/cart.html");
        myFragment = WebFragment.newInstance("https://m.shop.example/my/index.html");
    }

    private void setupNavigation(){
        drawerToggle = new DrawerToggleListener(this,this,drawerLayout,null,R.string.open,R.string.close);
        drawerLayout.setDrawerListener(drawerToggle);
        MainClickListener clickListener = new MainClickListener(this);
        toggleButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        actionRadioGroup.setOnCheckedChangeListener(new ActionCheckedListener());
        navigationRadioGroup.setOnCheckedChangeListener(new NavigationCheckedListener());
    }


    /**
     * Returns whether the bottom-navigation listener should switch pages. The ids are recorded
     * first. Example: on home, tapping cart while logged out makes previous=home and current=cart.
     * The page is asked to open login, and home is re-checked. That re-check calls back here with
     * previous=cart and current=home, and ignoreNextCheck makes it return false, so the ids end on
     * home with the page unchanged.
     */
    private boolean shouldSwitchTab(RadioGroup group, int checkedId){
        previousTabId = currentTabId;
        currentTabId = checkedId;
        if(ignoreNextCheck) {
            ignoreNextCheck = false;
            return false;
        }
        // 购物车需要登录：打开网页登录并恢复之前的选中项
        if( checkedId == R.id.navigation_rb_cart && !AppUtils.isLogin(this)){
            ignoreNextCheck = true;
            // Position of the cart button among the group's children; under onTabSelected's
            // mapping that is TAB_CART's ordinal 2.
            int tabIndex = group.indexOfChild(group.findViewById(currentTabId));
            currentFragment.loadUrl("javascript:open_web_login("+tabIndex+", 1)");
            RadioButton rb = (RadioButton) group.findViewById(previousTabId);
            rb.setChecked(true);
            return false;
        }
        return true;
    }

    private void selectTab(Tab tab){

        // Only the home page shows the top radio group; the other pages replace it with a plain
        // title.
        switch (tab){
            case TAB_HOME:
                showFragment(homeFragment);
                titleText.setText(R.string.app_name);
                setTitleMode(false);
                break;

            case TAB_JOIN:
                showFragment(liveFragment);
                titleText.setText(R.string.join);
                setTitleMode(true);
                break;

            case TAB_CART:
                showFragment(cartFragment);
                titleText.setText(R.string.cart);
                setTitleMode(true);
                break;

            case TAB_MY:
                showFragment(myFragment);
                titleText.setText(R.string.my);
                setTitleMode(true);
                break;
            default:break;
        }
    }

    private void setTitleMode(boolean isTitle){
        if (isTitle){
            titleText.setVisibility(View.VISIBLE);
            actionRadioGroup.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.GONE);
            actionRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null fragment is ignored. currentFragment is updated first because shouldSwitchTab later
     * runs JavaScript in it, and each switch also reloads the page.
     */
    private void showFragment(WebFragment fragment){

        if (fragment != null) {
            currentFragment = fragment;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.main_content, fragment);
            ft.commit();
            currentFragment.reload();
        }
    }

    class NavigationCheckedListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!shouldSwitchTab(group, checkedId))
                return;
            switch(checkedId) {
                case R.id.navigation_rb_home:
                    selectTab(Tab.TAB_HOME);
                    break;
                case R.id.navigation_rb_join:
                    selectTab(Tab.TAB_JOIN);
                    break;
                case R.id.navigation_rb_cart:
                    selectTab(Tab.TAB_CART);
                    break;
                case R.id.navigation_rb_my:
                    selectTab(Tab.TAB_MY);
                    break;
            }
        }
    }

    class ActionCheckedListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each top button loads its tab's URL into the home fragment, whichever bottom page it
            // belongs to. The first two fall back to fixed pages, while buttons 3 to 5 do nothing
            // when the tab has no URL.
            switch (checkedId){
                case R.id.action_rb_sale:
                    TabData td = (TabData)tabs.get(0);
                    if (td != null && td.getUrl() != null) {
                        homeFragment.loadUrl(td.getUrl());
                    }else {
                        homeFragment.loadUrl("https://m.shop.example/home/index.html");
                    }
                    break;
                case R.id.action_rb_presale:
                    td = (TabData)tabs.get(1);
                    if (td != null && td.getUrl() != null) {
                        homeFragment.loadUrl(td.getUrl());
                    }else {
                        homeFragment.loadUrl("https://m.shop.example/home/presell.html");
                    }
                    break;
                case R.id.action_rb_3:
                    td = (TabData)tabs.get(2);
                    if (td != null && td.getUrl() != null) {
                        homeFragment.loadUrl(td.getUrl());
                    }
                    break;
                case R.id.action_rb_4:
                    td = (TabData)tabs.get(3);
                    if (td != null && td.getUrl() != null) {
                        homeFragment.loadUrl(td.getUrl());
                    }
                    break;
                case R.id.action_rb_5:
                    td = (TabData)tabs.get(4);
                    if (td != null && td.getUrl() != null) {
                        homeFragment.loadUrl(td.getUrl());
                    }
                    break;
            }
        }
    }

    final void toggleDrawer(){

        // Opens or closes the left drawer depending on its current state.
        if(drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout);
        }else{
            drawerLayout.openDrawer(leftDrawerLayout);
        }
    }

    @Override
    public void onCollectStateChanged(int state, int error) {

    }

    @Override
    public void onTabSelected(int selectedTabId) {

        // Called by a WebFragment; only 0 to 3 are accepted, e.g. -1 or 4 returns without change.
        // The index selects both the radio child and the Tab value.
        if (selectedTabId < 0 || selectedTabId >= Tab.MAX.ordinal()) return;
        RadioButton rb = (RadioButton) navigationRadioGroup.getChildAt(selectedTabId);
        rb.setChecked(true);
        selectTab(Tab.values()[selectedTabId]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // A back press while the left drawer is open only closes it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else {
            confirmExit();
        }
    }

    private void confirmExit(){

        // Double press to exit. The first press sets exitPending, shows a toast and posts a
        // message 2000 ms later that clears the flag. A second press before then finishes this
        // activity and asks AppExitManager to exit the app.
        if (exitPending) {
            finish();
            AppExitManager.getInstance().exitApp(this);
        }
        else{
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0,2000);
        }
    }

    private boolean exitPending = false;
    private ExitHandler exitHandler;

    // 两秒后重置退出标记
    private static class ExitHandler extends Handler {
        /**
         * Weak reference, so a pending reset message does not keep the activity reachable; if it
         * has been collected, the message does nothing.
         */
        private final WeakReference activityRef;

        public ExitHandler(MainActivity activity)
        {
            super();
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg){

            super.handleMessage(msg);
            MainActivity activity = (MainActivity) this.activityRef.get();
            if(activity != null){
                activity.exitPending = false;
            }
        }
    }
}
