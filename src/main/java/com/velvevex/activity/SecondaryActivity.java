/*
 * Screen that shows one web page in a WebFragment. Its URL, title and share flag come from the
 * launching intent's data URI query, or from string extras when there is no URI. The action bar
 * has back, share and collect buttons, and the collect icon is updated through the WebFragment
 * callback. Its status-bar height is reported as 0, which changes the padding the inherited window
 * styling applies.
 */
package com.velvevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvevex.ehuobang.R;
import com.velvevex.fragment.WebFragment;

public class SecondaryActivity extends BaseActivity implements WebFragment.WebFragmentCallback {

    private String titleText;
    private String url;
    private boolean showShare = true;
    private TextView titleView;
    WebFragment webFragment;
    private ImageButton collectButton;

    int collectState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);
        // Must precede setupActionBar and WebFragment.newInstance, which use the title, share flag
        // and URL it fills.
        parseIntent();
        setupActionBar();

        webFragment = WebFragment.newInstance(url);
        // 将一个fragment绑定到某个ViewGroup
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, webFragment).commit();
    }

    private void setupActionBar(){

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(titleText);

        ImageButton backButton = (ImageButton) findViewById(R.id.actionbar_back);
        ImageButton shareButton = (ImageButton) findViewById(R.id.actionbar_share);
        collectButton = (ImageButton) findViewById(R.id.actionbar_collect);
        collectButton.setOnClickListener(new CollectClickListener(this));

        if (showShare){
            shareButton.setVisibility(View.VISIBLE);
        }
        else {
            shareButton.setVisibility(View.INVISIBLE);
        }

        SecondaryButtonListener btnListener = new SecondaryButtonListener(this,shareButton,backButton);
        backButton.setOnClickListener(btnListener);
        shareButton.setOnClickListener(btnListener);
    }

    @Override
    public int getStatusBarHeight(){
        return 0;
    }

    private void parseIntent(){

        Intent intent = getIntent();
        Uri data = intent.getData();

        // A data URI takes precedence; extras are read only when the intent has none.
        if (data != null) {

            url = data.getQueryParameter("url");
            titleText = data.getQueryParameter("title");
            String share = data.getQueryParameter("share");
            parseShareFlag(share);
        }
        else {

            url = intent.getStringExtra("url");
            titleText = intent.getStringExtra("title");
            String share = intent.getStringExtra("share");
            parseShareFlag(share);
        }
    }

    /**
     * Only an exact integer 0 hides sharing. Null, "1", "abc" or " 0" leave the default 1, because
     * the parse failure is caught, so sharing shows.
     */
    private void parseShareFlag(String share){

        int flag = 1;
        if (share != null) {
            try {
                flag = Integer.parseInt(share);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (flag == 0) {
            showShare = false;
        }else {
            showShare = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_secondary, menu);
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
    public void onTabSelected(int selectedTabId) {

    }

    @Override
    public void onCollectStateChanged(int collectState, int collectError) {

        this.collectState = collectState;
        // The collect button is revealed on the first callback if hidden. The icon follows
        // collectError: 0 gives icon_collect, and anything else gives icon_collect_p.
        if (collectButton.getVisibility() == View.INVISIBLE) {
            collectButton.setVisibility(View.VISIBLE);
        }
        if (collectError == 0){
            collectButton.setImageResource(R.mipmap.icon_collect);
        }
        else {
            collectButton.setImageResource(R.mipmap.icon_collect_p);
        }
    }
}
