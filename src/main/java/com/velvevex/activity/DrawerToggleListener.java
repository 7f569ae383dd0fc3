/*
 * Passes the drawer, the toolbar and the two content-description string resources to
 * ActionBarDrawerToggle, which links the toolbar's drawer icon to opening and closing the drawer.
 */
package com.velvevex.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * MainActivity 侧边栏的开关
 */
class DrawerToggleListener extends ActionBarDrawerToggle {

	DrawerToggleListener(MainActivity main, Activity activity, DrawerLayout drawerLayout,
			Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
	}
}
